// Stand-in for Appsee, a session recorder, which cannot be had here: it records and sends
// nothing.
package com.appsee;

public class Appsee {
    private Appsee() {
    }

    public static void start(String apiKey) {
    }

    public static void setUserId(String userId) {
    }
}
