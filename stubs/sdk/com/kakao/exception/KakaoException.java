// Stand-in for the Kakao SDK 1 KakaoException, which cannot be had here (see com.kakao.Session for
// the setting): why a session closed.
package com.kakao.exception;

public class KakaoException extends Exception {
    public KakaoException(String message) {
        super(message);
    }
}
