package ch.ergon.restal.jsonapi.document.data;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * A document whose primary data is a single resource object.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class ResourceDocument<A> extends DataDocument {
    /**
     * The attributes type is chosen by the resource's "type" member, such as books to Book.
     */
    private ResourceObject<A> data;
}
