package br.com.ralvorix.bdk.business;

import java.io.Serializable;

/**
 * Classe base dos DTOs, como o BaseGridOption, usada pelo IMapper.
 */
public abstract class BaseDTO implements Serializable {

	private static final long serialVersionUID = 1L;

}
