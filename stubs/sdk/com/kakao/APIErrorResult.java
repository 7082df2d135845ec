// Stand-in for the Kakao SDK 1 APIErrorResult, which cannot be had here (see Session for the
// setting): the failure a MeResponseCallback is told of, with a message.
package com.kakao;

public class APIErrorResult {
    private final String message;

    public APIErrorResult(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "APIErrorResult{" + message + "}";
    }
}
