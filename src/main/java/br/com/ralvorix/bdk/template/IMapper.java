/*
 * Declares a two-way mapping between a DTO type and its entity type.
 */
package br.com.ralvorix.bdk.template;

import br.com.ralvorix.bdk.business.BaseDTO;
import br.com.ralvorix.bdk.business.BaseEntity;

public interface IMapper<TDto extends BaseDTO, TEntity extends BaseEntity> {
	TEntity toEntity(TDto dto);

	TDto toDto(TEntity entity);
}
