/*
 * Builds JSON:API self, first, prev, next and last pagination links by cloning a base URI builder
 * and adding page offset and limit query parameters. setPagingLinks uses the offset, page size and
 * total count to decide which links exist and sets the others to null. buildLink renders each
 * link.
 */
package ch.ergon.restal.jsonapi.parameter;

import ch.ergon.restal.jsonapi.LinkObject;
import ch.ergon.restal.jsonapi.Links;

import javax.ws.rs.core.UriBuilder;

public class Pager {

    @Deprecated
    public static final String PAGE_OFFSET = PageParameter.OFFSET;

    @Deprecated
    public static final String PAGE_LIMIT = PageParameter.LIMIT;

    public static final int DEFAULT_PAGE_SIZE = 50;

    private final UriBuilder selfUriBuilder;

    private final int defaultPageSize;

    public Pager(UriBuilder selfUriBuilder) {
        this(selfUriBuilder, DEFAULT_PAGE_SIZE);
    }

    public Pager(UriBuilder selfUriBuilder, int defaultPageSize) {
        this.selfUriBuilder = selfUriBuilder;
        this.defaultPageSize = defaultPageSize;
    }

    public Links createPagingLinks(int currentOffset, int pageSize, int totalSize) {
        return setPagingLinks(currentOffset, pageSize, totalSize, new Links());
    }

    public Links setPagingLinks(int currentOffset, int pageSize, int totalSize, Links links) {
        // An offset past the end is clamped to totalSize, so self never points beyond the
        // collection.
        int effectiveOffset = Math.min(currentOffset, totalSize);
        links.setLink(Links.SELF, buildLink(effectiveOffset, pageSize));

        if (effectiveOffset > 0) {
            links.setLink(Links.FIRST, buildLink(0, pageSize));
            links.setLink(Links.PREV, buildLink(Math.max(0, effectiveOffset - pageSize), pageSize));
        } else {
            links.setLink(Links.FIRST, null);
            links.setLink(Links.PREV, null);
        }

        if (effectiveOffset + pageSize < totalSize) {
            links.setLink(Links.NEXT, buildLink(effectiveOffset + pageSize, pageSize));
            // Gives the size of the final page, from 1 to pageSize. Example with total 45 and page
            // size 10: the last page holds 5, so last starts at offset 40. From offset 20, next is
            // 30 and prev is 10.
            int lastPageSize = ((totalSize - 1) % pageSize) + 1;
            links.setLink(Links.LAST, buildLink(totalSize - lastPageSize, pageSize));
        } else {
            links.setLink(Links.NEXT, null);
            links.setLink(Links.LAST, null);
        }

        return links;
    }

    public LinkObject buildLink(int pageOffset, int pageSize) {
        UriBuilder uriBuilder = selfUriBuilder.clone();

        // Values equal to the defaults are left out, so the first page at the default size links
        // to the base URI unchanged.
        if (pageOffset != 0) {
            uriBuilder = uriBuilder.queryParam(PAGE_OFFSET, pageOffset);
        }
        if (pageSize != defaultPageSize) {
            uriBuilder = uriBuilder.queryParam(PAGE_LIMIT, pageSize);
        }

        return LinkObject.fromUri(uriBuilder.build());
    }
}
