/*
 * Serves an in-memory JSON:API collection of articles, with people as their authors, for listing,
 * reading one by id and creating. A listing builds a comparator and a predicate from the parsed
 * sort and filter parameters, slices the result by the sanitized page, includes each distinct
 * author and adds paging links that keep the other query parameters. All three endpoints are
 * synchronized on the singleton instance, which guards the two maps that requests share. Every
 * article representation comes from resource(), so each endpoint gives the same self link and
 * author relationship.
 */
package ch.ergon.restal.jsonapi.example;

import ch.ergon.restal.jsonapi.annotation.IdMode;
import ch.ergon.restal.jsonapi.annotation.JsonApiCollection;
import ch.ergon.restal.jsonapi.annotation.JsonApiRequest;
import ch.ergon.restal.jsonapi.annotation.JsonApiResource;
import ch.ergon.restal.jsonapi.document.data.CollectionDocument;
import ch.ergon.restal.jsonapi.document.data.Relationship;
import ch.ergon.restal.jsonapi.document.data.ResourceDocument;
import ch.ergon.restal.jsonapi.document.data.ResourceIdentifier;
import ch.ergon.restal.jsonapi.document.data.ResourceObject;
import ch.ergon.restal.jsonapi.parameter.FilterParameter;
import ch.ergon.restal.jsonapi.parameter.PageParameter;
import ch.ergon.restal.jsonapi.parameter.Pager;
import ch.ergon.restal.jsonapi.parameter.SortParameter;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Singleton;
import javax.validation.Valid;
import javax.ws.rs.BadRequestException;
import javax.ws.rs.BeanParam;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriBuilder;
import javax.ws.rs.core.UriInfo;

/**
 * Articles and their authors, held in memory.
 */
@Singleton
@Path("articles")
@Produces(ArticleResource.JSON_API)
@Consumes(ArticleResource.JSON_API)
public class ArticleResource {

    static final String JSON_API = "application/vnd.api+json";

    /**
     * Serves as the fallback limit when none is given and as the Pager's default, so links carry a
     * limit only when it differs from 2.
     */
    private static final int DEFAULT_PAGE_SIZE = 2;
    private static final int MAXIMUM_PAGE_SIZE = 10;

    private static final ObjectMapper ATTRIBUTE_READER = new ObjectMapper();

    /**
     * Insertion-ordered, so an unsorted listing keeps seeding order; ids are the decimal strings
     * of 1-based positions.
     */
    private final Map<String, Article> articles = new LinkedHashMap<>();
    private final Map<String, Person> people = new LinkedHashMap<>();

    @Context
    private UriInfo uriInfo;

    /**
     * Each article's second argument is the id of an author seeded in people.
     */
    public ArticleResource() {
        people.put("1", new Person("Ada Lovelace"));
        people.put("2", new Person("Alan Turing"));
        articles.put("1", new Article("JSON:API in practice", "1"));
        articles.put("2", new Article("Paging with links", "2"));
        articles.put("3", new Article("Sorting and filtering", "1"));
        articles.put("4", new Article("JAX-RS resources", "2"));
        articles.put("5", new Article("Writing JSON with Jackson", "1"));
    }

    @GET
    @JsonApiCollection(type = "articles", attributes = Article.class, includedTypes = "people", includedAttributes = Person.class)
    public synchronized CollectionDocument<Article> list(@BeanParam @Valid PageParameter page,
            @BeanParam @Valid SortParameter sort, @BeanParam @Valid FilterParameter filter) {
        // Starts out treating all entries as equal; the stream's sort is stable, so with no
        // criteria the map order is kept, and each criterion only breaks ties left by the ones
        // before it.
        Comparator<Map.Entry<String, Article>> order = (a, b) -> 0;
        for (SortParameter.Criterion criterion : sort.parse()) {
            // Compares text; a property that Article lacks gives an empty string for every entry,
            // so such a criterion reorders nothing.
            Comparator<Map.Entry<String, Article>> byName = Comparator.comparing(entry -> attribute(entry.getValue(), criterion.getName()));
            order = order.thenComparing(criterion.isAscending() ? byName : byName.reversed());
        }
        // Every disjunction must hold, and within one any condition is enough; with no filter,
        // allMatch over an empty list lets every article through.
        List<FilterParameter.Disjunction> disjunctions = filter.parse();
        List<Map.Entry<String, Article>> matching = articles.entrySet().stream()
                .filter(entry -> disjunctions.stream().allMatch(disjunction -> disjunction.getConditions().stream()
                        .anyMatch(condition -> matches(entry.getValue(), condition))))
                .sorted(order)
                .collect(Collectors.toList());

        PageParameter sanitized = page.sanitize(DEFAULT_PAGE_SIZE, MAXIMUM_PAGE_SIZE);
        // Clamping both ends to the size keeps subList from throwing on an offset past the end:
        // with 5 matches, offset 4 and limit 2 give from 4 and to 5, one entry, while offset 9
        // gives an empty page.
        int from = Math.min(sanitized.getOffset(), matching.size());
        int to = Math.min(from + sanitized.getLimit(), matching.size());
        List<Map.Entry<String, Article>> pageEntries = matching.subList(from, to);

        CollectionDocument<Article> document = new CollectionDocument<>(pageEntries.stream()
                .map(entry -> resource(entry.getKey(), entry.getValue()).build())
                .collect(Collectors.toList()));
        // distinct makes an author shared by several articles on the page appear only once in
        // included.
        pageEntries.stream().map(entry -> entry.getValue().getAuthor()).distinct()
                .forEach(author -> document.include(ResourceObject.builder(author, people.get(author)).build()));
        // Copies every query parameter except the page[...] ones, so sort and filter survive into
        // the paging links while the Pager sets offset and limit itself.
        UriBuilder collection = uriInfo.getAbsolutePathBuilder();
        uriInfo.getQueryParameters().forEach((name, values) -> {
            if (!name.startsWith("page[")) {
                collection.queryParam(name, values.toArray());
            }
        });
        Pager pager = new Pager(collection, DEFAULT_PAGE_SIZE);
        // Uses the unclamped offset and the total number of matches rather than the page length;
        // PagerTest shows that an offset past the end still gets self, first and prev links.
        document.setLinks(pager.createPagingLinks(sanitized.getOffset(), sanitized.getLimit(), matching.size()));
        return document;
    }

    @GET
    @Path("{id}")
    @JsonApiResource(type = "articles", attributes = Article.class)
    public synchronized ResourceDocument<Article> get(@PathParam("id") String id) {
        Article article = articles.get(id);
        if (article == null) {
            // Turns into a 404 response instead of a document with null data.
            throw new NotFoundException("No article " + id);
        }
        return resource(id, article).document();
    }

    @POST
    public synchronized Response create(@JsonApiRequest(idMode = IdMode.NONE, type = "articles", attributes = Article.class)
            ResourceDocument<Article> document) {
        // The data, its attributes and the author relationship may each be absent from a request;
        // all are checked before use, and any gap ends in a 400.
        ResourceObject<Article> data = document.getData();
        Object attributes = data != null ? data.getAttributes() : null;
        Relationship author = data != null ? data.getRelationship("author") : null;
        // The pattern variables article and toOne are bound only when every test passes, and the
        // later lines rely on them.
        if (!(attributes instanceof Article article) || !(author instanceof Relationship.ToOneRelationship toOne)
                || toOne.getData() == null || !people.containsKey(toOne.getData().getId())) {
            throw new BadRequestException("An article needs its attributes and a known author");
        }
        // author is @JsonIgnore, so it arrives unset and is filled in from the relationship's id.
        article.setAuthor(toOne.getData().getId());
        // One past the current count: with the 5 seeded articles the first new id is "6"; no
        // endpoint here removes articles, so the ids stay dense.
        String id = String.valueOf(articles.size() + 1);
        articles.put(id, article);
        ResourceDocument<Article> stored = resource(id, article).document();
        // The Location header is taken from the stored representation's self link, so it matches
        // the body.
        return Response.created(URI.create(stored.getData().getSelfLink().getHref())).entity(stored).build();
    }

    private ResourceObject.Builder<Article> resource(String id, Article article) {
        return ResourceObject.builder(id, article)
                .linkSelf(uriInfo.getBaseUriBuilder().path(ArticleResource.class).path(id).build())
                .withRelationship("author", new Relationship.ToOneRelationship(new ResourceIdentifier("people", article.getAuthor())));
    }

    private String attribute(Article article, String name) {
        // A missing property gives an empty string, and a null property gives the text "null" from
        // the NullNode.
        return ATTRIBUTE_READER.valueToTree(article).path(name).asText();
    }

    private boolean matches(Article article, FilterParameter.Condition condition) {
        String value = attribute(article, condition.getProperty());
        // Only EQUALS compares whole values; any other operator is treated as containment, so
        // title=@Pag matches "Paging with links".
        if (condition.getOperator() == FilterParameter.Operator.EQUALS) {
            return value.equals(condition.getValue());
        }
        return value.contains(condition.getValue());
    }
}
