// Stand-in for the Facebook SDK 3 Response, which cannot be had here (see Session for the
// setting): it carries only the error of a request, null when the request succeeded.
package com.facebook;

public class Response {
    private final Exception error;

    Response(Exception error) {
        this.error = error;
    }

    public Exception getError() {
        return error;
    }
}
