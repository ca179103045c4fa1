/*
 * Pins the exact JSON that HttpResponse produces and the parsing done by BaseGridOption and
 * OrderBySearch.
 */
package br.com.ralvorix.bdk.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.ralvorix.bdk.enums.OrderBySearch;

import java.util.List;

import org.junit.jupiter.api.Test;

class TemplateTest {

	@Test
	void httpResponseBuildsJsonEnvelopes() {
		// Success envelopes carry no messages key even though Response starts with an empty list,
		// and OK() also omits data.
		assertEquals("{\"success\":true,\"data\":[1,2]}", HttpResponse.OK(List.of(1, 2)));
		assertEquals("{\"success\":true}", HttpResponse.OK());
		assertEquals("{\"success\":false,\"messages\":[\"a\",\"b\"]}", HttpResponse.badRequest("a", "b"));
		// An exception contributes its message as the only entry.
		assertEquals("{\"success\":false,\"messages\":[\"falhou\"]}", HttpResponse.badRequest(new Exception("falhou")));
	}

	@Test
	void gridOptionParsesSelectedItemsAndOrder() {
		BaseGridOption option = new BaseGridOption();
		option.setItensSelected(List.of("12", "7"));
		// Strings become Longs in the same order, and any non-numeric entry makes the getter throw
		// NumberFormatException.
		assertEquals(List.of(12L, 7L), option.getItensSelectedLong());
		option.setItensSelected(List.of("abc"));
		assertThrows(NumberFormatException.class, option::getItensSelectedLong);

		assertEquals(OrderBySearch.ASC, OrderBySearch.parse(1));
		assertEquals(OrderBySearch.DESC, OrderBySearch.parse(0));
		// Only 1 and 0 map to a value; 2 gives null.
		assertNull(OrderBySearch.parse(2));
	}

}
