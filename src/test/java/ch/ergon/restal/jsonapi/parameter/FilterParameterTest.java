/*
 * Checks that raw filter values parse into disjunctions of conditions and that bean validation
 * accepts well-formed values and flags malformed ones.
 */
package ch.ergon.restal.jsonapi.parameter;

import static ch.ergon.restal.jsonapi.parameter.FilterParameter.Operator.CONTAINS;
import static ch.ergon.restal.jsonapi.parameter.FilterParameter.Operator.EQUALS;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.ergon.restal.jsonapi.parameter.FilterParameter.Condition;
import ch.ergon.restal.jsonapi.parameter.FilterParameter.Disjunction;

import java.util.List;

import javax.validation.Validation;
import javax.validation.Validator;

import org.junit.jupiter.api.Test;

class FilterParameterTest {

    private final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

    @Test
    void parsesDisjunctions() {
        // Each value is one disjunction, and commas split it into conditions; "==" means EQUALS
        // and "=@" means CONTAINS.
        assertEquals(List.of(new Disjunction(new Condition("title", EQUALS, "Dune"), new Condition("title", CONTAINS, "Du")),
                new Disjunction(new Condition("author", EQUALS, "Frank"))),
                FilterParameter.fromValues("title==Dune,title=@Du", "author==Frank").parse());
    }

    @Test
    void validatesValues() {
        // Each malformed value gives exactly one violation: a bare property with no operator, or
        // an operator with an empty value.
        assertEquals(0, validator.validate(FilterParameter.fromValues("title==Dune,title=@Du")).size());
        assertEquals(1, validator.validate(FilterParameter.fromValues("title")).size());
        assertEquals(1, validator.validate(FilterParameter.fromValues("title==")).size());
    }
}
