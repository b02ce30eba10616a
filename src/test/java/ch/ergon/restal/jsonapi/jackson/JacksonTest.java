/*
 * Checks the Jackson side of JSON:API with a mapper configured for this package. It covers reading
 * a relationships map into to-one and to-many kinds, reading links written either as a string or
 * as an object, and turning a JSON parse failure into a 400 error document.
 */
package ch.ergon.restal.jsonapi.jackson;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ch.ergon.restal.jsonapi.LinkObject;
import ch.ergon.restal.jsonapi.document.data.Relationship;
import ch.ergon.restal.jsonapi.document.data.Relationships;
import ch.ergon.restal.jsonapi.document.data.ResourceIdentifier;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import javax.ws.rs.core.Response;

import org.junit.jupiter.api.Test;

class JacksonTest {

    private final ObjectMapper mapper = new ObjectMapper();

    JacksonTest() {
        JsonApiJacksonConfigurator.configure(mapper, "ch.ergon.restal.jsonapi.jackson");
    }

    @Test
    void readsRelationships() throws Exception {
        // The kind is chosen by the shape of data: an array gives to-many, while an object, an
        // explicit null or no data member at all gives to-one.
        Relationships relationships = mapper.readValue("""
                {"many":{"data":[{"type":"tags","id":"a"}]},
                 "one":{"data":{"type":"people","id":"9"},"links":{"related":"http://h/people/9"},"meta":{"since":2020}},
                 "none":{"data":null},
                 "missing":{"links":{"self":"http://h/books/1/relationships/missing"}}}""", Relationships.class);
        assertEquals(List.of(new ResourceIdentifier("tags", "a")),
                ((Relationship.ToManyRelationship) relationships.getRelationship("many")).getData());
        Relationship.ToOneRelationship one = (Relationship.ToOneRelationship) relationships.getRelationship("one");
        assertEquals(new ResourceIdentifier("people", "9"), one.getData());
        assertEquals("http://h/people/9", one.getLinks().getRelatedLink().getHref());
        // Meta numbers are read as Integer, so comparing with the int 2020 autoboxes and matches.
        assertEquals(2020, one.getMeta().getMembers().get("since"));
        assertNull(((Relationship.ToOneRelationship) relationships.getRelationship("none")).getData());
        Relationship.ToOneRelationship missing = (Relationship.ToOneRelationship) relationships.getRelationship("missing");
        assertNull(missing.getData());
        assertEquals("http://h/books/1/relationships/missing", missing.getLinks().getSelfLink().getHref());
    }

    @Test
    void readsLinkObjects() throws Exception {
        // A bare string is shorthand for href, an object carries href and meta, and any other
        // shape, such as a number, is refused as a mapping error.
        assertEquals(new LinkObject("http://h/books"), mapper.readValue("\"http://h/books\"", LinkObject.class));
        LinkObject withMeta = mapper.readValue("{\"href\":\"http://h/books\",\"meta\":{\"count\":2}}", LinkObject.class);
        assertEquals("http://h/books", withMeta.getHref());
        assertEquals(2, withMeta.getMeta().getMembers().get("count"));
        assertThrows(JsonMappingException.class, () -> mapper.readValue("42", LinkObject.class));
    }

    @Test
    void mapsUnparsableJsonToErrorDocument() {
        // Truncated input makes readTree fail; the mapper answers with status 400 and a single
        // error whose detail is the exception message, unchanged.
        JsonProcessingException failure = assertThrows(JsonProcessingException.class, () -> mapper.readTree("{\"data\":"));
        Response response = new JacksonExceptionMapper().toResponse(failure);
        assertEquals(400, response.getStatus());
        ObjectNode expected = mapper.createObjectNode();
        expected.putArray("errors").addObject().put("title", "Unable to parse JSON input").put("detail", failure.getMessage());
        // Compared as trees, so the entity must serialize to exactly errors with title and detail,
        // with no links or meta members.
        assertEquals(expected, mapper.valueToTree(response.getEntity()));
    }
}
