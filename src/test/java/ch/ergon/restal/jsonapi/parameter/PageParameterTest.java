/*
 * Checks how a page parameter settles its limit and which arguments are refused.
 */
package ch.ergon.restal.jsonapi.parameter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class PageParameterTest {

    @Test
    void sanitizesLimit() {
        // A limit of 0 counts as unset and takes the default, 10 here; a limit above the maximum
        // is cut to it, 80 to 50; the offset passes through unchanged.
        PageParameter defaulted = PageParameter.withOffsetAndLimit(20, 0).sanitize(10, 50);
        assertEquals(20, defaulted.getOffset());
        assertEquals(10, defaulted.getLimit());
        PageParameter capped = PageParameter.withOffsetAndLimit(20, 80).sanitize(10, 50);
        assertEquals(20, capped.getOffset());
        assertEquals(50, capped.getLimit());
    }

    @Test
    void takesSizeOnlyWithoutLimit() {
        // size applies only while limit is still 0: it sets 5 there but leaves an explicit 7
        // alone.
        PageParameter withoutLimit = PageParameter.withOffsetAndLimit(0, 0);
        withoutLimit.setSize(5);
        assertEquals(5, withoutLimit.getLimit());
        PageParameter withLimit = PageParameter.withOffsetAndLimit(0, 7);
        withLimit.setSize(5);
        assertEquals(7, withLimit.getLimit());
    }

    @Test
    void refusesInvalidArguments() {
        // A negative offset or limit is refused at construction; a default below 1, or one above
        // the maximum, is refused when sanitizing.
        assertThrows(IllegalArgumentException.class, () -> PageParameter.withOffsetAndLimit(-1, 0));
        assertThrows(IllegalArgumentException.class, () -> PageParameter.withOffsetAndLimit(0, -1));
        PageParameter page = PageParameter.withOffsetAndLimit(0, 0);
        assertThrows(IllegalArgumentException.class, () -> page.getSanitizedLimit(0, 10));
        assertThrows(IllegalArgumentException.class, () -> page.getSanitizedLimit(20, 10));
    }
}
