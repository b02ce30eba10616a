/*
 * Round-trips JSON:API documents through a mapper set up by JsonApiJacksonConfigurator with this
 * package, where Book and Person carry the type names "books" and "people". One test builds a
 * resource document, compares its JSON as a tree, then clears the optional members and checks that
 * they vanish. Another reads single and collection documents back into typed attributes, and the
 * last checks which builder arguments are refused.
 */
package ch.ergon.restal.jsonapi.document.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ch.ergon.restal.jsonapi.LinkObject;
import ch.ergon.restal.jsonapi.Links;
import ch.ergon.restal.jsonapi.Metadata;
import ch.ergon.restal.jsonapi.jackson.JsonApiJacksonConfigurator;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.util.List;

import org.junit.jupiter.api.Test;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

class ResourceObjectTest {

    @JsonTypeName("books")
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Book {
        private String title;
    }

    @JsonTypeName("people")
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Person {
        private String name;
    }

    private final ObjectMapper mapper = new ObjectMapper();

    ResourceObjectTest() {
        // The package given is the one that holds Book and Person; readsDocuments depends on this
        // setup to turn "type":"books" back into a Book.
        JsonApiJacksonConfigurator.configure(mapper, "ch.ergon.restal.jsonapi.document.data");
    }

    @Test
    void writesDocument() throws Exception {
        // No links or meta are set on either relationship, and the expected JSON shows them left
        // out; the resource's self and related links are written as plain strings.
        ResourceDocument<Book> document = ResourceObject.builder("1", new Book("Dune"))
                .linkSelf(URI.create("http://h/books/1"))
                .linkRelated(URI.create("http://h/people/9/books"))
                .withRelationship("author", new Relationship.ToOneRelationship(new ResourceIdentifier("people", "9")))
                .withRelationship("tags", new Relationship.ToManyRelationship(List.of(new ResourceIdentifier("tags", "a"))))
                .document();
        // The included resource is written as a sibling of data; the check compares trees, so the
        // order of members does not matter here.
        document.include(ResourceObject.builder("9", new Person("Frank")).build());
        Metadata meta = new Metadata();
        meta.setMember("count", 1);
        // A link that has meta is written as an object with href and meta, while a link without
        // meta stays a plain string.
        document.setLinks(new Links(Links.SELF, LinkObject.fromUri(URI.create("http://h/books/1"), meta)));

        assertEquals(mapper.readTree("""
                {"links":{"self":{"href":"http://h/books/1","meta":{"count":1}}},
                 "included":[{"type":"people","id":"9","attributes":{"name":"Frank"}}],
                 "data":{"type":"books","id":"1","attributes":{"title":"Dune"},
                   "relationships":{"author":{"data":{"type":"people","id":"9"}},"tags":{"data":[{"type":"tags","id":"a"}]}},
                   "links":{"self":"http://h/books/1","related":"http://h/people/9/books"}}}"""),
                mapper.readTree(mapper.writeValueAsString(document)));

        // An empty included list is left out just like the null links and relationships; this
        // check compares strings, so it also fixes the member order type, id, attributes.
        document.setIncluded(List.of());
        document.setLinks(null);
        document.getData().setLinks(null);
        document.getData().setRelationships(null);
        assertEquals("{\"data\":{\"type\":\"books\",\"id\":\"1\",\"attributes\":{\"title\":\"Dune\"}}}", mapper.writeValueAsString(document));
    }

    @Test
    void readsDocuments() throws Exception {
        ResourceDocument<?> one = mapper.readValue("""
                {"data":{"type":"books","id":"1","attributes":{"title":"Dune"},
                   "relationships":{"author":{"data":{"type":"people","id":"9"}}},
                   "links":{"self":"http://h/books/1"},"meta":{"rank":[1,2]}},
                 "included":[{"type":"people","id":"9","attributes":{"name":"Frank"}}]}""", ResourceDocument.class);
        // The type "books" decides that attributes are read as a Book, even though the target is
        // the raw ResourceDocument.
        assertEquals(new Book("Dune"), one.getData().getAttributes());
        assertEquals(new ResourceIdentifier("people", "9"), ((Relationship.ToOneRelationship) one.getData().getRelationship("author")).getData());
        assertEquals("http://h/books/1", one.getData().getSelfLink().getHref());
        // Meta values keep Jackson's default types, so a JSON array of small numbers reads as a
        // List of Integers.
        assertEquals(List.of(1, 2), one.getData().getMeta().getMembers().get("rank"));
        assertEquals(new Person("Frank"), one.getIncluded().get(0).getAttributes());

        CollectionDocument<?> many = mapper.readValue("""
                {"data":[{"type":"books","id":"1","attributes":{"title":"Dune"}},
                         {"type":"songs","id":"2","attributes":{"title":"Dune"}}]}""", CollectionDocument.class);
        assertEquals(new Book("Dune"), many.getData().get(0).getAttributes());
        // An unknown type such as "songs" is not an error: that resource is read with null
        // attributes.
        assertNull(many.getData().get(1).getAttributes());
    }

    @Test
    void builderChecksItsArguments() {
        // Attributes of an arbitrary class are refused with IllegalArgumentException, while a
        // null, whether passed alone or as the id, gives NullPointerException.
        assertThrows(IllegalArgumentException.class, () -> ResourceObject.builder(new Object()));
        assertThrows(NullPointerException.class, () -> ResourceObject.builder((String) null));
        assertThrows(NullPointerException.class, () -> ResourceObject.builder(null, new Book("Dune")));
    }
}
