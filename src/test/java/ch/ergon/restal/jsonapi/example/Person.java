/*
 * The attribute class for resources of type "people", which are the article authors in this
 * example.
 */
package ch.ergon.restal.jsonapi.example;

import com.fasterxml.jackson.annotation.JsonTypeName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@JsonTypeName("people")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Person {
    private String name;
}
