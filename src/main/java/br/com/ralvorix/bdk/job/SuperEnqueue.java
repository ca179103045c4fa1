/*
 * Publishes one BaseMessage to a named queue on Amazon SQS or RabbitMQ, chosen by the runtime
 * subtype of the BaseMessageService given at construction. postMessageToQueue dispatches to one
 * private path, which builds its client from the service settings, makes sure the queue exists,
 * serializes the message to JSON with Gson, and sends it. Every failure reaches the caller as
 * EnqueueException.
 */
package br.com.ralvorix.bdk.job;

import br.com.ralvorix.bdk.job.mq.AmazonSqsUtil;
import br.com.ralvorix.bdk.job.mq.MessageServiceAmazonSQS;
import br.com.ralvorix.bdk.job.mq.MessageServiceRabbitMQ;
import br.com.ralvorix.bdk.job.mq.RabbitMqUtil;

import com.amazonaws.services.sqs.AmazonSQS;
import com.amazonaws.services.sqs.model.CreateQueueResult;
import com.amazonaws.services.sqs.model.SendMessageRequest;
import com.google.gson.Gson;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;

abstract class SuperEnqueue {
	
	/**
	 * Set only by the constructor; when null, every post ends in the EnqueueException at the end
	 * of the dispatcher.
	 */
	private BaseMessageService baseMessageService;
	
	public SuperEnqueue(BaseMessageService baseMessageService) {
		this.baseMessageService = baseMessageService;
	}
	
	/**
	 * 
	 * Coloca uma mensagem na fila desejada.
	 * 
	 * Utilizar quando a mensagem possui um tipo declarado(com generics)
	 * 
	 * @param queue
	 * @param message
	 * @param clazz
	 * @throws EnqueueException
	 */
	public <T extends BaseMessage> void postMessageToQueue(String queue, BaseMessage message,  Class<T> clazz) throws EnqueueException{
		// SQS is tested first; a null service or any other subtype falls through to the exception
		// below.
		boolean isAmazonSQS = baseMessageService != null && baseMessageService instanceof MessageServiceAmazonSQS; 
		if (isAmazonSQS){
			this.postMessageToQueueSQS(queue, message,  clazz);
			return;
		}
		
		boolean isRabbitMQ = baseMessageService != null && baseMessageService instanceof MessageServiceRabbitMQ;
		if (isRabbitMQ) {
			this.postMessageToQueueRabbitMQ(queue, message, clazz);
			return;
		}
		throw new EnqueueException("BaseMessageService não definido."); 
	}
	
	/**
	 * 
	 * Coloca uma mensagem na fila desejada do RabbitMQ.
	 * 
	 * @param queue
	 * @param message
	 * @param clazz
	 * @throws EnqueueException
	 */
	private <T extends BaseMessage> void postMessageToQueueRabbitMQ(String queue, BaseMessage message, Class<T> clazz) throws EnqueueException{

		try{
			
			// This check sits inside the try, so its exception is caught below and becomes the
			// cause of the generic send error.
			if (queue == null || message == null){
				throw new EnqueueException("postMessageToQueue(queue, message) - Os parametros não podem ser nulos");
			}
			
			MessageServiceRabbitMQ messageServiceRabbitMQ = (MessageServiceRabbitMQ) this.baseMessageService;
			
			String exchange = messageServiceRabbitMQ.getExchange();
			// Example: route prefix "app" and queue "orders" give routing key "app.orders", the
			// same key the listener binds with.
			String routingKey = messageServiceRabbitMQ.getRoutePrefix() + "." + queue;

			RabbitMqUtil rabbitMqUtil = new RabbitMqUtil(messageServiceRabbitMQ);
			Connection connection = rabbitMqUtil.getConnection();	
			Channel channel = connection.createChannel();
			
			// Declaring the exchange, the durable queue and the binding on every send lets a post
			// succeed before any listener has started; the arguments match the listener's own
			// declarations.
			channel.exchangeDeclare(exchange , "direct");
			
			AMQP.Queue.DeclareOk declaredQueue = channel.queueDeclare(queue, true, false, false, null);
			channel.queueBind(declaredQueue.getQueue(), exchange, routingKey);
			
			// With clazz, Gson writes fields by that declared type; with null, by the message's
			// runtime class. getBytes uses the platform default charset.
			byte[] data =  clazz != null ? new Gson().toJson(message, clazz).getBytes() : new Gson().toJson(message).getBytes();
			
			channel.basicPublish(exchange, routingKey, null, data);
			// Only the channel opened for this post is closed; the connection is left open.
			channel.close();
			
		} catch (Exception e) {
            throw new EnqueueException("Ocorreu um erro ao tentar enviar a msg", e);
        }
		
	}
	
	/**
	 * 
	 * Coloca uma mensagem na fila desejada da Amazon SQS.
	 * 
	 * @param queue
	 * @param message
	 * @param clazz
	 * @throws EnqueueException
	 */
	private <T extends BaseMessage> void postMessageToQueueSQS(String queue, BaseMessage message,  Class<T> clazz) throws EnqueueException{
		// Checked before the try, so this exception reaches the caller directly instead of being
		// wrapped.
		if (baseMessageService == null || queue == null || message == null) {
			throw new EnqueueException("postMessageToQueue(authMessageServiceSQS, queue, message) - Os parametros não podem ser nulos");
		}
		
		try {
			
			MessageServiceAmazonSQS messageServiceAmazonSQS = (MessageServiceAmazonSQS) baseMessageService;
			AmazonSqsUtil amazonSqsUtil = new AmazonSqsUtil(messageServiceAmazonSQS);
			
			CreateQueueResult queueOrigem = amazonSqsUtil.createQueue(queue);
	        
			byte[] data =  clazz != null ? new Gson().toJson(message, clazz).getBytes() : new Gson().toJson(message).getBytes();
			
			// The JSON becomes the text body, and SQS holds each message one second before it
			// becomes visible.
			SendMessageRequest sendMessageRequest = new SendMessageRequest()
														.withQueueUrl(queueOrigem.getQueueUrl())
														.withMessageBody(new String(data))
														.withDelaySeconds(1); 
			AmazonSQS amazonSQS = amazonSqsUtil.getAmazonSQS();
			amazonSQS.sendMessage(sendMessageRequest);
			
		} catch (Exception e) {
            throw new EnqueueException("Ocorreu um erro ao tentar enviar a msg", e);
        }
		
	}

}
