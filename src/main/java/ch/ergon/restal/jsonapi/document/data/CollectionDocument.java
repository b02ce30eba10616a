package ch.ergon.restal.jsonapi.document.data;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * A document whose primary data is a list of resource objects.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class CollectionDocument<A> extends DataDocument {
    /**
     * Written in list order. An entry whose type has no registered class reads back with null
     * attributes.
     */
    private List<ResourceObject<A>> data;
}
