package br.com.ralvorix.bdk.job.mq;

import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class RabbitMqUtil {

	/**
	 * Uma conexão por MessageServiceRabbitMQ, reaproveitada entre os envios; quem usa fecha só o canal.
	 */
	private static final Map<MessageServiceRabbitMQ, Connection> connections = new HashMap<>();

	private final MessageServiceRabbitMQ messageServiceRabbitMQ;

	public RabbitMqUtil(MessageServiceRabbitMQ messageServiceRabbitMQ) {
		this.messageServiceRabbitMQ = messageServiceRabbitMQ;
	}

	/**
	 * Retorna a conexão aberta do serviço, abrindo uma nova quando não há ou quando foi fechada.
	 */
	public Connection getConnection() throws IOException, TimeoutException {
		synchronized (connections) {
			Connection connection = connections.get(messageServiceRabbitMQ);
			if (connection == null || !connection.isOpen()) {
				ConnectionFactory factory = new ConnectionFactory();
				factory.setHost(messageServiceRabbitMQ.getHost());
				factory.setPort(messageServiceRabbitMQ.getPort());
				factory.setUsername(messageServiceRabbitMQ.getUsername());
				factory.setPassword(messageServiceRabbitMQ.getPassword());
				connection = factory.newConnection();
				connections.put(messageServiceRabbitMQ, connection);
			}
			return connection;
		}
	}

}
