// Stand-in for the Kakao SDK 1 MeResponseCallback, which cannot be had here (see Session for the
// setting): told the answer of UserManagement.requestMe. onNotSignedUp is part of the callback
// but the stand-in never calls it.
package com.kakao;

public abstract class MeResponseCallback {
    protected abstract void onSuccess(UserProfile userProfile);

    protected abstract void onNotSignedUp();

    protected abstract void onSessionClosedFailure(APIErrorResult errorResult);

    protected abstract void onFailure(APIErrorResult errorResult);
}
