/*
 * Checked exception SuperEnqueue throws for an unset service, null arguments, or a wrapped broker
 * or serialization failure.
 */
package br.com.ralvorix.bdk.job;

public class EnqueueException extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	public EnqueueException() {
		super();
	}
	
	public EnqueueException(String message) {
		super(message);
	}
	
	public EnqueueException(Throwable cause) {
		super(cause);
	}
	
	public EnqueueException(String message, Throwable throwable){
		super(message, throwable);
	}
}
