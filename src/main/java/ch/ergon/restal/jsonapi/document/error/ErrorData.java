/*
 * One error object with an optional title and detail; Jackson omits either while it is null, and
 * instances come from the builder.
 */
package ch.ergon.restal.jsonapi.document.error;

import com.fasterxml.jackson.annotation.JsonInclude;

import javax.annotation.Nullable;

import lombok.Builder;
import lombok.Data;

/**
 * A JSON:API error object.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Data
@Builder
public class ErrorData {
    @Nullable
    private String title;

    @Nullable
    private String detail;
}
