package br.com.ralvorix.bdk.job;

import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Mensagem e listener usados pelos testes de mensageria.
 */
class TestQueues {

	static class TestMessage extends BaseMessage {
		String text;

		TestMessage(String text) {
			this.text = text;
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
		final BlockingQueue<TestMessage> received = new LinkedBlockingQueue<>();
		final boolean fail;

		Listener(BaseMessageService baseMessageService, String queue, boolean fail) {
			super(baseMessageService);
			setQueue(queue);
			this.fail = fail;
		}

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
		return "bdk-test-" + UUID.randomUUID();
	}

}
