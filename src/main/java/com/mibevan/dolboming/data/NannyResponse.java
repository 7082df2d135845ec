package com.mibevan.dolboming.data;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every API answer: the payload sits under "response". Gson fills T from that key, so
 * a missing key leaves getResponse() null.
 */
public class NannyResponse<T> {
    @SerializedName("response")
    private T response;

    public T getResponse() {
        return response;
    }
}
