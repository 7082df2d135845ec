package com.mibevan.dolboming.ui.member;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.ui.Screens;
import com.mibevan.dolboming.ui.activities.SigninActivity;
import com.mibevan.dolboming.utils.App;

/** Shared steps of the member tests: sign in through the sign-in screen, open a screen, read a view. */
final class Member {
    private Member() {
    }

    /** Signs in with the seed's account (mom@example.com, user 1, unless another is given). */
    static void signIn(Screens screens, String email, String password) {
        Activity signin = screens.open(SigninActivity.buildIntent(App.getAppContext()));
        ((EditText) signin.findViewById(R.id.signin_email)).setText(email);
        ((EditText) signin.findViewById(R.id.signin_password)).setText(password);
        Screens.click(signin, R.id.signin_complete);
        Screens.waitFor(SessionHandler::isLogedIn);
        Screens.next(signin); // the starting screen it went on to
    }

    static void signIn(Screens screens) {
        signIn(screens, "mom@example.com", "dolbom1234");
    }

    static <T extends Activity> T open(Screens screens, Class<T> type) {
        return screens.open(new Intent(App.getAppContext(), type));
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(android.view.View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The list's row at that position, bound by its adapter as the list does while scrolling. */
    static android.view.View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
