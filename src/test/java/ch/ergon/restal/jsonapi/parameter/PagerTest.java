/*
 * Checks the paging links built for a collection URI that already has a query, with a default page
 * size of 10.
 */
package ch.ergon.restal.jsonapi.parameter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ch.ergon.restal.jsonapi.Links;

import java.util.Map;
import java.util.stream.Collectors;

import javax.ws.rs.core.UriBuilder;

import org.junit.jupiter.api.Test;

class PagerTest {

    private static final String BOOKS = "http://h/books?sort=title";

    private final Pager pager = new Pager(UriBuilder.fromUri(BOOKS), 10);

    private static Map<String, String> hrefs(Links links) {
        return links.getLinks().entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().getHref()));
    }

    private static String page(int offset) {
        return BOOKS + "&page%5Boffset%5D=" + offset;
    }

    @Test
    void createsPagingLinks() {
        // With 25 items and a limit of 10, offset 0 gets neither first nor prev and writes no
        // offset, and last is at 20. At offset 20 next and last are gone, and offset 40, past the
        // end, keeps its own self but gets prev at 15, that is 25 minus 10.
        assertEquals(Map.of("self", BOOKS, "next", page(10), "last", page(20)), hrefs(pager.createPagingLinks(0, 10, 25)));
        assertEquals(Map.of("self", page(10), "first", BOOKS, "prev", BOOKS, "next", page(20), "last", page(20)),
                hrefs(pager.createPagingLinks(10, 10, 25)));
        assertEquals(Map.of("self", page(20), "first", BOOKS, "prev", page(10)), hrefs(pager.createPagingLinks(20, 10, 25)));
        assertEquals(Map.of("self", page(25), "first", BOOKS, "prev", page(15)), hrefs(pager.createPagingLinks(40, 10, 25)));
    }

    @Test
    void writesLimitOnlyWhenNotDefault() {
        // A limit other than the default is added to every link, after the offset when both are
        // present.
        assertEquals(Map.of("self", BOOKS + "&page%5Blimit%5D=20", "next", page(20) + "&page%5Blimit%5D=20", "last", page(20) + "&page%5Blimit%5D=20"),
                hrefs(pager.createPagingLinks(0, 20, 25)));
    }
}
