/*
 * Runs the email sign-up screen: the register button triggers annotation-based validation of the
 * two fields, a pass sends a registration request, and the server's answer either opens first-time
 * profile setup or shows an error. The same requestRegister also builds Facebook and Kakao
 * requests from the passed type and third-party id, token and name. The host activity is cast to
 * ParentActivity to toggle a progress indicator, which is switched on before each request and off
 * in both network callbacks. The fragment is on the shared event bus only between onResume and
 * onPause.
 */
package com.mibevan.dolboming.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.mibevan.dolboming.R;
import com.mibevan.dolboming.controller.BusProvider;
import com.mibevan.dolboming.controller.Installation;
import com.mibevan.dolboming.controller.SessionHandler;
import com.mibevan.dolboming.data.NannyResponse;
import com.mibevan.dolboming.data.UserAccount;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.ui.activities.BaseActivity;
import com.mibevan.dolboming.ui.activities.LoginActivity;
import com.mibevan.dolboming.ui.activities.ParentActivity;
import com.mibevan.dolboming.ui.activities.SetUserInfoActivity;
import com.mibevan.dolboming.utils.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpStatus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterFragment extends IndexFragment implements Validator.ValidationListener {

    private static final String LOG_TAG = RegisterFragment.class.getSimpleName();
    /**
     * Saripaar checks the email field first (Order 1): it must be non-blank after trimming and
     * well-formed, and each failed rule carries the string resource shown as its toast.
     */
    @Email(messageResId = R.string.alert_invalid_email)
    @NotEmpty(messageResId = R.string.alert_email_empty, trim = true)
    @Order(1)
    @InjectView(R.id.nanny_register_email) protected EditText etEmail;
    /**
     * Checked second, the password must be non-empty and at least six characters, so "abc12" fails
     * the Password rule.
     */
    @NotEmpty(messageResId = R.string.alert_password_empty)
    @Order(2)
    @Password(messageResId = R.string.alert_invalid_password, min = 6)
    @InjectView(R.id.nanny_register_password) protected EditText etPassword;

    private Context mContext;
    private Validator mValidator;

    /**
     * The index is kept twice, on the instance through setIndex and in the arguments under
     * INDEX_TITLE; the arguments copy is what survives when the system re-creates the fragment,
     * since fields set after construction are not kept.
     */
    public static RegisterFragment newInstance(int index) {
        RegisterFragment fragment = new RegisterFragment();
        fragment.setIndex(index);

        Bundle bundle = new Bundle();
        bundle.putInt(INDEX_TITLE, index);
        fragment.setArguments(bundle);

        return fragment;
    }

    public RegisterFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_nanny_register, container, false);
        mContext = getActivity();
        // Injection must follow inflation and come before the typeface and validator setup below,
        // which use etPassword and the annotated fields.
        ButterKnife.inject(this, contentView);
        setHasOptionsMenu(true);
        // Force typeface
        etPassword.setTypeface(Typeface.DEFAULT);
        // The validator reads the annotations on this fragment's fields and reports back through
        // the two listener methods below.
        mValidator = new Validator(this);
        mValidator.setValidationListener(this);
        // Set Title
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        if(actionBar != null) {
            actionBar.setTitle(R.string.menu_signup);
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_signup, menu);
    }

    /**
     * Turns progress on and posts a Facebook login event on the shared bus; nothing in this method
     * turns progress off again.
     */
    @OnClick(R.id.nanny_facebook_register) protected void onFacebookRegisterClick() {
        ((ParentActivity) (mContext)).setProgressable(true);
        BusProvider.getInstance().post(new LoginActivity.NannyFacebookLoginEvent());
    }

    @OnClick(R.id.nanny_register_action) protected void onRegisterClick() {
        mValidator.validate();
    }

    /**
     * Email sign-up passes empty strings for the third-party id, token and name, and the request
     * builder adds none of them because regType is "email".
     */
    @Override
    public void onValidationSucceeded() {
        String email = etEmail.getText().toString();
        String password = etPassword.getText().toString();

        // Request to register
        requestRegister("email", email, password, "", "", "");
    }

    /**
     * Only the first rule message of the first error is toasted and the rest are dropped until the
     * next attempt; a null or empty list shows nothing.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        if (errors != null && errors.size() > 0
                && errors.get(0).getFailedRules() != null && errors.get(0).getFailedRules().size() > 0) {
            String error = errors.get(0).getFailedRules().get(0).getMessage(mContext);
            Utils.showToast(error);
        }
    }

    public void requestRegister(final String regType, final String email, final String pass, final String thirdId, final String token, final String name) {
        ((ParentActivity) mContext).setProgressable(true);

        final String deviceUid = Installation.getId(getActivity());
        final String phoneNumber = Utils.getPhoneNumber();

        NannyRestClient.getClient().postRegister(new HashMap<String, String>() {
            {
                put("regType", regType);
                if (!TextUtils.isEmpty(email)) {
                    put("email", email);
                }
                if (!TextUtils.isEmpty(pass)) {
                    put("password", pass);
                }
                if (!TextUtils.isEmpty(deviceUid)) {
                    put("deviceuid", deviceUid);
                }
                if (!TextUtils.isEmpty(phoneNumber)) {
                    put("mobile", phoneNumber);
                }
                // Third-party fields are added even when empty, unlike the checked fields above; a
                // regType other than facebook or kakao adds none of them.
                if ("facebook".equals(regType)) {
                    put("facebookId", thirdId);
                    put("facebookToken", token);
                    put("name", name);
                }
                if("kakao".equals(regType)){
                    put("kakaoId",thirdId);
                    put("kakaoToken",token);
                    put("name",name);
                }
            }
        }, new Callback<NannyResponse<JsonElement>>() {
            @Override
            public void success(NannyResponse<JsonElement> nannyResponse, Response response) {
                Utils.logUser("Success - Sign-up Request");
                // Registration counts as done only when the response holds an account with a
                // nonzero user id. The session is then saved with the password as typed; any
                // other answer shows the generic error.
                UserAccount user = Utils.getObjectFromJson(nannyResponse, "account", UserAccount.class);
                if (user != null) {
                    int userId = user.getUserId();
                    if (userId != 0) {
                        // Save user infomation to local storage
                        SessionHandler.save(user, pass);
                        // Setup opens in MODE_FIRST and the host, which must also be a
                        // BaseActivity, is finished so sign-up is removed from the back stack.
                        Intent intent = new Intent(mContext, SetUserInfoActivity.class);
                        intent.putExtra("mode", SetUserInfoActivity.MODE_FIRST);
                        mContext.startActivity(intent);
                        ((BaseActivity) mContext).finish();
                    } else {
                        Utils.showToast(R.string.error_register);
                    }
                } else {
                    // ACCOUNT INFO IS NULL
                    Utils.showToast(R.string.error_register);
                }
                ((ParentActivity) mContext).setProgressable(false);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.logUser("Failure - Sign-up Request");
                Utils.logDebug(LOG_TAG, "Error : " + error);
                // A 409 Conflict means the account already exists: email and facebook types get
                // their own duplicate message, while any other type with a 409 shows no toast.
                // Every other failure, including a null error or one with no HTTP response, shows
                // the generic error.
                if (error != null && error.getResponse() != null && error.getResponse().getStatus() == HttpStatus.SC_CONFLICT) {
                    if("email".equals(regType)) {
                        Utils.showToast(R.string.error_duplicated_email);
                    }
                    else if("facebook".equals(regType)) {
                        Utils.showToast(R.string.error_duplicated_facebook);
                    }
                } else {
                    Utils.showToast(R.string.error_register);
                }
                ((ParentActivity) mContext).setProgressable(false);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Bus registration is paired with onResume, so the fragment gets events only while resumed and
     * is not left registered in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
    }
}
