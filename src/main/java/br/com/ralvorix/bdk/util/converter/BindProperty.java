/*
 * Marks a field for ObjectConvert; an empty fromField or toField makes it use the field's own
 * name.
 */
package br.com.ralvorix.bdk.util.converter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindProperty {

	String fromField() default "";

	String toField() default "";

}
