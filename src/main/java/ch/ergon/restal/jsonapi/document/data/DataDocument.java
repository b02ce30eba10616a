/*
 * Extends Document with a list of included resource objects that is created on first use. include
 * appends in call order and allows duplicates, and Jackson leaves the list out when it is null or
 * empty.
 */
package ch.ergon.restal.jsonapi.document.data;

import ch.ergon.restal.jsonapi.document.Document;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public abstract class DataDocument extends Document {
    @Nullable
    @JsonInclude(value=JsonInclude.Include.NON_EMPTY)
    private List<ResourceObject<?>> included;

    @JsonIgnore
    public void include(ResourceObject<?> resourceObject)
    {
        if(included == null)
        {
            included = new ArrayList<>();
        }
        included.add(resourceObject);
    }
}
