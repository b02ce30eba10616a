/*
 * Maps any Jackson parsing or binding failure that reaches the JAX-RS runtime to a 400 Bad Request
 * whose body is a JSON:API error document, using the exception message as the error detail.
 */
package ch.ergon.restal.jsonapi.jackson;

import ch.ergon.restal.jsonapi.document.error.ErrorData;
import ch.ergon.restal.jsonapi.document.error.ErrorDocument;

import com.fasterxml.jackson.core.JsonProcessingException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

@Provider
public class JacksonExceptionMapper implements ExceptionMapper<JsonProcessingException> {

    @Override
    public Response toResponse(JsonProcessingException exception) {
        ErrorData error = ErrorData.builder().title("Unable to parse JSON input").detail(exception.getMessage()).build();
        return Response.status(Response.Status.BAD_REQUEST).entity(new ErrorDocument(error)).build();
    }
}
