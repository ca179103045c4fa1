package br.com.ralvorix.bdk.enums;

/**
 * ASC maps to 1 and DESC to 0.
 */
public enum OrderBySearch {
	
	ASC(1, "ASC"),
	DESC(0, "DESC");

	private final Integer value;
	private final String description;
	
	public Integer getValue() {
		return value;
	}

	public String getDescription() {
		return description;
	}	
	
	OrderBySearch(Integer value, String description) {
		this.value = value;
		this.description = description;
	}

	/**
	 * Returns null when no constant has the given value, including for a null value.
	 */
	public static OrderBySearch parse(Integer value) {
		OrderBySearch enu = null;
		for (OrderBySearch s : values()) {
			if (s.getValue() == value) {
				enu = s;
			}
		}

		return enu;
	}

}
