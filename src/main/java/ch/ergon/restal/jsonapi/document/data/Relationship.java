/*
 * Models a resource's relationship with optional links and meta, plus two kinds that differ only
 * in their data: to-one holds a single identifier or null, and to-many holds a list. Jackson
 * writes links, data and meta in that order.
 */
package ch.ergon.restal.jsonapi.document.data;

import ch.ergon.restal.jsonapi.Links;
import ch.ergon.restal.jsonapi.Metadata;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

import javax.annotation.Nullable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * A relationship of a resource object; read by {@link ch.ergon.restal.jsonapi.jackson.RelationshipDeserializer}.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"links", "data", "meta" })
@Data
public abstract class Relationship {

    // Null here is left out of the output, as the expected JSON in ResourceObjectTest shows for
    // relationships built without links.
    @Nullable
    private Links links;

    @Nullable
    private Metadata meta;

    // JacksonTest reads both "data":null and a relationship with no data member as this kind, with
    // null data.
    @Data
    @EqualsAndHashCode(callSuper = true)
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ToOneRelationship extends Relationship {
        @Nullable
        private ResourceIdentifier data;
    }

    @Data
    @EqualsAndHashCode(callSuper = true)
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ToManyRelationship extends Relationship {
        @Nullable
        private List<ResourceIdentifier> data;
    }
}
