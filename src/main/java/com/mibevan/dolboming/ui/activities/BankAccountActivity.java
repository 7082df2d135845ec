package com.mibevan.dolboming.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mibevan.dolboming.R;

/**
 * The account to pay into, opened from the drawer's bank account entry.
 */
public class BankAccountActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        getSupportActionBar().setTitle(R.string.menu_bank_account);
        ((TextView) ButterKnife.findById(this, R.id.info_body)).setText(R.string.content_bank_account);
    }
}
