/*
 * Writes a LinkObject as a plain href string when it has no meta, and otherwise as an object with
 * href and meta, matching the two shapes LinkObjectDeserializer accepts.
 */
package ch.ergon.restal.jsonapi.jackson;

import ch.ergon.restal.jsonapi.LinkObject;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

public class LinkObjectSerializer extends StdSerializer<LinkObject> {

    private static final long serialVersionUID = 1L;

    public LinkObjectSerializer() {
        super(LinkObject.class);
    }

    @Override
    public void serialize(LinkObject link, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (link.getMeta() == null) {
            jgen.writeString(link.getHref());
        } else {
            // Only the presence of meta chooses this form. The href field is written next to meta
            // whatever its value.
            jgen.writeStartObject();
            jgen.writeStringField("href", link.getHref());
            jgen.writeObjectField("meta", link.getMeta());
            jgen.writeEndObject();
        }
    }
}
