/*
 * Email login screen that validates two fields, posts the credentials to the server and reacts to
 * its reply. A login click runs the Saripaar validator over the annotated fields; on success the
 * entered values go to requestLogin, and on failure the first broken rule's message is toasted.
 * requestLogin also serves facebook and kakao logins through its type, id and token arguments. It
 * turns the host's progress indicator on, and each reply callback turns it off. The host is cast
 * to ParentActivity, BaseActivity, ActionBarActivity and SessionFragmentChanger, so it must be all
 * of them.
 */
package com.mibevan.dolboming.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Button;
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
import com.mibevan.dolboming.interfaces.SessionFragmentChanger;
import com.mibevan.dolboming.network.NannyRestClient;
import com.mibevan.dolboming.ui.activities.BaseActivity;
import com.mibevan.dolboming.ui.activities.LoginActivity;
import com.mibevan.dolboming.ui.activities.ParentActivity;
import com.mibevan.dolboming.utils.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpStatus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginFragment extends IndexFragment implements Validator.ValidationListener {

    private static final String LOG_TAG = "LoginFragment";

    // EditText에 Validation 설정은 여기서 해준다.
    @Email(messageResId = R.string.alert_invalid_email)
    @NotEmpty(messageResId = R.string.alert_email_empty)
    @InjectView(R.id.nanny_login_email)
    protected EditText etEmail;

    @NotEmpty(messageResId = R.string.alert_password_empty)
    @Password
    @InjectView(R.id.nanny_login_password)
    protected EditText etPassword;

    /**
     * Taken from getActivity in onCreateView and used for every host cast, toast and dialog. It is
     * null until the view exists, so requestLogin must not run before that.
     */
    private Context mContext;

	private SessionFragmentChanger fragmentListener;

    private Validator mValidator;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment LoginFragment.
     */
    public static LoginFragment newInstance(int index) {
        // The index goes both into the field and into the arguments Bundle. The framework keeps
        // arguments when it recreates the fragment, but not the field.
        LoginFragment fragment = new LoginFragment();
        fragment.setIndex(index);

        Bundle bundle = new Bundle();
        bundle.putInt(INDEX_TITLE, index);
        fragment.setArguments(bundle);

        return fragment;
    }

    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.fragment_nanny_login, container, false);
        mContext = getActivity();
        // Injection must come first, because etPassword is null before it and the Validator reads
        // the annotated fields.
        ButterKnife.inject(this, contentView);

        setHasOptionsMenu(true);
        // A password input type switches the field to a monospace face; resetting it to the
        // default keeps it matching the email field.
        etPassword.setTypeface(Typeface.DEFAULT);

        // EditText에 Validation 설정은 인젝션 후 위에서 이렇게 초기화 해준다.
        mValidator = new Validator(this);
        mValidator.setValidationListener(this);

        // The cast throws unless the host is an ActionBarActivity. The title is set only when the
        // host has an action bar.
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_login);
        }

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

		fragmentListener = (SessionFragmentChanger) getActivity();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_login, menu);
    }

	@OnClick(R.id.nanny_login_action)
    protected void onLoginClick() {
        Utils.logDebug(LOG_TAG, "onLoginClick()");
        // Results come back through onValidationSucceeded or onValidationFailed on this fragment.
        mValidator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        final String email = etEmail.getText().toString();
        final String password = etPassword.getText().toString();

        // The empty id and token do no harm here, since only the facebook and kakao types add them
        // to the request.
        requestLogin("email", email, password, "", "");
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Only the first error's first failed rule is shown, so an email failing both of its rules
        // yields a single toast.
        if (errors != null && errors.size() > 0) {
            if (errors.get(0).getFailedRules() != null && errors.get(0).getFailedRules().size() > 0) {
                String message = errors.get(0).getFailedRules().get(0).getMessage(mContext);
                Utils.showToast(message);
            }
        }
    }

    /**
     * loginType selects the extra fields sent and the message shown on a 403. pass may be empty
     * for third-party logins, and it is what the session saves on success.
     */
    public void requestLogin(final String loginType, final String email, final String pass, final String thirdId, final String token) {
        ((ParentActivity) mContext).setProgressable(true);
        final String deviceUid = Installation.getId(getActivity());
        final String phoneNumber = Utils.getPhoneNumber();

        // The parameter map is an anonymous HashMap filled in its initializer. regType and email
        // are always sent, while password, deviceuid and mobile are sent only when non-empty. For
        // example, a facebook login with an empty pass sends regType, email, facebookId and
        // facebookToken, plus deviceuid and mobile when known.
        NannyRestClient.getClient().postLogin(new HashMap<String, String>() {
            {
                put("regType", loginType);
                put("email", email);
                if (!TextUtils.isEmpty(pass)) {
                    put("password", pass);
                }
                if (!TextUtils.isEmpty(deviceUid)) {
                    put("deviceuid", deviceUid);
                }
                if (!TextUtils.isEmpty(phoneNumber)) {
                    put("mobile", phoneNumber);
                }
                if ("facebook".equals(loginType)) {
                    put("facebookId", thirdId);
                    put("facebookToken", token);
                }
                if ("kakao".equals(loginType)) {
                    put("kakaoId", thirdId);
                    put("kakaoToken", token);
                }
            }
        }, new Callback<NannyResponse<JsonElement>>() {
            @Override
            public void success(NannyResponse<JsonElement> nannyResponse, Response response) {
                Utils.logUser("Success - Requesting Login");
                // Login counts only for an account with a non-zero user id. The session then
                // stores the user and password, and the home screen opens. No account, or one with
                // id 0, shows the generic error. Progress is turned off in every case.
                UserAccount user = Utils.getObjectFromJson(nannyResponse, "account", UserAccount.class);

                if (user != null) {
                    int userId = user.getUserId();
                    if (userId != 0) {
						SessionHandler.save(user, pass);
						((BaseActivity) mContext).onMenuHomeClick();
                    } else {
                        Utils.showToast(R.string.error_login);
                    }
                } else {
                    Utils.showToast(R.string.error_login);
                }

                ((ParentActivity) mContext).setProgressable(false);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.logUser("Failure - Requesting Login");
                Utils.logDebug(LOG_TAG, "Error : " + error);
                // A 403 reply gets a type-specific message for email and facebook, and a 403 on
                // any other type shows no toast. No response at all, or any other status, shows
                // the generic error.
                if (error != null && error.getResponse() != null && error.getResponse().getStatus() == HttpStatus.SC_FORBIDDEN) {
                    if ("email".equals(loginType)) {
                        Utils.showToast(R.string.error_no_match_email_password);
                    } else if ("facebook".equals(loginType)) {
                        Utils.showToast(R.string.error_no_match_facebook_id);
                    }
                } else {
                    Utils.showToast(R.string.error_login);
                }

                ((ParentActivity) mContext).setProgressable(false);
            }
        });
    }

    @OnClick(R.id.nanny_login_facebook)
    protected void onFacebookRegisterClick() {
        ((ParentActivity) mContext).setProgressable(true);

        // Progress is turned on here, and the Facebook login itself is left to whichever bus
        // subscriber handles the event.
        BusProvider.getInstance().post(new LoginActivity.NannyFacebookLoginEvent());
    }

    @OnClick(R.id.nanny_forgot_password)
    protected void onForgotPasswordClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_update_info, null);
        final EditText etContent = (EditText) dialogView.findViewById(R.id.update_content);

        builder.setView(dialogView);
        builder.setTitle(R.string.login_find_password_title);
        // This listener is null here and the real one is set after show(), because getButton
        // returns the button only once the dialog is shown.
        builder.setPositiveButton(R.string.action_confirm, null);
        builder.setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();

        // Own listener so the dialog stays open on an invalid address
        Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String content = etContent.getText().toString();
                    if (content != null) {
                        content = content.trim();
                    }

                    // The input is trimmed first, so surrounding spaces do not make a valid
                    // address fail. The dialog closes only after a valid address has been sent.
                    if (!TextUtils.isEmpty(content) && Utils.isValidEmail(content)) {
                        makeRequestForgotPassword(content);

                        dialog.dismiss();
                    } else {
                        Utils.showToast(getResources().getString(R.string.alert_invalid_email));
                    }
                }
            });
        }
    }

    private void makeRequestForgotPassword(final String email) {
        ((ParentActivity) mContext).setProgressable(true);

        // Sends type init with the email. The reply's result flag then picks the confirmation
        // toast or the failure toast.
        NannyRestClient.getClient().updatePassword(new HashMap<String, String>() {
            {
                put("type", "init");
                put("email", email);
            }
        }, new Callback<NannyResponse<JsonElement>>() {
			@Override
			public void success(NannyResponse<JsonElement> nannyResponse, Response response) {
                Utils.logUser("Success - Requesting Forgot Password");
                boolean success = Utils.getObjectFromJson(nannyResponse, "result", boolean.class);

                if (success) {
                    Utils.showToast(R.string.notice_reset_password_email);
                } else {
                    Utils.showToast(R.string.error_reset_password_fail);
                }

                ((ParentActivity) mContext).setProgressable(false);
            }

            @Override
            public void failure(RetrofitError error) {
                // Stays 0 when there is no HTTP response, as on a network error, which falls
                // through to the generic failure message. Both 401 and 404 mean no account
                // matched.
                int statusCode = 0;
                if (error != null && error.getResponse() != null) {
                    statusCode = error.getResponse().getStatus();
                }

                if (statusCode == HttpStatus.SC_UNAUTHORIZED || statusCode == HttpStatus.SC_NOT_FOUND) {
                    Utils.logUser("Failure - Requesting Forgot Password(no match)");
                    Utils.showToast(R.string.error_no_match_email);
                } else {
                    Utils.logUser("Failure - Requesting Forgot Password");
                    Utils.showToast(R.string.error_reset_password_fail);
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

    @Override
    public void onPause()
    {
        super.onPause();
        // The fragment is registered only between onResume and onPause, so bus events reach it
        // only while it is in the foreground. Each register is matched by an unregister.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        BusProvider.getInstance().register(this);
    }
}
