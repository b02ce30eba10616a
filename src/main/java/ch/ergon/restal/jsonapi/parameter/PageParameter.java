/*
 * Binds JSON:API paging query parameters. page[limit] and page[size] both set the same page
 * length, and zero means no length was given. getSanitizedLimit and sanitize turn that zero into a
 * caller default and cap any explicit value at a caller maximum.
 */
package ch.ergon.restal.jsonapi.parameter;

import static com.google.common.base.Preconditions.checkArgument;

import javax.validation.constraints.Min;
import javax.ws.rs.QueryParam;

import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
public class PageParameter {

    public static final String OFFSET = "page[offset]";

    public static final String LIMIT = "page[limit]";

    public static final String SIZE = "page[size]";

    public static final int DEFAULT_SIZE = 0;

    public static PageParameter withOffsetAndLimit(int offset, int limit) {
        checkArgument(offset >= 0, "offset must not be negative");
        checkArgument(limit >= 0, "limit must be positive or default");
        PageParameter pageParameter = new PageParameter();
        pageParameter.offset = offset;
        pageParameter.limit = limit;
        return pageParameter;
    }

    @QueryParam(OFFSET)
    @Min(0)
    private int offset;

    @QueryParam(LIMIT)
    @Min(0)
    private int limit;

    @QueryParam(SIZE)
    public void setSize(@Min(0) int size) {
        // Size fills in only a limit that is still zero, so a non-zero page[limit] that was set
        // earlier takes precedence.
        if (limit == 0) {
            limit = size;
        }
    }

    public int getSize() {
        return limit;
    }

    public int getSanitizedLimit(int defaultSize, int maximumSize) {
        checkArgument(defaultSize > 0, "default size must be positive");
        checkArgument(defaultSize <= maximumSize, "default size must not exceed maximum size");
        // Example with default 20 and maximum 100: limit 0 gives 20, limit 500 gives 100 and limit
        // 30 gives 30.
        if (limit == 0) {
            return defaultSize;
        } else {
            return Math.min(limit, maximumSize);
        }
    }

    public PageParameter sanitize(int defaultSize, int maximumSize) {
        return withOffsetAndLimit(offset, getSanitizedLimit(defaultSize, maximumSize));
    }
}
