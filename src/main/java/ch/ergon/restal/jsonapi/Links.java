package ch.ergon.restal.jsonapi;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Equality compares only the link map. A fresh instance (null map) differs from one whose map was
 * created and then emptied.
 */
@NoArgsConstructor
@ToString
@EqualsAndHashCode(of = {"links" })
public class Links {

    /**
     * A link to "this" resource. This is typically set for resource objects and referred to as the "selfLink".
     */
    public static final String SELF = "self";

    /**
     * Used when a document primary data represents a resource-to-resource relationship. It provides a "related-resource"
     * link to gather resource objects that are related to a resource.
     */
    public static final String RELATED = "related";

    /**
     * A link to the first page of the collection the returned primary element is part of.
     * The value of this link is often referred to as "firstLink".
     */
    public static final String FIRST = "first";

    /**
     * A link to the next page of the collection the returned primary element is part of.
     */
    public static final String NEXT = "next";

    /**
     * A link to the previous page of the collection the returned primary element is part of.
     */
    public static final String PREV = "prev";

    /**
     * A link to the last page of the collection the returned primary element is part of.
     * The value of this link is often referred to as "lastLink".
     */
    public static final String LAST = "last";

    public static Links createWithSelfLink(URI self) {
        return new Links(Links.SELF, LinkObject.fromUri(self));
    }

    public static Links createWithRelatedLink(URI related) {
        return new Links(Links.RELATED, LinkObject.fromUri(related));
    }

    // Self is added before related, so it is serialized first.
    public static Links createWithSelfAndRelatedLinks(URI self, URI related) {
        Links links = new Links();
        links.setLink(Links.SELF, LinkObject.fromUri(self));
        links.setLink(Links.RELATED, LinkObject.fromUri(related));
        return links;
    }

    public Links(String name, LinkObject link) {
        setLink(name, link);
    }

    // Each entry is written as its own top-level JSON key named after the link. The map stays null
    // until the first setLink call.
    @Nullable
    @Getter(onMethod_ = @JsonAnyGetter)
    @Setter
    private Map<String, LinkObject> links;

    @Nullable
    public LinkObject getLink(String name) {
        // Returns null both when no map exists yet and when the name is absent.
        return links != null ? links.get(name) : null;
    }

    // Jackson also calls this for every JSON property during deserialization. A null link removes
    // the name, but the map is still created, so the getter never returns null afterwards.
    // LinkedHashMap keeps insertion order, which becomes the output key order. A repeated name
    // replaces the earlier link.
    @JsonAnySetter
    public void setLink(String name, @Nullable LinkObject link) {
        if (links == null) {
            this.links = new LinkedHashMap<>();
        }
        if (link != null) {
            links.put(name, link);
        } else {
            links.remove(name);
        }
    }

    // @JsonIgnore keeps this convenience getter from adding a separate "selfLink" property beside
    // the any-getter entries.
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

}
