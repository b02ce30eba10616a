/*
 * Starts a JDK HttpServer on localhost that passes every request to Jersey, configured with the
 * article resource, a Jackson provider built on a JSON:API-configured mapper, and the exception
 * mapper for Jackson errors.
 */
package ch.ergon.restal.jsonapi.example;

import ch.ergon.restal.jsonapi.jackson.JacksonExceptionMapper;
import ch.ergon.restal.jsonapi.jackson.JsonApiJacksonConfigurator;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.glassfish.jersey.server.ContainerFactory;
import org.glassfish.jersey.server.ResourceConfig;

/**
 * Serves {@link ArticleResource} on http://localhost:8080/ (the port from the system property "port") until stopped.
 */
public final class ExampleServer {

    private ExampleServer() {
    }

    public static void main(String[] args) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        // Configured with this example package, which holds the Article and Person attribute
        // classes the resource reads and writes.
        JsonApiJacksonConfigurator.configure(mapper, "ch.ergon.restal.jsonapi.example");
        ResourceConfig config = new ResourceConfig()
                .register(ArticleResource.class)
                .register(new JacksonJsonProvider(mapper))
                .register(JacksonExceptionMapper.class);

        // Read from a system property, for example -Dport=9090, with 8080 when it is unset.
        int port = Integer.getInteger("port", 8080);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        // The root context passes every path to Jersey, so the resource answers at /articles.
        server.createContext("/", ContainerFactory.createContainer(HttpHandler.class, config));
        server.start();
        System.out.println("Serving http://localhost:" + port + "/articles");
    }
}
