/*
 * Runs a login in three stages: field validation, a background request, and role handling on the
 * UI thread. A tap on login only triggers validation. onValidationSucceeded starts the
 * AuthenticateUser task, and only when a connection is present. The task authenticates, then
 * fetches permissions for a positive user id. onPostExecute turns the granted permissions into
 * three role flags, stores them with the user id and picks the next screen. When no role flag is
 * set, an invalid-credentials toast appears and the screen stays open for another attempt.
 */
package com.quameza.amanati.ui.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quameza.amanati.R;
import com.quameza.amanati.model.AuthenticateUserResult;
import com.quameza.amanati.model.MobileApplicationPermissionsResult;
import com.quameza.amanati.ui.custom.MNLProgressBar;
import com.quameza.amanati.utils.ConnectionDetector;
import com.quameza.amanati.utils.Constants;
import com.quameza.amanati.utils.Preferences;
import com.quameza.amanati.utils.SOAPRequest;
import com.quameza.amanati.utils.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

/**
 * Logs in staff by user name and password. The user's application permissions decide the role:
 * contractors and supervisors go to MyIncidentsActivity, observers to HomeActivity once their mobile
 * is activated, else on to the mobile login (LoginActivity, then VerificationActivity).
 */
public class UserNameLoginActivity extends AppCompatActivity implements Validator.ValidationListener {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Saripaar checks these annotations when validate runs. An empty field fails with the
     * requiredField message, and no request is sent.
     */
    @NotEmpty(messageResId = R.string.requiredField)
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @NotEmpty(messageResId = R.string.requiredField)
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;

    /**
     * Created in onCreate and used by the task's onPostExecute, which reaches it through the
     * enclosing activity.
     */
    Preferences preferences;
    Validator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_name_login);
        ButterKnife.bind(this);

        preferences = new Preferences(this);

        tvTitle.setText(getString(R.string.username_login_title));
        // The validator scans this activity's annotated fields, so it is set up after ButterKnife
        // has assigned them.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    public void onValidationSucceeded() {
        // Without a connection, only a toast is shown and no task starts.
        if (new ConnectionDetector(this).isConnectingToInternet()) {
            new AuthenticateUser().execute();
        } else {
            Utils.showToast(this, getString(R.string.no_internet));
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Every error is reported: errors on an EditText appear inline on the field, and anything
        // else as a long toast. Two empty fields therefore show two inline messages.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Authenticates, then fetches the permissions of the returned user. A null result means the
     * user name or password was refused (UserID 0).
     */
    private class AuthenticateUser extends AsyncTask<Void, Integer, List<MobileApplicationPermissionsResult>> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        MNLProgressBar pDialog;
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask runs the second after the
         * first, so the stored value is the one just returned.
         */
        int userID;

        @Override
        protected void onPreExecute() {
            // Non-cancelable, so back cannot dismiss it while the request runs.
            pDialog = MNLProgressBar.show(UserNameLoginActivity.this, false, false, null);
            super.onPreExecute();
        }

        @Override
        protected List<MobileApplicationPermissionsResult> doInBackground(Void... args) {
            SOAPRequest request = new SOAPRequest();
            // The user name is trimmed, but the password is sent exactly as typed, so leading or
            // trailing spaces count.
            AuthenticateUserResult result = request.AuthenticateUser(etUserName.getText().toString().trim(), etPassword.getText().toString());
            userID = result.get_UserID();
            // A UserID of 0 or below is a refusal. Returning null skips the permissions call and
            // ends in the invalid-credentials toast.
            if (userID > 0) {
                return request.GetMobileApplicationPermissions(userID);
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<MobileApplicationPermissionsResult> permissions) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // Only permissions the user holds count; the role is matched by the permission name.
            boolean observer = false, contractor = false, supervisor = false;
            if (permissions != null) {
                for (MobileApplicationPermissionsResult permission : permissions) {
                    if (!permission.is_HasPermission())
                        continue;
                    // Each name is compared exactly. An entry that matches none of the three
                    // constants is ignored, and a user may hold several roles at once.
                    if (Constants.OBSERVER_PERMISSION_NAME.equals(permission.get_Permission()))
                        observer = true;
                    else if (Constants.CONTRACTOR_PERMISSION_NAME.equals(permission.get_Permission()))
                        contractor = true;
                    else if (Constants.SUPERVISOR_PERMISSION_NAME.equals(permission.get_Permission()))
                        supervisor = true;
                }
            }

            // Example: a user granted only the supervisor permission stores observer false,
            // contractor false and supervisor true, then goes to MyIncidentsActivity.
            if (observer || contractor || supervisor) {
                // The user id is sent by the incident lists, the counts and the close calls.
                preferences.setUserID(userID);
                preferences.setObserver(observer);
                preferences.setContractor(contractor);
                preferences.setSupervisor(supervisor);

                // Contractor or supervisor wins over observer, so a user holding observer and
                // contractor goes to MyIncidentsActivity even when not activated.
                if (contractor || supervisor) {
                    startActivity(new Intent(UserNameLoginActivity.this, MyIncidentsActivity.class));
                } else if (preferences.isActivated()) {
                    startActivity(new Intent(UserNameLoginActivity.this, HomeActivity.class));
                } else {
                    // An observer's calls send the token that only the mobile verification stores.
                    Utils.showToast(UserNameLoginActivity.this, getString(R.string.username_login_verify_mobile));
                    // CLEAR_TOP with SINGLE_TOP brings back an existing LoginActivity in the task
                    // and removes the screens above it, instead of stacking another copy.
                    startActivity(new Intent(UserNameLoginActivity.this, LoginActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }
                // This login screen leaves the back stack whichever screen was opened.
                finish();
            } else {
                // Also reached when the credentials are accepted but none of the three role
                // permissions is granted.
                Utils.showToast(UserNameLoginActivity.this, getString(R.string.invalid_credentials));
            }

            super.onPostExecute(permissions);
        }
    }

    /**
     * Both ids share one handler, and the switch picks the action.
     */
    @OnClick({R.id.btn_back, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_login:
                // Runs the annotation checks. The outcome arrives in onValidationSucceeded or
                // onValidationFailed.
                validator.validate();
                break;
        }
    }
}
