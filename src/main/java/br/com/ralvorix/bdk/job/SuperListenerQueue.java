package br.com.ralvorix.bdk.job;

import br.com.ralvorix.bdk.job.mq.AmazonSqsUtil;
import br.com.ralvorix.bdk.job.mq.MessageServiceAmazonSQS;
import br.com.ralvorix.bdk.job.mq.MessageServiceRabbitMQ;
import br.com.ralvorix.bdk.job.mq.RabbitMqUtil;

import com.amazon.sqs.javamessaging.ProviderConfiguration;
import com.amazon.sqs.javamessaging.SQSConnection;
import com.amazon.sqs.javamessaging.SQSConnectionFactory;
import com.google.gson.Gson;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.Consumer;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.TextMessage;

/**
 * Call setQueue and provide a service, through a constructor or setBaseMessageService, before
 * startQueue.
 */
abstract class SuperListenerQueue<T extends BaseMessage>{

	private String queue;   
	
	private BaseMessageService baseMessageService;

	public SuperListenerQueue() {}
	
	public SuperListenerQueue(BaseMessageService baseMessageService) {
		this.baseMessageService = baseMessageService;
	}

	public String getQueue() {
		return queue;
	}

	/**
	 * 
	 * Nome da queue, não precisa de ser passado o prefixo, o mesmo é adicionado automaticamente
	 * @param queue 
	 */
	public void setQueue(String queue) {
		this.queue = queue;
	}

	/**
	 * Runs on the broker's delivery thread for each decoded message. Failures are handled
	 * differently by each transport below.
	 */
	public abstract void processMessage(T message) throws ListenerQueueException;
	
	/**
	 * Iniciar o consumer para escutar a queue, caso não tenha sido definida via construtor ou outro metodo, 
	 * o mesmo irá impactar um erro.
	 * 
	 * Verifica o baseMessageService, caso seja uma instancia de MessageServiceAmazonSQS, será iniciada uma queue no serviço da AWS, caso
	 * seja uma instancia do RabbitMQ, será criada uma queue no RabbitMQ.
	 * 
	 * Para passar o generics para o consumer, usar a classe TypeToken do Gson.
	 * 
	 * @param type
	 * @throws ListenerQueueException
	 */
	public void startQueue(Type type) throws ListenerQueueException{
		
		// Same dispatch as SuperEnqueue: SQS first, then RabbitMQ, otherwise an exception.
		boolean isAmazonSQS = baseMessageService != null && baseMessageService instanceof MessageServiceAmazonSQS; 
		if (isAmazonSQS){
			this.startQueueSQS(type);
			return;
		}
		
		boolean isRabbitMQ = baseMessageService != null && baseMessageService instanceof MessageServiceRabbitMQ;
		if (isRabbitMQ) {
			this.startQueueRabbitMQ(type);
			return;
		}
		throw new ListenerQueueException("BaseMessageService não definido");
		
	}
	
	/**
	 * Iniciar o consumer da Amazon SQS para escutar a queue.
	 * 
	 * @param type
	 * @throws ListenerQueueException
	 */
	private void startQueueSQS(Type type) throws ListenerQueueException{
		
		// Outside the try, so this IllegalArgumentException is not wrapped in
		// ListenerQueueException.
		if (this.getQueue() == null || baseMessageService == null) {
			throw new IllegalArgumentException("startQueue() - A Queue deve ser definida ; authMessageServiceSQS é obrigatório");
		}
		
		try {
			
			MessageServiceAmazonSQS messageServiceAmazonSQS = (MessageServiceAmazonSQS) baseMessageService;
			AmazonSqsUtil amazonSqsUtil = new AmazonSqsUtil(messageServiceAmazonSQS);
			amazonSqsUtil.createQueue(this.queue);
			SQSConnectionFactory connectionFactory = new SQSConnectionFactory(new ProviderConfiguration(), amazonSqsUtil.getAmazonSQS());
			SQSConnection connection = connectionFactory.createConnection();
			// Non-transacted with AUTO_ACKNOWLEDGE, so a message is acknowledged once onMessage
			// returns normally.
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			// Consumes prefix + queue name, as setQueue's comment describes; prefix "dev-" and
			// queue "orders" give "dev-orders".
			Queue queue = session.createQueue(messageServiceAmazonSQS.getPrefix() + this.getQueue());
			MessageConsumer consumer = session.createConsumer(queue);
			
			MessageListener messageListener = new MessageListener(){
				public void onMessage(Message message) {
					try {
						// A message that is not text fails the cast and is wrapped like any other
						// failure.
						String body = ((TextMessage) message).getText();
						// Gson does not check that the type describes T; a mismatch surfaces later
						// in processMessage.
						T m = new Gson().fromJson(body, type);
						processMessage(m);
					} catch (Exception e) {
						throw new ListenerQueueProcessMessageRuntimeException(e);
					}
				}
			};

			// The listener is set before start, so no message is delivered without it.
			consumer.setMessageListener(messageListener);
			connection.start();
		} catch (Exception e) {
			throw new ListenerQueueException(e);
		}
		
	}
	
	/**
	 * Iniciar o consumer do RabbitMQ para escutar a queue; mensagens com erro
	 * sao reenviadas para a queue ".dead".
	 * 
	 * @param type
	 * @throws ListenerQueueException
	 */
	private void startQueueRabbitMQ(Type type) throws ListenerQueueException {
		try {

			// Inside the try, so this reaches the caller wrapped in a second
			// ListenerQueueException.
			if (this.getQueue() == null) {
				throw new ListenerQueueException("startQueue() - A Queue deve ser definida");
			}
			
			MessageServiceRabbitMQ messageServiceRabbitMQ = (MessageServiceRabbitMQ) baseMessageService;
			RabbitMqUtil rabbitMqUtil = new RabbitMqUtil(messageServiceRabbitMQ);
			Connection connection = rabbitMqUtil.getConnection();			
			Channel channel = connection.createChannel();
			String exchange = messageServiceRabbitMQ.getExchange(); 
			String routingKey = messageServiceRabbitMQ.getRoutePrefix() + "." + this.getQueue();

			channel.exchangeDeclare(exchange, "direct");
			// Same arguments as the enqueue side; a mismatch makes the broker reject the
			// declaration.
			AMQP.Queue.DeclareOk declaredQueue = channel.queueDeclare(this.getQueue(), true, false, false, null);
			channel.queueBind(declaredQueue.getQueue(), exchange, routingKey);
			
			// Dead-letter names add ".dead": exchange "ex", key "app.orders" and queue "orders"
			// give "ex.dead", "app.orders.dead" and "orders.dead".
			String exchangeDead = exchange + ".dead";
			String routingKeyDead = routingKey + ".dead";
			String queueDead = this.getQueue() + ".dead";
			
			channel.exchangeDeclare(exchangeDead, "direct");
			AMQP.Queue.DeclareOk declaredQueueDead = channel.queueDeclare(queueDead, true, false, false, new HashMap<>());
			channel.queueBind(declaredQueueDead.getQueue(), exchangeDead, routingKeyDead);

			Consumer consumer = new DefaultConsumer(channel) {
				@Override
				public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException {
				  try{
					  super.handleDelivery(consumerTag, envelope, properties, body);
					  T message = new Gson().fromJson(new String(body), type);
					  processMessage(message);
					  channel.basicAck(envelope.getDeliveryTag(), false);
				  
				  }catch (Throwable e) {
					  try {
						  channel.basicPublish(exchangeDead, routingKeyDead, null, body);
						  channel.basicAck(envelope.getDeliveryTag(), false);
						  // Caught at once by the catch below and only printed, so handleDelivery
						  // always returns normally.
						  throw new ListenerQueueProcessMessageRuntimeException(e);
					  } catch (Exception e2) {
						  e2.printStackTrace();
					  }
				  }
				}
			};

			// A message is acknowledged once processed or copied to ".dead"; if that copy fails it
			// stays unacknowledged and the broker redelivers it when the channel closes. The
			// channel and connection stay open for the consumer.
			channel.basicConsume(declaredQueue.getQueue(), false, consumer);
			
		} catch (Exception e) {
			throw new ListenerQueueException(e);
		}
	}
	
	/**
	 * Setar a instancia do BaseMessageService
	 * 
	 * @param baseMessageService
	 */
	public void setBaseMessageService(BaseMessageService baseMessageService){
		this.baseMessageService = baseMessageService;
	}

	
}
