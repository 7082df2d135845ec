// Stand-in for the Facebook SDK 3 Request, which cannot be had here: only the "me" request. It
// answers on the main looper with the user the session was opened as (see Session for the
// setting), or with an error and no user when facebook.fail is "me" or the session is not open.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

    /** Told the answer of a "me" request. */
    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final GraphUserCallback callback;

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    public void executeAsync() {
        final GraphUser user;
        final Response response;
        if (session == null || !session.isOpened()) {
            user = null;
            response = new Response(new Exception("The session is not open"));
        } else if (session.meFails) {
            user = null;
            response = new Response(new Exception("The me request failed (stand-in setting facebook.fail=me)"));
        } else {
            user = new GraphUser(session.userId, session.userName, session.userEmail);
            response = new Response(null);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(user, response);
                }
            }
        });
    }
}
