/*
 * Checked exception thrown when starting a queue listener fails: no service set, no queue name, or
 * a wrapped setup error.
 */
package br.com.ralvorix.bdk.job;

public class ListenerQueueException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public ListenerQueueException() {
		super();
	}
	
	public ListenerQueueException(String message) {
		super(message);
	}
	
	public ListenerQueueException(Throwable throwable){
		super(throwable);
	}
	
	public ListenerQueueException(String message, Throwable throwable){
		super(message, throwable);
	}

}
