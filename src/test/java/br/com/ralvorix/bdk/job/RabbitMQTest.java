/*
 * Checks posting, listening and dead-lettering against a live RabbitMQ that uses the
 * ConnectionFactory default host, port and credentials. take reads queues directly through the
 * cached connection, so every assertion depends on BaseEnqueue and the listener having declared
 * the queues they use.
 */
package br.com.ralvorix.bdk.job;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.ralvorix.bdk.job.TestQueues.ExtendedMessage;
import br.com.ralvorix.bdk.job.TestQueues.Listener;
import br.com.ralvorix.bdk.job.TestQueues.TestMessage;
import br.com.ralvorix.bdk.job.mq.MessageServiceRabbitMQ;
import br.com.ralvorix.bdk.job.mq.RabbitMqUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.GetResponse;

import org.junit.jupiter.api.Test;

/**
 * Precisa de um RabbitMQ em localhost:5672 (guest/guest), que o .ci/run inicia.
 */
class RabbitMQTest {

	private final MessageServiceRabbitMQ service = new MessageServiceRabbitMQ();

	RabbitMQTest() {
		service.setExchange("bdk.test");
		// Messages are routed with "bdk." before the queue name, for example
		// "bdk.bdk-test-<uuid>".
		service.setRoutePrefix("bdk");
	}

	/**
	 * Polls up to 100 times with 100 ms pauses, about 10 seconds, and returns null on timeout.
	 * autoAck removes the message it returns, and closing only the channel keeps the shared
	 * connection open.
	 */
	private String take(String queue) throws Exception {
		try (Channel channel = new RabbitMqUtil(service).getConnection().createChannel()) {
			for (int i = 0; i < 100; i++) {
				GetResponse response = channel.basicGet(queue, true);
				if (response != null) {
					return new String(response.getBody());
				}
				Thread.sleep(100);
			}
		}
		return null;
	}

	@Test
	void postsJsonToTheBoundQueue() throws Exception {
		String queue = TestQueues.uniqueQueue();
		ExtendedMessage message = new ExtendedMessage("olá");
		BaseEnqueue enqueue = new BaseEnqueue(service);

		enqueue.postMessageToQueue(queue, message);
		assertEquals(new Gson().toJson(message), take(queue));
		// Passing TestMessage.class as the type makes Gson serialize only that class's fields, so
		// the subclass's extra field is absent from the second body.
		enqueue.postMessageToQueue(queue, message, TestMessage.class);
		assertEquals(new Gson().toJson(message, TestMessage.class), take(queue));
	}

	@Test
	void listenerReceivesDecodedMessage() throws Exception {
		TestQueues.assertListenerReceives(service);
	}

	@Test
	void failedMessageGoesToDeadQueue() throws Exception {
		String queue = TestQueues.uniqueQueue();
		new Listener(service, queue, true).startQueue(new TypeToken<TestMessage>() {}.getType());
		TestMessage message = new TestMessage("falha");
		new BaseEnqueue(service).postMessageToQueue(queue, message);

		// When processMessage fails, the original JSON must end up in the queue named with the
		// ".dead" suffix.
		assertEquals(new Gson().toJson(message), take(queue + ".dead"));
	}

}
