/*
 * Gives a SimpleDateFormat pattern; with local true the annotated class holds the Date and the
 * other side holds formatted text.
 */
package br.com.ralvorix.bdk.util.converter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindPropertyDate {

	String value();

	boolean local() default true;

}
