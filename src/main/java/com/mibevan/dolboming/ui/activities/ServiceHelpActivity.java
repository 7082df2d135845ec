/*
 * Shows the service help screen: it loads the info layout, sets the action bar title to the help
 * menu's label and fills the layout's body text view with the help text.
 */
package com.mibevan.dolboming.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mibevan.dolboming.R;

/**
 * How the service works, opened from the drawer's help entry.
 */
public class ServiceHelpActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        getSupportActionBar().setTitle(R.string.menu_help);
        ((TextView) ButterKnife.findById(this, R.id.info_body)).setText(R.string.content_service_help);
    }
}
