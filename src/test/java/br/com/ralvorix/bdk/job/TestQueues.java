/*
 * Shared fixtures for the broker tests: a tagged message type, a subclass with an extra field, a
 * listener that records or rejects what it receives, and a round-trip check that any
 * BaseMessageService can run.
 */
package br.com.ralvorix.bdk.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Mensagem e listener usados pelos testes de mensageria.
 */
class TestQueues {

	static class TestMessage extends BaseMessage {
		String text;

		TestMessage(String text) {
			this.text = text;
			// A random tag on each instance lets a test match the received copy to the posted one.
			setTag(UUID.randomUUID());
		}
	}

	static class ExtendedMessage extends TestMessage {
		String extra = "extra";

		ExtendedMessage(String text) {
			super(text);
		}
	}

	static class Listener extends BaseListenerQueue<TestMessage> {
		/**
		 * A thread-safe queue that hands decoded messages from whatever thread calls
		 * processMessage to the waiting test thread.
		 */
		final BlockingQueue<TestMessage> received = new LinkedBlockingQueue<>();
		final boolean fail;

		Listener(BaseMessageService baseMessageService, String queue, boolean fail) {
			super(baseMessageService);
			setQueue(queue);
			this.fail = fail;
		}

		/**
		 * Left empty because the service is passed in through the constructor.
		 */
		@Override
		public void defineMessageService() {
		}

		@Override
		public void processMessage(TestMessage message) throws ListenerQueueException {
			if (fail) {
				throw new ListenerQueueException("falha ao processar");
			}
			received.add(message);
		}
	}

	static String uniqueQueue() {
		// A new UUID on each call keeps messages from earlier runs out of the queue a test reads.
		return "bdk-test-" + UUID.randomUUID();
	}

	/**
	 * Um listener iniciado com startQueue(Class) recebe, decodificada, a mensagem postada pelo BaseEnqueue.
	 */
	static void assertListenerReceives(BaseMessageService service) throws Exception {
		String queue = uniqueQueue();
		Listener listener = new Listener(service, queue, false);
		// The listener is started before posting. poll waits up to 15 seconds and returns null on
		// timeout, which assertNotNull then reports.
		listener.startQueue(TestMessage.class);
		TestMessage message = new TestMessage("olá");
		new BaseEnqueue(service).postMessageToQueue(queue, message);

		TestMessage received = listener.received.poll(15, TimeUnit.SECONDS);
		assertNotNull(received);
		assertEquals("olá", received.text);
		assertEquals(message.getTag(), received.getTag());
	}

}
