package br.com.ralvorix.bdk.util.converter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * With useId, the enum in value must implement EnumIdentified. Forward conversion turns an id into
 * a constant; reverse turns it back only when local is false.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindPropertyEnum {
	
	Class<? extends Enum<?>> value();

	boolean local() default false;

	boolean useId() default true;

}
