/*
 * Picks the first screen at launch. With a logged-in session it goes straight to
 * NannyStartingActivity. Otherwise it shows the splash layout and, after 2000 ms on the default
 * handler, opens GuideActivity with the "initial" extra. The login, register and demo buttons each
 * set the "initialized" preference and leave the splash before that delay ends.
 */
package com.mibevan.dolboming.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.utils.Utils;

public class SplashActivity extends ParentActivity {

    @InjectView(R.id.splash_menu)
    protected View splashMenu;

    @InjectView(R.id.splash_copyright)
    protected View splashCopy;

    private boolean loadCompleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() runs in this branch before any layout is set, so ButterKnife is never injected
        // and the delayed runnable is never posted.
        if (SessionHandler.isLogedIn()) {
            startActivity(NannyStartingActivity.buildIntent(this));
            finish();
        } else {
            setContentView(R.layout.activity_splash);
            ButterKnife.inject(this);
            // The runnable ends by calling finish, which also empties this handler's queue; the
            // jump can therefore fire at most once.
            getDefaultHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(SplashActivity.this, GuideActivity.class);
                    i.putExtra("initial", true);
                    startActivity(i);
                    SplashActivity.this.finish();

                }
            }, 2000);
        }
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @OnClick(R.id.splash_login)
    protected void onLoginClick() {
        Intent intent = new Intent(this, LoginActivity.class);
        // STR_PAGE selects the page LoginActivity opens; register reuses the same activity with
        // NANNY_SIGNUP instead.
        intent.putExtra(LoginActivity.STR_PAGE, LoginActivity.NANNY_LOGIN);
        startActivity(intent);
        // Only the three buttons write this preference; the timed jump to the guide leaves it
        // untouched.
        Utils.setPrefBool("initialized", true);
        finish();
    }

    @OnClick(R.id.splash_register)
    protected void onRegisterClick() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra(LoginActivity.STR_PAGE, LoginActivity.NANNY_SIGNUP);
        startActivity(intent);
        Utils.setPrefBool("initialized", true);
        finish();
    }

    @OnClick(R.id.splash_demo)
    protected void onDemoClick() {
        Utils.setPrefBool("initialized", true);
        startActivity(NannyStartingActivity.buildIntent(this));
        finish();
    }

    /**
     * Cancels the timed jump to the guide, so a button's choice is not covered by it.
     */
    @Override
    public void finish() {
        // A null token removes every pending callback and message on this handler, not only the
        // splash runnable.
        getDefaultHandler().removeCallbacksAndMessages(null);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        if (loadCompleted)
            super.onBackPressed();
    }
}
