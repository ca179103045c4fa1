/*
 * Builds JSON response strings with Gson from a Response object: OK sets success true with the
 * given data or null, and badRequest sets success false, null data and one message per string or
 * the exception's message.
 */
package br.com.ralvorix.bdk.template;

import com.google.gson.Gson;

public class HttpResponse {

	public static String OK(Object value) {
		Response result = new Response();
		result.setSuccess(true);
		result.setMessages(null);
		result.setData(value);
		return new Gson().toJson(result);
	}

	public static String OK() {
		Response result = new Response();
		result.setSuccess(true);
		result.setMessages(null);
		result.setData(null);

		return new Gson().toJson(result);
	}

	public static String badRequest(String... messages) {
		Response result = new Response();

		for (String message : messages)
			result.getMessages().add(message);

		result.setSuccess(false);
		result.setData(null);

		return new Gson().toJson(result);
	}

	public static String badRequest(Exception e) {
		Response result = new Response();

		// An exception without a message adds a null entry.
		result.getMessages().add(e.getMessage());
		result.setSuccess(false);
		result.setData(null);

		return new Gson().toJson(result);
	}

}
