/*
 * Serializable base type for queued messages, carrying a UUID tag field.
 */
package br.com.ralvorix.bdk.job;

import java.io.Serializable;
import java.util.UUID;

public class BaseMessage implements Serializable {
	
	private UUID tag;

	public UUID getTag() {
		return tag;
	}

	public void setTag(UUID tag) {
		this.tag = tag;		
	}

}
