// Stand-in for the Facebook SDK 3 GraphUser, which cannot be had here (see com.facebook.Session
// for the setting): the user a "me" request answers with. Its only property is "email"; it has
// no location.
package com.facebook.model;

public class GraphUser {
    private final String id;
    private final String name;
    private final String email;

    public GraphUser(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Always null: the stand-in user has no location. */
    public String getLocation() {
        return null;
    }

    /** The "email" property; null for any other name. */
    public Object getProperty(String propertyName) {
        return "email".equals(propertyName) ? email : null;
    }

    @Override
    public String toString() {
        return "GraphUser{id=" + id + ", name=" + name + ", email=" + email + "}";
    }
}
