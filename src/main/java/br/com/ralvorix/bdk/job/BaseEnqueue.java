package br.com.ralvorix.bdk.job;

/**
 * Public entry point over the package-private SuperEnqueue. The broker used, SQS or RabbitMQ,
 * follows the service passed to the constructor.
 */
public class BaseEnqueue extends SuperEnqueue {

	public BaseEnqueue(BaseMessageService baseMessageService) {
		super(baseMessageService);
	}

	/**
	 * 
	 * Coloca uma mensagem na fila desejada.
	 * 
	 * Utilizar quando a mensagem não possui um tipo declarado(sem generics)
	 * 
	 * @param queue
	 * @param message
	 * @throws EnqueueException
	 */
	public void postMessageToQueue(String queue, BaseMessage message) throws EnqueueException {
		// With a null class, Gson serialises the message by its runtime class.
		this.postMessageToQueue(queue, message, null);
	}
	
	/**
	 * 
	 * Coloca uma mensagem na fila desejada, serializada com o tipo informado.
	 * 
	 * @param queue
	 * @param message
	 * @param clazz
	 * @throws EnqueueException
	 */
	@Override
	public <T extends BaseMessage> void postMessageToQueue(String queue, BaseMessage message, Class<T> clazz) throws EnqueueException {
		super.postMessageToQueue(queue, message, clazz);
		
	}

	
}
