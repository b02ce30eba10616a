package ch.ergon.restal.jsonapi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SOURCE retention drops this after compilation. Only annotation processors can read it; runtime
 * reflection cannot.
 */
@Target({ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
/**
 * Adds response/request types for json api collections
 *
 * primary data will be returned as a list.
 */
public @interface JsonApiCollection {

    String type() default "";

    String id() default "Identifies the resource.";

    Class<?> attributes() default EmptyAttributes.class;

    String[] includedTypes() default {""};

    Class<?>[] includedAttributes() default {EmptyAttributes.class};

    String included() default "Related resources included in the document.";
}
