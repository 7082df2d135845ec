// Stand-in for the Facebook SDK 3 SessionState, which cannot be had here (see Session for the
// setting). CREATED and CLOSED are the stand-in's own states before opening and after closing.
package com.facebook;

public enum SessionState {
    CREATED,
    OPENED,
    CLOSED_LOGIN_FAILED,
    CLOSED
}
