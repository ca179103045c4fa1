/*
 * Carries paging, search, ordering and selection options for a grid, starting on page 1 with 10
 * rows, an empty search and ascending order.
 */
package br.com.ralvorix.bdk.template;

import br.com.ralvorix.bdk.business.BaseDTO;
import br.com.ralvorix.bdk.enums.OrderBySearch;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BaseGridOption extends BaseDTO {

	private static final long serialVersionUID = 5904256665494450564L;

	private Integer page = 1;
	private Integer pageSize = 10;
	private String termSearch = "";
	private String orderByField = "";
	private OrderBySearch orderByDirection = OrderBySearch.ASC;
	private Boolean allFilterSelected = false;
	private List<String> itensSelected = new ArrayList<>();	
	private Long totalRegisters;

	/**
	 * Parses each selected id in list order, so ["3","10"] gives [3, 10]; an entry that is not a
	 * plain long throws NumberFormatException.
	 */
	public List<Long> getItensSelectedLong() {
		List<Long> list = new ArrayList<>();
		for(String item : this.itensSelected){
			list.add(Long.parseLong(item));
		}
		
		return list;
	}

}
