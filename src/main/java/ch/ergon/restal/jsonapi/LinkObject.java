/*
 * Represents one link as an href string plus optional metadata. The static fromUri factories turn
 * a URI into its string form and can attach metadata through the Lombok-generated setter.
 */
package ch.ergon.restal.jsonapi;

import java.net.URI;

import javax.annotation.Nullable;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class LinkObject {

    public static LinkObject fromUri(URI uri) {
        return new LinkObject(uri.toString());
    }

    public static LinkObject fromUri(String uri) {
        return new LinkObject(uri);
    }

    public static LinkObject fromUri(URI uri, Metadata meta) {
        LinkObject linkObject =  new LinkObject(uri.toString());
        linkObject.setMeta(meta);
        return linkObject;
    }

    public LinkObject(String href) {
        setHref(href);
    }

    private String href;

    @Nullable
    private Metadata meta;
}
