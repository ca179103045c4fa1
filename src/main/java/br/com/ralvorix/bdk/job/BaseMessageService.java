/*
 * Empty base type; enqueue and listener code pick a broker by its subtype.
 */
package br.com.ralvorix.bdk.job;

public abstract class BaseMessageService {
	
}
