/*
 * Shows and edits the signed-in user's profile: name, phone, address, home type and size, and up
 * to three children. onCreate fills the form from SessionHandler and builds the validators.
 * Submitting runs those validators in order, gathers the fields into a map, checks the login
 * through a retry handler and then sends the update, saving the returned account back into
 * SessionHandler. The mode extra from the launching intent decides whether a skip menu item
 * appears and whether leaving goes on to the list screen or just closes. A progress flag set
 * around the request also blocks the back key.
 */
package com.mibevan.dolboming.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.controller.Validator;
import com.mibevan.dolboming.data.NannyResponse;
import com.mibevan.dolboming.data.UserAccount;
import com.mibevan.dolboming.interfaces.NannyCallback;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.network.NannyRetryHandler;
import com.mibevan.dolboming.ui.views.NannyAddChildView;
import com.mibevan.dolboming.ui.views.TextImageButtonView;
import com.mibevan.dolboming.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SetUserInfoActivity extends ParentActivity {

    private static final String LOG_TAG = SetUserInfoActivity.class.getSimpleName();

    public static final int MODE_FIRST = 1;
    public static final int MODE_UPDATE = 2;
    /**
     * Request code that onActivityResult matches to pick up the post code screen's result.
     */
    private static final int REQ_GET_POST_CODE = 1;
    /**
     * Stays 0 until it is read from the intent extras; a 0 after that means the screen was opened
     * without a mode, and it finishes at once.
     */
    private int mode;

    @InjectView(R.id.input_personal_name)
    protected EditText etName;

    @InjectView(R.id.input_personal_phone)
    protected EditText etPhone;

    @InjectView(R.id.input_personal_child)
    protected ViewGroup viewChildArea;


    @InjectView(R.id.input_personal_postcode)
    protected TextImageButtonView btPostCode;

    @InjectView(R.id.input_personal_address1)
    protected TextImageButtonView btAddressFirst;

    @InjectView(R.id.input_personal_address2)
    protected EditText etAddressDetail;


    @InjectView(R.id.input_personal_home_type)
    protected Spinner spHomeType;

    @InjectView(R.id.input_personal_home_size)
    protected EditText etHomeSize;

    /**
     * onInputActionClick checks these in insertion order and stops at the first failure, so only
     * one message shows at a time.
     */
    ArrayList<Validator> validators = new ArrayList<Validator>();
    Validator.Callback validatorCb = new Validator.Callback() {
        @Override
        public void success() {

        }

        // Turns a validation error into a toast built from the validator's title, plus its length
        // limit for MIN or MAX. It then moves focus to the failing input when that input is set.
        @Override
        public void failure(Validator v, Validator.Error error) {
            switch (error) {
                case EMPTY:
                    Utils.showToast(v.getTitle()+"을(를) 입력해주세요.");
                    break;
                case MIN:
                    Utils.showToast(v.getTitle() + "은(는) 최소 "+v.getMin()+"자 이상 입력해야합니다.");
                    break;
                case MAX:
                    Utils.showToast(v.getTitle() + "은(는) 최대 "+v.getMax()+"자까지 입력가능합니다.");
                    break;
                case NO_MATCH:
                    Utils.showToast("올바른 "+v.getTitle()+" 형식을 입력해주세요.");
                    break;
            }

            if (v.getTarget() != null)
                v.getTarget().requestFocus();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_info);
        ButterKnife.inject(this);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // getExtras returns null when the intent carries no extras, which leaves mode at 0.
        Bundle recv = getIntent().getExtras();
        if (recv != null) {
            mode = recv.getInt("mode", 0);
        }

        // Without a mode nothing is set up: the activity finishes and shows a bad-request toast.
        if (mode == 0) {
            finish();
            Utils.showToast(R.string.alert_bad_request);
        } else {
            //SPINNER ADAPTER
            ArrayAdapter<CharSequence> homeTypeAdapter = ArrayAdapter
                    .createFromResource(this, R.array.home_type,
                            R.layout.spinner_item);
            homeTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
            spHomeType.setAdapter(homeTypeAdapter);
            // The saved home type string is mapped to its position in the same array resource that
            // backs the spinner, so the spinner opens on the stored choice.
            String[] arrayHomeType = getResources().getStringArray(R.array.home_type);
            spHomeType.setSelection(Utils.getIndexFromArray(arrayHomeType, SessionHandler.getHomeType()));

            //set ui data from SessionHandler
            etName.setText(SessionHandler.getName());
            etPhone.setText(SessionHandler.getMobile());

            // The button keeps its own text when no address has been saved.
            if (!TextUtils.isEmpty(SessionHandler.getAddress())) {
                btAddressFirst.setText(SessionHandler.getAddress());
            }
            etAddressDetail.setText(SessionHandler.getAddressDetail());
            etHomeSize.setText(SessionHandler.getHomeSize());

            // Saved children are stored as a gender letter plus an age in months, separated by
            // semicolons. split drops trailing empty pieces, and an empty string still yields one
            // empty element, which the isEmpty check below skips. For example, "M012;F003;" gives
            // two entries: "M" with 12 months and "F" with 3.
            String[] childrenArr = SessionHandler.getChilren().split(";");
            if (childrenArr.length > 0) {

                boolean hasChildren = false;
                for (int i = 0; i < childrenArr.length; i++) {
                    if (!TextUtils.isEmpty(childrenArr[i])) {

                        // The area is cleared only once, just before the first saved child is
                        // added, so its layout content stays when no saved entry is non-empty.
                        if (!hasChildren) {
                            viewChildArea.removeAllViews();
                        }
                        hasChildren = true;
                        String gender = childrenArr[i].substring(0,1);
                        int monthOfAge = Integer.valueOf(childrenArr[i].substring(1));
                        viewChildArea.addView(new NannyAddChildView(gender, monthOfAge, this));
                    }
                }
            }


            //validate init
            validators.add(new Validator().in(etName).min(2).max(10).title(etName.getHint().toString()));
            // Together with the name rule just above, the limits are: name 2 to 10 characters,
            // phone 10 to 11 digits, address detail at most 100, and home size 1 to 3 digits. The
            // name and phone messages take their titles from the inputs' hints.
            validators.add(new Validator().in(etPhone).min(10).max(11).type(Validator.Type.NUMBER).title(etPhone.getHint().toString()));
            validators.add(new Validator().in(etAddressDetail).max(100).title(getResources().getString(R.string.title_address)));
            validators.add(new Validator().in(etHomeSize).min(1).max(3).type(Validator.Type.NUMBER).title(getResources().getString(R.string.title_home_size)));

        }
    }

    @OnClick(R.id.input_personal_add_child)
    protected void onAddChildClick() {
        // Adds an empty child row, up to three rows in total, counting any rows restored in
        // onCreate.
        if (viewChildArea != null && viewChildArea.getChildCount() < 3) {
            viewChildArea.addView(new NannyAddChildView(this));
        }
    }

    @OnClick({R.id.input_personal_postcode, R.id.input_personal_address1})
    protected void onPostCodeClick() {
        Intent intent = new Intent(this, PostCodeActivity.class);
        startActivityForResult(intent, REQ_GET_POST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_GET_POST_CODE:
                // On RESULT_OK the chosen post code and address fill both buttons, and the detail
                // field is enabled for the rest of the address. Any other result changes nothing.
                if (resultCode == RESULT_OK) {
                    String postCode = data.getStringExtra("postcode");
                    String address = data.getStringExtra("address");
                    btPostCode.setText(postCode);
                    btAddressFirst.setText(address);
                    etAddressDetail.setEnabled(true);
                }
                break;
        }
    }

    @OnClick(R.id.input_personal_action)
    protected void onInputActionClick() {
        // Stops at the first failing validator; its callback has already shown the message, so no
        // request is sent.
        for (int i = 0; i < validators.size(); i++) {
            if (!validators.get(i).validate(validatorCb)) {
                return;
            }
        }

        // Marks the screen busy before any network work. Every path below that ends the request
        // sets this back to false, and onBackPressed ignores the back key while it is set.
        setProgressable(true);

        final String _name = etName.getText().toString().trim();
        final String _phone = etPhone.getText().toString().trim();
        final String _address = btAddressFirst.getText();
        final String _addressDetail = etAddressDetail.getText().toString().trim();
        final String _homeType = spHomeType.getSelectedItem().toString();

        final int _homeSize = Integer.parseInt(etHomeSize.getText().toString());
        final String _children;
        String children = "";
        // Walks the rows from last to first, so the string lists children in reverse of their
        // screen order, and rows whose age is still 0 are skipped. For example, rows M/12 then F/5
        // put the F entry first, each age passed to getZeroedNum with width 3 and followed by a
        // semicolon.
        for (int i = viewChildArea.getChildCount() - 1; i >= 0; i--) {
            View child = viewChildArea.getChildAt(i);
            if (child != null && child instanceof NannyAddChildView) {
                if (((NannyAddChildView) child).getMonthOfAge() != 0) {
                    children += ((NannyAddChildView) child).getGender() + Utils.getZeroedNum(((NannyAddChildView) child).getMonthOfAge(), 3) + ";";
                }
            }
        }
        _children = children;

        // The update is sent only from the login check's success branch. On failure a session
        // error is shown, the busy flag is cleared, and nothing is sent.
        NannyCallback cb = new NannyCallback() {
            @Override
            public void success(Handler h) {
                NannyRestClient.getClient().updateAccountInfo(SessionHandler.getId(), new HashMap<String, String>() {{
                    put("name", _name);
                    put("mobile", _phone);
                    put("address1", _address);
                    put("address2", _addressDetail);
                    put("children", !TextUtils.isEmpty(_children) ? _children : "");

                    // Home type and size are added only as a pair, and only when a type is
                    // selected and the size is above zero; otherwise the request leaves out both.
                    if (!TextUtils.isEmpty(_homeType) && _homeSize > 0) {
                        put("homeSize", String.valueOf(_homeSize));
                        put("homeType", _homeType);
                    }
                }}, new retrofit.Callback<NannyResponse<JsonElement>>() {
                    @Override
                    public void success(NannyResponse<JsonElement> nannyResponse, Response response) {
                        Utils.logUser("Success - Updating User Info");
                        // The reply's account object replaces the session's stored user before
                        // moving on, so later screens read the updated values.
                        UserAccount user = Utils.getObjectFromJson(nannyResponse, "account", UserAccount.class);
                        SessionHandler.save(user);
                        setProgressable(false);
                        goNext();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Utils.logUser("Failure - Updating User Info");
                        Utils.showToast(getResources().getString(R.string.error_update_fail, getResources().getString(R.string.title_additional)));
                        setProgressable(false);
                    }
                });
            }

            @Override
            public void failure(Handler h) {
                Utils.showToast(R.string.error_session);
                setProgressable(false);
            }
        };

        // cb is handed to the retry handler, and the login check is requested by sending it
        // MSG_LOGIN_CHECK.
        NannyRetryHandler nh = new NannyRetryHandler(cb);
        nh.sendEmptyMessage(NannyRetryHandler.MSG_LOGIN_CHECK);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Skip is offered only in the first-run mode; in update mode no menu items are added.
        if (mode == MODE_FIRST) {
            getMenuInflater().inflate(R.menu.menu_info_skip, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up and skip both leave without saving the form, handled here alone so the parent's
            // up handling does not leave a second time.
            case android.R.id.home:
            case R.id.action_skip:
                goNext();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while an update request is running; otherwise it leaves the same way as
        // skip, without saving the form.
        if (!isProgressing()) {
            goNext();
        }
    }

    private void goNext() {
        // First run goes on to the list screen, where CLEAR_TOP reuses an instance already in the
        // task by clearing the activities above it. Both modes then close this screen.
        if (mode == MODE_FIRST) {
            startActivity(new Intent(this, NannyV2ListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        finish();
    }
}
