/*
 * Runs posting and listening against an in-process ElasticMQ instead of SQS, through a
 * MessageServiceAmazonSQS whose endpoint points at it. The server is started and the shared
 * service is configured once before any test runs, so the cached client built later uses the local
 * endpoint.
 */
package br.com.ralvorix.bdk.job;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.ralvorix.bdk.job.TestQueues.TestMessage;
import br.com.ralvorix.bdk.job.mq.AmazonSqsUtil;
import br.com.ralvorix.bdk.job.mq.MessageServiceAmazonSQS;

import com.amazonaws.services.sqs.AmazonSQS;
import com.amazonaws.services.sqs.model.Message;
import com.amazonaws.services.sqs.model.ReceiveMessageRequest;
import com.google.gson.Gson;

import java.util.List;

import org.elasticmq.rest.sqs.SQSRestServer;
import org.elasticmq.rest.sqs.SQSRestServerBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A SQS é substituída pelo ElasticMQ, iniciado aqui numa porta livre de localhost. Ele fica de pé até
 * o fim da JVM, pois o listener não tem como ser parado.
 */
class AmazonSQSTest {

	private static final MessageServiceAmazonSQS service = new MessageServiceAmazonSQS();

	@BeforeAll
	static void startServer() {
		// withDynamicPort lets the system choose a free port, which is read back after
		// waitUntilStarted blocks until the server listens.
		SQSRestServer server = SQSRestServerBuilder.withDynamicPort().withInterface("localhost").start();
		int port = server.waitUntilStarted().localAddress().getPort();
		service.setEndpoint("http://localhost:" + port);
		// Because an endpoint is set, this region serves only as the signing region.
		service.setRegion("elasticmq");
		service.setAccessKey("x");
		service.setSecretKey("x");
		// With prefix "dev-", a queue "bdk-test-x" is created as "dev-bdk-test-x", and the lookup
		// below relies on that name.
		service.setPrefix("dev-");
	}

	@Test
	void postsJsonToPrefixedQueue() throws Exception {
		String queue = TestQueues.uniqueQueue();
		TestMessage message = new TestMessage("olá");
		new BaseEnqueue(service).postMessageToQueue(queue, message);

		AmazonSQS sqs = new AmazonSqsUtil(service).getAmazonSQS();
		String url = sqs.getQueueUrl("dev-" + queue).getQueueUrl();
		// Long polling waits up to 5 seconds, so the posted message must arrive within that
		// window, and its body must be exactly the Gson JSON of the message.
		List<Message> messages = sqs.receiveMessage(new ReceiveMessageRequest(url).withWaitTimeSeconds(5)).getMessages();
		assertEquals(1, messages.size());
		assertEquals(new Gson().toJson(message), messages.get(0).getBody());
	}

	@Test
	void listenerReceivesDecodedMessage() throws Exception {
		TestQueues.assertListenerReceives(service);
	}

}
