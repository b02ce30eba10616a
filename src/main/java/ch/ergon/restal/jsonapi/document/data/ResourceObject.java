/*
 * Models a JSON:API resource object with a mandatory type, an optional id, typed attributes,
 * relationships, links and metadata, and serializes it without null fields. Code outside the class
 * gets instances through the nested Builder, since the no-arg constructor is private. The static
 * builder methods check their input and take the type either from an explicit string or from the
 * attributes class's @JsonTypeName. The Builder then collects links and relationships, and build
 * copies everything into a new object, or document wraps that object in a ResourceDocument.
 */
package ch.ergon.restal.jsonapi.document.data;

import ch.ergon.restal.jsonapi.LinkObject;
import ch.ergon.restal.jsonapi.Links;
import ch.ergon.restal.jsonapi.Metadata;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.databind.annotation.NoClass;
import com.google.common.base.Preconditions;

import java.net.URI;

import javax.annotation.Nullable;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.AccessLevel;
import lombok.Data;
import lombok.NoArgsConstructor;

@JsonInclude(value= JsonInclude.Include.NON_NULL)
@Data
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class ResourceObject<A> {

    @NotNull // type is mandatory
    private String type;

    @Nullable
    private String id;

    @Nullable
    @JsonTypeInfo(
            use = JsonTypeInfo.Id.NAME,
            include = JsonTypeInfo.As.EXISTING_PROPERTY,
            property = "type",
            defaultImpl = NoClass.class)
    @Valid
    private A attributes;

    @Nullable
    private Relationships relationships;

    @Nullable
    private Links links;

    @Nullable
    private Metadata meta;

    /**
     * Returns null both when no Links object is set and when the name is absent.
     */
    @Nullable
    public LinkObject getLink(String name) {
        return getLinks() != null ? getLinks().getLink(name) : null;
    }

    @Nullable
    @JsonIgnore
    public LinkObject getSelfLink() {
        return getLink(Links.SELF);
    }

    @Nullable
    @JsonIgnore
    public LinkObject getRelatedLink() {
        return getLink(Links.RELATED);
    }

    /**
     * Returns null both when no Relationships object is set and when the key is absent.
     */
    @Nullable
    public Relationship getRelationship(String key) {
        return getRelationships() != null ? getRelationships().getRelationship(key) : null;
    }

    /**
     * type, id and attributes are fixed when the builder is created, while links and relationships
     * build up across chained calls.
     */
    public static final class Builder<A> {
        private final String type;
        @Nullable
        private final String id;
        @Nullable
        private final A attributes;

        @Nullable
        private Links links;
        @Nullable
        private Relationships relationships;

        private Builder(String type, @Nullable String id, @Nullable A attributes) {
            this.type = type;
            this.id = id;
            this.attributes = attributes;
        }

        /**
         * A second call replaces the earlier self link, because Links.setLink stores it under the
         * same key.
         */
        public Builder<A> linkSelf(URI self) {
            links().setLink(Links.SELF, LinkObject.fromUri(self));
            return this;
        }

        public Builder<A> linkRelated(URI related) {
            links().setLink(Links.RELATED, LinkObject.fromUri(related));
            return this;
        }

        public Builder<A> withRelationship(String key, Relationship relationship) {
            relationships().addRelationship(key, relationship);
            return this;
        }

        /**
         * Created only on demand, so build leaves links null, and therefore out of the JSON, when
         * no link method was called.
         */
        private Links links() {
            if (links == null) {
                links = new Links();
            }
            return links;
        }

        private Relationships relationships() {
            if (relationships == null) {
                relationships = new Relationships();
            }
            return relationships;
        }

        /**
         * Each call makes a new ResourceObject, but every result shares the builder's Links and
         * Relationships instances. Later builder calls therefore also change objects that were
         * already built.
         */
        public ResourceObject<A>  build() {
            ResourceObject<A> resourceObject = new ResourceObject<>();
            resourceObject.setType(type);
            resourceObject.setId(id);
            resourceObject.setAttributes(attributes);
            if (links != null) {
                resourceObject.setLinks(links);
            }
            if (relationships != null) {
                resourceObject.setRelationships(relationships);
            }
            return resourceObject;
        }

        public ResourceDocument<A> document() {
            return new ResourceDocument<>(build());
        }

    }

    /**
     * Throws NullPointerException for a null type; id and attributes stay null.
     */
    public static <A> Builder<A> builder(String type) {
        Preconditions.checkNotNull(type, "A type name is required");
        return new Builder<>(type, null, null);
    }

    public static <A> Builder<A> builder(String type, String id) {
        Preconditions.checkNotNull(type, "A type name is required");
        Preconditions.checkNotNull(id, "resource id must not be null");
        return new Builder<>(type, id, null);
    }

    public static <A> Builder<A> builder(A attributes) {
        Preconditions.checkNotNull(attributes, "attributes must not be null");
        JsonTypeName typeAnnotation = attributes.getClass().getAnnotation(JsonTypeName.class);
        Preconditions.checkArgument(typeAnnotation != null, "resource attributes must be annotated with @JsonTypeName");
        return new Builder<>(typeAnnotation.value(), null, attributes);
    }

    /**
     * Attributes are checked before id, so when both are null the attributes message is the one
     * reported.
     */
    public static <A> Builder<A> builder(String id, A attributes) {
        Preconditions.checkNotNull(attributes, "resource attributes must not be null");
        JsonTypeName typeAnnotation = attributes.getClass().getAnnotation(JsonTypeName.class);
        Preconditions.checkArgument(typeAnnotation != null, "resource attributes must be annotated with @JsonTypeName");
        Preconditions.checkNotNull(id, "resource id must not be null");
        return new Builder<>(typeAnnotation.value(), id, attributes);
    }

}
