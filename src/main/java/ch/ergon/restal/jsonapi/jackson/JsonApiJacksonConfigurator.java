/*
 * Prepares a Jackson ObjectMapper for JSON:API in two steps. It registers one module with custom
 * handlers for relationships, link objects and resource objects, then registers as polymorphic
 * subtypes the classes annotated with JsonTypeName that are found under each given package prefix.
 * Classpath scans are stored per prefix in a static cache shared by all callers, so configuring
 * several mappers with the same prefix reuses the first scan.
 */
package ch.ergon.restal.jsonapi.jackson;

import ch.ergon.restal.jsonapi.LinkObject;
import ch.ergon.restal.jsonapi.document.data.Relationship;
import ch.ergon.restal.jsonapi.document.data.ResourceObject;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.google.common.base.Throwables;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.reflections.Reflections;
import org.reflections.scanners.SubTypesScanner;
import org.reflections.scanners.TypeAnnotationsScanner;

public final class JsonApiJacksonConfigurator {

    /**
     * Runs on a cache miss and returns the annotated types found under the prefix as an array, the
     * form registerSubtypes accepts.
     */
    private static final CacheLoader<String, Class<?>[]> JSON_SUBTYPE_LOADER = new CacheLoader<String, Class<?>[]>() {

        @Override
        public Class<?>[] load(String prefix) throws Exception {
            Reflections reflections = new Reflections(prefix, new TypeAnnotationsScanner(), new SubTypesScanner());
            Set<Class<?>> jsonSubtypes = reflections.getTypesAnnotatedWith(JsonTypeName.class);
            return jsonSubtypes.toArray(new Class<?>[jsonSubtypes.size()]);
        }
    };

    /**
     * Keyed by package prefix with no eviction, so for the life of the class each prefix is
     * scanned once and later lookups are served from memory.
     */
    private static final LoadingCache<String, Class<?>[]> JSON_SUBTYPES = CacheBuilder.newBuilder().build(JSON_SUBTYPE_LOADER);

    private JsonApiJacksonConfigurator() {
    }

    /**
     * Registers de/serializers and searches for classes annotated with {@link JsonTypeName} in the given package prefixes.
     */
    public static void configure(ObjectMapper objectMapper, String... packagePrefixes) {
        // Serializers are registered before subtypes. An empty prefix list leaves only the
        // serializers registered.
        registerSerializers(objectMapper);
        for (String prefix : packagePrefixes) {
            registerJsonTypeNames(objectMapper, prefix);
        }
    }

    public static void registerSerializers(ObjectMapper objectMapper) {
        SimpleModule module = new SimpleModule();

        // Only LinkObject is handled in both directions. Relationship and ResourceObject get
        // deserializers only, so on output they use the mapper's default bean serialization.
        module.addDeserializer(Relationship.class, new RelationshipDeserializer());

        module.addSerializer(LinkObject.class, new LinkObjectSerializer());
        module.addDeserializer(LinkObject.class, new LinkObjectDeserializer());

        module.addDeserializer(ResourceObject.class, new ResourceObjectDeserializer());

        objectMapper.registerModule(module);
    }

    public static void registerJsonTypeNames(ObjectMapper objectMapper, String packagePrefix) {
        try {
            objectMapper.registerSubtypes(JSON_SUBTYPES.get(packagePrefix));
        } catch (ExecutionException e) {
            // A failed scan reaches the caller as an ExecutionException from the cache. It is
            // wrapped in an unchecked exception so callers need not declare it.
            throw Throwables.propagate(e);
        }
    }
}
