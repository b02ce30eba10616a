/*
 * Reads a JSON:API resource object by copying its top-level type into its attributes object and
 * then passing the modified tree to a bean deserializer for ResourceObject. That bean deserializer
 * is built afresh on each call from the context's factory. Looking one up through the mapper would
 * return this custom deserializer again, because the configurator registers it for ResourceObject,
 * and would recurse.
 */
package ch.ergon.restal.jsonapi.jackson;

import ch.ergon.restal.jsonapi.document.data.ResourceObject;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.BeanDeserializerFactory;
import com.fasterxml.jackson.databind.deser.ResolvableDeserializer;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

public class ResourceObjectDeserializer extends StdDeserializer<ResourceObject<?>> {

    private static final long serialVersionUID = 1L;

    public ResourceObjectDeserializer() {
        super(ResourceObject.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ResourceObject<?> deserialize(JsonParser jp, DeserializationContext context) throws IOException {
        JsonNode resourceNode = jp.readValueAsTree();

        JsonNode attributesNode = resourceNode.get("attributes");
        // This places the resource type inside attributes, where attribute binding can read it
        // along with the other fields. A missing or non-object attributes member is left as it is.
        if (attributesNode != null && attributesNode.isObject()) {
            ((ObjectNode) attributesNode).set("type", resourceNode.get("type"));
        }

        JavaType resourceObjectType = context.constructType(ResourceObject.class);
        BeanDescription beanDescription = context.getConfig().introspect(resourceObjectType);
        BeanDeserializerFactory factory = (BeanDeserializerFactory) context.getFactory();
        JsonDeserializer<?> beanDeserializer = factory.buildBeanDeserializer(context, resourceObjectType, beanDescription);
        ((ResolvableDeserializer) beanDeserializer).resolve(context);
        JsonParser parser = resourceNode.traverse(jp.getCodec());
        // A parser over a tree starts before the first token. Advancing it to START_OBJECT puts it
        // where a bean deserializer expects to begin.
        parser.nextToken();

        return (ResourceObject<?>) beanDeserializer.deserialize(parser, context);
    }
}
