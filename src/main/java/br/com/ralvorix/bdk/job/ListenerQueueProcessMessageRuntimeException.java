/*
 * Unchecked wrapper for failures inside a listener's message callback, whose broker-defined
 * signature cannot declare ListenerQueueException; the original failure is kept as the cause.
 */
package br.com.ralvorix.bdk.job;

public class ListenerQueueProcessMessageRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	
	public ListenerQueueProcessMessageRuntimeException() {
		super();
	}
	
	public ListenerQueueProcessMessageRuntimeException(String message) {
		super(message);
	}
	
	public ListenerQueueProcessMessageRuntimeException(Throwable throwable){
		super(throwable);
	}
	
	public ListenerQueueProcessMessageRuntimeException(String message, Throwable throwable){
		super(message, throwable);
	}

}
