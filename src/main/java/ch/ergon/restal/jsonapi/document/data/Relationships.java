/*
 * Holds named relationships that Jackson flattens into the enclosing JSON object through the
 * any-getter and any-setter, so each property becomes one entry. The map is created on the first
 * add and keeps insertion order. getRelationships returns null until then, and a repeated key
 * overwrites the earlier entry.
 */
package ch.ergon.restal.jsonapi.document.data;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class Relationships {
    @Nullable
    private Map<String, Relationship> relationships;

    @JsonAnyGetter
    public Map<String, Relationship> getRelationships() {
        return relationships;
    }

    @JsonAnySetter
    public void addRelationship(String key, Relationship relationship) {
        if (relationships == null) {
            relationships = new LinkedHashMap<>();
        }
        relationships.put(key, relationship);
    }

    @Nullable
    public Relationship getRelationship(String key) {
        return relationships != null ? relationships.get(key) : null;
    }
}
