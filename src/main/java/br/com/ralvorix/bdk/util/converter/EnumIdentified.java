/*
 * Lets an enum constant expose the id that ObjectConvert matches and writes.
 */
package br.com.ralvorix.bdk.util.converter;

import java.io.Serializable;

public interface EnumIdentified {

	public Serializable getId();

}
