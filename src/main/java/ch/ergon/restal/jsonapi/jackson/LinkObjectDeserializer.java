/*
 * Reads a JSON:API link that appears either as a bare URI string or as an object with optional
 * href and meta members, and returns a LinkObject in both cases.
 */
package ch.ergon.restal.jsonapi.jackson;

import ch.ergon.restal.jsonapi.LinkObject;
import ch.ergon.restal.jsonapi.Metadata;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

public class LinkObjectDeserializer extends StdDeserializer<LinkObject> {

    private static final long serialVersionUID = 1L;

    public LinkObjectDeserializer() {
        super(LinkObject.class);
    }

    @Override
    public LinkObject deserialize(JsonParser jp, DeserializationContext context) throws IOException {
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_STRING) {
            String href = jp.getText();
            return LinkObject.fromUri(href);
        }
        if (token == JsonToken.START_OBJECT) {
            LinkObject link = new LinkObject();
            // The whole object is buffered as a tree so its members can be looked up in any order.
            // Each member found is then re-parsed through the parser's codec into its target type,
            // and absent members stay unset on the link.
            TreeNode object = jp.readValueAsTree();

            TreeNode hrefNode = object.get("href");
            if (hrefNode != null) {
                link.setHref(hrefNode.traverse(jp.getCodec()).readValueAs(String.class));
            }
            TreeNode metaNode = object.get("meta");
            if (metaNode != null) {
                link.setMeta(metaNode.traverse(jp.getCodec()).readValueAs(Metadata.class));
            }
            return link;
        }
        // Any other token, such as a number or an array, is rejected as a mapping error for
        // LinkObject.
        throw context.mappingException(LinkObject.class);
    }
}
