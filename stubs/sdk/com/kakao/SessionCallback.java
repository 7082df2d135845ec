// Stand-in for the Kakao SDK 1 SessionCallback, which cannot be had here (see Session for the
// setting): told when the current session opens or closes.
package com.kakao;

import com.kakao.exception.KakaoException;

public interface SessionCallback {
    void onSessionOpening();

    void onSessionOpened();

    void onSessionClosed(KakaoException exception);
}
