package br.com.ralvorix.bdk.job.mq;

import br.com.ralvorix.bdk.job.BaseMessageService;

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
	private String host = "localhost";
	private Integer port = 5672;
	private String username = "guest";
	private String password = "guest";

}
