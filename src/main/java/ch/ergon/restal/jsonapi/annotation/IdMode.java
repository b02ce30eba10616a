/*
 * Three id requirement levels; JsonApiRequest.idMode defaults to MANDATORY.
 */
package ch.ergon.restal.jsonapi.annotation;

public enum IdMode {
    MANDATORY, OPTIONAL, NONE
}
