// Stand-in for the Kakao SDK 1 UserManagement, which cannot be had here (see Session for the
// setting): only requestMe, answered on the main looper with the user the current session was
// opened as; onSessionClosedFailure when the session is not open, onFailure when kakao.fail is
// "me".
package com.kakao;

import android.os.Handler;
import android.os.Looper;

public class UserManagement {
    private UserManagement() {
    }

    public static void requestMe(final MeResponseCallback callback) {
        final Session session = Session.getCurrentSession();
        final boolean opened = session.isOpened();
        final boolean fails = session.meFails;
        final UserProfile profile = session.profile;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!opened) {
                    callback.onSessionClosedFailure(new APIErrorResult("The session is not open"));
                } else if (fails) {
                    callback.onFailure(new APIErrorResult("The me request failed (stand-in setting kakao.fail=me)"));
                } else {
                    callback.onSuccess(profile);
                }
            }
        });
    }
}
