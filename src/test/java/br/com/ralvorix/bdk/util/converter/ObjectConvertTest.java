/*
 * Exercises annotation-driven mapping between PersonDto and Person in both directions, plus the
 * list, array and field-setting helpers. Each annotated DTO field names its target field, a dotted
 * path, a date format or an enum mapping, and the tests check the value on both sides.
 */
package br.com.ralvorix.bdk.util.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import lombok.Getter;
import lombok.Setter;

class ObjectConvertTest {

	/**
	 * The ids 1 and 2 are what the enum mappings convert to constants and back.
	 */
	public enum Status implements EnumIdentified {
		ACTIVE(1), INACTIVE(2);

		private final Integer id;

		Status(Integer id) {
			this.id = id;
		}

		@Override
		public Serializable getId() {
			return id;
		}
	}

	@Getter
	@Setter
	public static class Address {
		private String city;
	}

	@Getter
	@Setter
	public static class PersonDto {
		@BindProperty
		private String name;
		/**
		 * The dotted path writes into a nested Address, which the conversion must create because
		 * Person starts with none.
		 */
		@BindProperty(toField = "address.city")
		private String city;
		/**
		 * Date and String convert through "dd/MM/yyyy", so 5 March 1990 becomes "05/03/1990".
		 */
		@BindProperty
		@BindPropertyDate("dd/MM/yyyy")
		private Date birth;
		/**
		 * Without local, the DTO holds the id and the target holds the constant, so 2 becomes
		 * INACTIVE.
		 */
		@BindProperty
		@BindPropertyEnum(Status.class)
		private Integer status;
		/**
		 * With local = true the direction flips: the DTO holds the constant and ACTIVE becomes 1.
		 */
		@BindProperty
		@BindPropertyEnum(value = Status.class, local = true)
		private Status state;
	}

	@Getter
	@Setter
	public static class Person {
		private String name;
		private Address address;
		private String birth;
		private Status status;
		private Integer state;
	}

	private static PersonDto dto(String name) throws Exception {
		PersonDto dto = new PersonDto();
		dto.setName(name);
		dto.setCity("Recife");
		dto.setBirth(new SimpleDateFormat("dd/MM/yyyy").parse("05/03/1990"));
		dto.setStatus(2);
		dto.setState(Status.ACTIVE);
		return dto;
	}

	@Test
	void convertsForwardAndBack() throws Exception {
		Person person = ObjectConvert.convert(dto("Ana"), Person.class);
		assertEquals("Ana", person.getName());
		assertEquals("Recife", person.getAddress().getCity());
		assertEquals("05/03/1990", person.getBirth());
		assertEquals(Status.INACTIVE, person.getStatus());
		assertEquals(1, person.getState());

		PersonDto back = ObjectConvert.reverseConvert(person, PersonDto.class);
		assertEquals("Ana", back.getName());
		assertEquals("Recife", back.getCity());
		// A fresh parse is the expected value because the format drops the time of day, so both
		// sides hold midnight.
		assertEquals(dto("Ana").getBirth(), back.getBirth());
		assertEquals(2, back.getStatus());
		assertEquals(Status.ACTIVE, back.getState());
	}

	@Test
	void convertsCollectionsAndSetsField() throws Exception {
		List<Person> fromList = ObjectConvert.convertAll(List.of(dto("Ana"), dto("Bia")), Person.class);
		assertEquals("Bia", fromList.get(1).getName());
		List<Person> fromArray = ObjectConvert.convertAll(new PersonDto[] { dto("Caio") }, Person.class);
		assertEquals("Caio", fromArray.get(0).getName());
		// An empty input gives null, not an empty list.
		assertNull(ObjectConvert.convertAll(List.of(), Person.class));

		// The value is written to every element of the list.
		ObjectConvert.setField("name", "Davi", fromList, Person.class);
		assertEquals("Davi", fromList.get(0).getName());
		assertEquals("Davi", fromList.get(1).getName());
	}

}
