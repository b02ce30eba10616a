package ch.ergon.restal.jsonapi.example;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Only title is written as an attribute. The author travels as the "author" relationship, and
 * create fills it from there.
 */
@JsonTypeName("articles")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Article {
    private String title;

    /**
     * The id of the author, served as the "author" relationship.
     */
    @JsonIgnore
    private String author;
}
