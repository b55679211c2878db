/*
 * Stand-in for sardine-android's multistatus response model (that library is not served here):
 * one <response> of a WebDAV multistatus answer, its href, its status line and the properties of
 * its successful propstat, by local name.
 */
package com.thegrizzlylabs.sardineandroid.model;

import java.util.HashMap;
import java.util.Map;

public class Response {
    public String href;
    public String status;
    public final Map<String, String> properties = new HashMap<>();

    public String getHref() {
        return href;
    }

    public String getStatus() {
        return status;
    }

    /** A property's text by its local name (getcontenttype, getcontentlength, ...), or null. */
    public String getProperty(String localName) {
        return properties.get(localName);
    }
}
