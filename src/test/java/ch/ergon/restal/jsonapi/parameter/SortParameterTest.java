/*
 * Checks sort criteria parsing, where a leading minus means descending and null gives no criteria,
 * and checks that validation flags a doubled minus or an empty field between commas.
 */
package ch.ergon.restal.jsonapi.parameter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javax.validation.Validation;
import javax.validation.Validator;

import org.junit.jupiter.api.Test;

class SortParameterTest {

    private final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

    @Test
    void parsesCriteria() {
        assertEquals(List.of(SortParameter.Criterion.descending("title"), SortParameter.Criterion.ascending("name")),
                SortParameter.withCriteria("-title,name").parse());
        assertEquals(List.of(), SortParameter.withCriteria(null).parse());
    }

    @Test
    void validatesCriteria() {
        assertEquals(0, validator.validate(SortParameter.withCriteria("-title,name")).size());
        assertEquals(1, validator.validate(SortParameter.withCriteria("--title")).size());
        assertEquals(1, validator.validate(SortParameter.withCriteria("title,,name")).size());
    }
}
