/*
 * Binds the sort query parameter and parses it into criteria, keeping the given order. The
 * parameter is a comma-separated list of property names, each optionally prefixed by a minus for
 * descending order.
 */
package ch.ergon.restal.jsonapi.parameter;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.Pattern;
import javax.ws.rs.QueryParam;

import lombok.Value;

public class SortParameter {

    public static final String SORT = "sort";

    @Value
    public static class Criterion {

        public static Criterion ascending(String name) {
            return new Criterion(name, true);
        }

        public static Criterion descending(String name) {
            return new Criterion(name, false);
        }

        private final String name;
        private final boolean ascending;
    }

    /**
     * Each name needs at least one character, may not begin with a second minus and may not
     * contain a comma. Empty input is allowed.
     */
    private static final String CRITERIA_PATTERN = "^(-?[^-,][^,]*(,-?[^-,][^,]*)*)?$";

    public static SortParameter withCriteria(String criteria) {
        SortParameter sortParameter = new SortParameter();
        sortParameter.criteria = criteria;
        return sortParameter;
    }

    @QueryParam(SORT)
    @Pattern(regexp = CRITERIA_PATTERN)
    private String criteria;

    public String getCriteria() {
        return criteria;
    }

    public List<Criterion> parse() {
        ArrayList<Criterion> result = new ArrayList<>();
        // A null or empty value gives an empty list. Example: -created,name gives created
        // descending, then name ascending.
        if (criteria != null && !criteria.isEmpty()) {
            for (String c : criteria.split(",")) {
                Criterion criterion;
                if (c.startsWith("-")) {
                    criterion = Criterion.descending(c.substring(1));
                } else {
                    criterion = Criterion.ascending(c);
                }
                result.add(criterion);
            }
        }
        return result;
    }
}
