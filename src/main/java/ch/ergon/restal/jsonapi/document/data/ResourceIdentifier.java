/*
 * A type-and-id pair naming one resource, as used in relationship data.
 */
package ch.ergon.restal.jsonapi.document.data;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ResourceIdentifier {
    private String type;
    private String id;
}
