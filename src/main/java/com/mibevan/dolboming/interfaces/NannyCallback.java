/*
 * Success and failure hooks, each given the Handler that drove the operation.
 */
package com.mibevan.dolboming.interfaces;

import android.os.Handler;

public interface NannyCallback {
    void success(Handler h);

    void failure(Handler h);
}
