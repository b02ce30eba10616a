/*
 * Abstract base of JSON:API top-level documents, holding the optional links and meta members,
 * which Jackson leaves out of the output while they are null.
 */
package ch.ergon.restal.jsonapi.document;

import ch.ergon.restal.jsonapi.Links;
import ch.ergon.restal.jsonapi.Metadata;

import com.fasterxml.jackson.annotation.JsonInclude;

import javax.annotation.Nullable;

import lombok.Data;

@Data
public abstract class Document {
    @Nullable
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    private Links links;

    @Nullable
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    private Metadata meta;
}
