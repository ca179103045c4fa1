package br.com.ralvorix.bdk.enums;

/**
 * ASC maps to 1 and DESC to 0.
 */
public enum OrderBySearch {
	
	ASC(Integer.valueOf(1), "ASC"),
	DESC(Integer.valueOf(0), "DESC");

	private final Integer value;
	private final String description;
	
	public Integer getValue() {
		return value;
	}

	public String getDescription() {
		return description;
	}	
	
	OrderBySearch(Integer status, String description) {
		this.value = status;
		this.description = description;
	}

	/**
	 * Returns null when no constant has the given value, including for a null status.
	 */
	public static OrderBySearch parse(Integer status) {
		OrderBySearch enu = null;
		for (OrderBySearch s : values()) {
			if (s.getValue() == status) {
				enu = s;
			}
		}

		return enu;
	}

}
