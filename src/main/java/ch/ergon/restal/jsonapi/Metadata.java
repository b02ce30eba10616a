package ch.ergon.restal.jsonapi;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * The "meta" object of JSON:API: free-form members, each a name and any JSON value.
 */
@NoArgsConstructor
@ToString
@EqualsAndHashCode
public class Metadata {

    @Getter(onMethod_ = @JsonAnyGetter)
    private final Map<String, Object> members = new LinkedHashMap<>();

    /**
     * Receives every member read from JSON. A repeated name replaces the earlier value, and null
     * values are kept as entries.
     */
    @JsonAnySetter
    public void setMember(String name, @Nullable Object value) {
        members.put(name, value);
    }
}
