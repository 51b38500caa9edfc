/*
 * Immutable pair of an id and a display name, both fixed in the constructor.
 */
package com.dev.audio.reader.direct;

public class Contact {

    private final String id;
    private final String name;

    public Contact(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
