/*
 * Verifies which exceptions posting and listening raise for a missing or unsupported service and
 * for a null queue or message, with no broker running.
 */
package br.com.ralvorix.bdk.job;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.ralvorix.bdk.job.TestQueues.Listener;
import br.com.ralvorix.bdk.job.TestQueues.TestMessage;
import br.com.ralvorix.bdk.job.mq.MessageServiceAmazonSQS;
import br.com.ralvorix.bdk.job.mq.MessageServiceRabbitMQ;

import org.junit.jupiter.api.Test;

/**
 * Recusas que acontecem antes de qualquer contato com o broker.
 */
class RefusalTest {

	@Test
	void noBrokerIsRefused() {
		// An anonymous subclass is neither RabbitMQ nor SQS configuration, so it is refused just
		// like null.
		BaseMessageService other = new BaseMessageService() {};
		for (BaseMessageService service : new BaseMessageService[] { null, other }) {
			assertThrows(EnqueueException.class, () -> new BaseEnqueue(service).postMessageToQueue("q", new TestMessage("x")));
			assertThrows(ListenerQueueException.class, () -> new Listener(service, "q", false).startQueue(TestMessage.class));
		}
	}

	@Test
	void nullQueueOrMessageIsRefused() {
		MessageServiceRabbitMQ rabbit = new MessageServiceRabbitMQ();
		EnqueueException e = assertThrows(EnqueueException.class,
				() -> new BaseEnqueue(rabbit).postMessageToQueue(null, new TestMessage("x")));
		// On RabbitMQ the null queue surfaces as an EnqueueException that wraps another
		// EnqueueException.
		assertInstanceOf(EnqueueException.class, e.getCause());
		assertThrows(ListenerQueueException.class, () -> new Listener(rabbit, null, false).startQueue(TestMessage.class));

		MessageServiceAmazonSQS sqs = new MessageServiceAmazonSQS();
		assertThrows(EnqueueException.class, () -> new BaseEnqueue(sqs).postMessageToQueue("q", null));
		// For a null queue, the SQS listener raises IllegalArgumentException rather than
		// ListenerQueueException.
		assertThrows(IllegalArgumentException.class, () -> new Listener(sqs, null, false).startQueue(TestMessage.class));
	}

}
