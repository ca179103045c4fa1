package br.com.ralvorix.bdk.job.mq;

import br.com.ralvorix.bdk.job.BaseMessageService;

import com.rabbitmq.client.ConnectionFactory;

import lombok.Getter;
import lombok.Setter;

/**
 * Configuração do RabbitMQ. As mensagens são publicadas no exchange com a chave routePrefix + "." + queue.
 */
@Getter
@Setter
public class MessageServiceRabbitMQ extends BaseMessageService {

	private String exchange;
	private String routePrefix;
	private String host = ConnectionFactory.DEFAULT_HOST;
	private Integer port = ConnectionFactory.DEFAULT_AMQP_PORT;
	private String username = ConnectionFactory.DEFAULT_USER;
	private String password = ConnectionFactory.DEFAULT_PASS;

}
