/*
 * Reads a JSON:API relationship object, choosing the to-many or to-one type from the shape of its
 * data member and then filling in the optional links and meta members. deserialize buffers the
 * object once as a tree. The two static helpers receive its data node and re-parse it through the
 * parser's codec into resource identifiers.
 */
package ch.ergon.restal.jsonapi.jackson;

import ch.ergon.restal.jsonapi.Links;
import ch.ergon.restal.jsonapi.Metadata;
import ch.ergon.restal.jsonapi.document.data.Relationship;
import ch.ergon.restal.jsonapi.document.data.ResourceIdentifier;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;
import java.util.List;

public class RelationshipDeserializer extends StdDeserializer<Relationship> {

    private static final long serialVersionUID = 1L;

    /**
     * Captures the generic list type so the codec can bind a JSON array to a list of
     * ResourceIdentifier, which a plain class literal cannot express.
     */
    private static final TypeReference<List<ResourceIdentifier>> LIST_OF_RESOURCE_IDENTIFIER = new TypeReference<List<ResourceIdentifier>>() {
    };

    private static Relationship readToManyRelationshipData(JsonParser jp, TreeNode dataNode) throws IOException {
        Relationship.ToManyRelationship relationship = new Relationship.ToManyRelationship();
        List<ResourceIdentifier> data = dataNode.traverse(jp.getCodec()).readValueAs(LIST_OF_RESOURCE_IDENTIFIER);
        relationship.setData(data);
        return relationship;
    }
    /**
     * Also covers a missing data member: the result is then a to-one relationship with no data
     * set. An explicit JSON null is not an array, so it lands here too and is read through the
     * codec.
     */
    private static Relationship readToOneRelationshipData(JsonParser jp, TreeNode dataNode) throws IOException {
        Relationship.ToOneRelationship relationship = new Relationship.ToOneRelationship();
        if (dataNode != null) {
            relationship.setData(dataNode.traverse(jp.getCodec()).readValueAs(ResourceIdentifier.class));
        }
        return relationship;
    }

    public RelationshipDeserializer() {
        super(Relationship.class);
    }

    @Override
    public Relationship deserialize(JsonParser jp, DeserializationContext context) throws IOException {
        TreeNode object = jp.readValueAsTree();

        TreeNode dataNode = object.get("data");
        Relationship relationship;
        // Only an array selects to-many. An empty array gives a to-many relationship with an empty
        // list, while an object, null or missing data gives to-one.
        if (dataNode != null && dataNode.isArray()) {
            relationship = readToManyRelationshipData(jp, dataNode);
        } else {
            relationship = readToOneRelationshipData(jp, dataNode);
        }

        TreeNode linksNode = object.get("links");
        if (linksNode != null) {
            relationship.setLinks(linksNode.traverse(jp.getCodec()).readValueAs(Links.class));
        }

        TreeNode metaNode = object.get("meta");
        if (metaNode != null) {
            relationship.setMeta(metaNode.traverse(jp.getCodec()).readValueAs(Metadata.class));
        }
        return relationship;
    }
}
