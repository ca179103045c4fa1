package br.com.ralvorix.bdk.business;

import java.io.Serializable;

/**
 * Classe base das entidades, usada pelo IMapper.
 */
public abstract class BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

}
