/*
 * Binds repeated filter query parameters and turns each value into a disjunction of property,
 * operator and value conditions. The collection validator checks each value as a whole against the
 * anchored disjunction pattern. parse then splits the value on commas and matches each piece
 * against the single-condition pattern. It returns one Disjunction per value, in binding order.
 */
package ch.ergon.restal.jsonapi.parameter;

import cz.jirutka.validator.collection.constraints.EachPattern;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.QueryParam;

import lombok.AllArgsConstructor;
import lombok.Value;

public class FilterParameter {

    public static final String FILTER = "filter";

    private static final String EQUALS = "==";
    private static final String CONTAINS = "=@";
    private static final String OR = ",";

    /**
     * A condition is a lazily matched property of non-comma characters, then == or =@, then a
     * non-empty value without commas. Because of the lazy match the first operator splits the
     * text: a==b==c gives property a, operator == and value b==c.
     */
    private static final String CONDITION_REGEXP = "([^" + OR + "]+?)(" + EQUALS + "|" + CONTAINS + ")([^" + OR + "]+)";
    /**
     * The empty string, or one or more conditions joined by commas, anchored at both ends. This
     * pattern is used only for validation.
     */
    private static final String DISJUNCTION_REGEXP = "^(" + CONDITION_REGEXP + "(" + OR + CONDITION_REGEXP + ")*)?$";

    @Value
    @AllArgsConstructor
    public static class Disjunction {

        private final List<Condition> conditions;

        public Disjunction(Condition... conditions) {
            this(Arrays.asList(conditions));
        }
    }

    @Value
    public static class Condition {

        private final String property;
        private final Operator operator;
        private final String value;

    }

    public enum Operator {

        EQUALS, CONTAINS;

        public static Operator parse(String op) {
            switch (op) {
                case FilterParameter.EQUALS:
                    return EQUALS;
                case FilterParameter.CONTAINS:
                    return CONTAINS;
                default:
                    throw new IllegalArgumentException("Invalid operator '" + op + "'.");
            }
        }
    }

    private static final Pattern CONDITION_PATTERN = Pattern.compile(CONDITION_REGEXP);

    public static FilterParameter fromValues(String... values) {
        FilterParameter filterParameter = new FilterParameter();
        filterParameter.filters = Arrays.asList(values);
        return filterParameter;
    }

    @QueryParam(FILTER)
    @EachPattern(regexp = DISJUNCTION_REGEXP)
    private List<String> filters = Collections.emptyList();

    public List<String> getFilters() {
        return Collections.unmodifiableList(filters);
    }

    public List<Disjunction> parse() {
        ArrayList<Disjunction> disjunctions = new ArrayList<>();
        for (String disjunction : filters) {
            ArrayList<Condition> conditions = new ArrayList<>();
            for (String condition : disjunction.split(OR)) {
                Matcher matcher = CONDITION_PATTERN.matcher(condition);
                if (matcher.matches()) {
                    String property = matcher.group(1);
                    Operator operator = Operator.parse(matcher.group(2));
                    String value = matcher.group(3);
                    conditions.add(new Condition(property, operator, value));
                }
            }
            disjunctions.add(new Disjunction(conditions));
        }
        return disjunctions;
    }
}
