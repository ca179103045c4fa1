/*
 * Builds and caches AWS SDK SQS clients for each MessageServiceAmazonSQS, and creates queues under
 * that service's name prefix. getAmazonSQS builds a client the first time a service key is
 * requested and returns that same instance afterwards. createQueue sends its request through that
 * client.
 */
package br.com.ralvorix.bdk.job.mq;

import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.client.builder.AwsClientBuilder.EndpointConfiguration;
import com.amazonaws.services.sqs.AmazonSQS;
import com.amazonaws.services.sqs.AmazonSQSClientBuilder;
import com.amazonaws.services.sqs.model.CreateQueueResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AmazonSqsUtil {

	/**
	 * Um cliente por MessageServiceAmazonSQS, reaproveitado entre os envios e as filas.
	 */
	private static final Map<MessageServiceAmazonSQS, AmazonSQS> clients = new ConcurrentHashMap<>();

	private final MessageServiceAmazonSQS messageServiceAmazonSQS;

	public AmazonSqsUtil(MessageServiceAmazonSQS messageServiceAmazonSQS) {
		this.messageServiceAmazonSQS = messageServiceAmazonSQS;
	}

	public AmazonSQS getAmazonSQS() {
		// computeIfAbsent runs the builder only when no client is stored for this key, so
		// credentials, region or endpoint changed on the service later do not reach the cached
		// client.
		return clients.computeIfAbsent(messageServiceAmazonSQS, service -> {
			AmazonSQSClientBuilder builder = AmazonSQSClientBuilder.standard().withCredentials(
					new AWSStaticCredentialsProvider(new BasicAWSCredentials(service.getAccessKey(), service.getSecretKey())));
			// With an endpoint set, the region is used only as that endpoint's signing region;
			// without one, the SDK resolves the regional endpoint from the region.
			if (service.getEndpoint() != null) {
				builder.withEndpointConfiguration(new EndpointConfiguration(service.getEndpoint(), service.getRegion()));
			} else {
				builder.withRegion(service.getRegion());
			}
			return builder.build();
		});
	}

	/**
	 * Cria a queue prefix + queue, ou retorna a URL dela quando já existe.
	 * 
	 * @param queue
	 */
	public CreateQueueResult createQueue(String queue) {
		// The prefix is joined with no separator: prefix "dev-" and queue "orders" create
		// "dev-orders".
		return getAmazonSQS().createQueue(messageServiceAmazonSQS.getPrefix() + queue);
	}

}
