/*
 * Top-level error document: the inherited links and meta plus the given error objects.
 */
package ch.ergon.restal.jsonapi.document.error;

import ch.ergon.restal.jsonapi.document.Document;

import java.util.Arrays;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ErrorDocument extends Document {
    private List<ErrorData> errors;

    public ErrorDocument(ErrorData... errors) {
        // Arrays.asList gives a fixed-size list, so adding or removing errors later throws.
        this.errors = Arrays.asList(errors);
    }
}
