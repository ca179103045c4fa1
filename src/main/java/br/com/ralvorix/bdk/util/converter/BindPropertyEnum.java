package br.com.ralvorix.bdk.util.converter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * With useId, the enum in value must implement EnumIdentified. With local true the annotated class
 * holds the constant and the other side its id; false swaps them.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindPropertyEnum {
	
	Class<? extends Enum<?>> value();

	boolean local() default false;

	boolean useId() default true;

}
