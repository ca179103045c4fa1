package br.com.ralvorix.bdk.job;

import java.lang.reflect.Type;

/**
 * Subclasses implement processMessage, set the queue name and provide a service before calling
 * startQueue.
 */
public abstract class BaseListenerQueue<T extends BaseMessage> extends SuperListenerQueue<T> {
	
	/**
	 * 
	 * Ao utilizar esse construtor, o BaseMessageService (MessageServiceAmazonSQS, RabbitMQ) deve ser definido antes de iniciar a fila.
	 * 
	 */
	public BaseListenerQueue() {}
	
	public abstract void defineMessageService();

	/**
	 * 
	 * Definir a instancia do BaseMessageService usada pela fila
	 * 
	 * @param baseMessageService
	 */
	public BaseListenerQueue(BaseMessageService baseMessageService) {
		super(baseMessageService);
	}

	public <E> void startQueue(Class<E> clazz) throws ListenerQueueException {
		super.startQueue(clazz);	
	}
	
	/**
	 * Delegates unchanged. The type must describe T, for instance one built with a Gson TypeToken
	 * subclass.
	 */
	@Override
	public void startQueue(Type type) throws ListenerQueueException {
		super.startQueue(type);
	}

	
	
}
