package ch.ergon.restal.jsonapi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SOURCE retention, so only annotation processors see it. Unlike the response annotations, it has
 * no included members.
 */
@Target({ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
/**
 * Adds request types for json api
 *
 * primary data will be returned as a single object.
 */
public @interface JsonApiRequest {

    String type() default "";

    String id() default "Identifies the resource.";

    IdMode idMode() default IdMode.MANDATORY;

    Class<?> attributes() default EmptyAttributes.class;
}
