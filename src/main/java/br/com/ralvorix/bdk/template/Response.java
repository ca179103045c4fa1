package br.com.ralvorix.bdk.template;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Envelope serializado pelo HttpResponse. A lista de mensagens já começa vazia.
 */
@Getter
@Setter
public class Response {

	private Boolean success;
	private List<String> messages = new ArrayList<>();
	private Object data;

}
