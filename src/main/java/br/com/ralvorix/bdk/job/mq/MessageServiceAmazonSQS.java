package br.com.ralvorix.bdk.job.mq;

import br.com.ralvorix.bdk.job.BaseMessageService;

import lombok.Getter;
import lombok.Setter;

/**
 * Configuração da Amazon SQS. O prefix é adicionado ao nome de cada queue. Quando o endpoint é
 * definido, o cliente usa esse servidor compatível com SQS em vez do da região.
 */
@Getter
@Setter
public class MessageServiceAmazonSQS extends BaseMessageService {

	private String prefix = "";
	private String accessKey;
	private String secretKey;
	private String region;
	private String endpoint;

}
