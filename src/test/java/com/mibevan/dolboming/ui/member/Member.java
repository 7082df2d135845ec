package com.mibevan.dolboming.ui.member;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mibevan.dolboming.ui.Screens;
import com.mibevan.dolboming.ui.activities.ParentActivity;
import com.mibevan.dolboming.utils.App;

/** Shared steps of the member tests: open a screen, read a view. */
final class Member {
    private Member() {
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

    /** Runs the main looper, a second of its clock at a time, until the screen's progress is put away. */
    static void progressEnds(ParentActivity screen) {
        Screens.waitFor(() -> {
            Screens.idleFor(1000);
            return !screen.isProgressing();
        });
    }

    /** The list's row at that position, bound by its adapter as the list does while scrolling. */
    static android.view.View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
