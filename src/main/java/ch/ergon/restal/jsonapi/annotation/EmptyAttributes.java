/*
 * Empty class, the default attributes class in the JSON:API annotations.
 */
package ch.ergon.restal.jsonapi.annotation;

public class EmptyAttributes {
    protected EmptyAttributes() {}
}
