/*
 * Collects a full name and mobile number, validates the number, and asks a SOAP service to send an
 * activation code. A login button click runs the validator; success starts a background task that
 * shows a progress dialog, calls the service and, on a true reply, opens the verification screen
 * with the entered name and number and closes this one. The other clickable layout opens the
 * username login screen instead.
 */
package com.quameza.amanati.ui.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quameza.amanati.R;
import com.quameza.amanati.ui.custom.MNLProgressBar;
import com.quameza.amanati.utils.ConnectionDetector;
import com.quameza.amanati.utils.Preferences;
import com.quameza.amanati.utils.SOAPRequest;
import com.quameza.amanati.utils.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Pattern;

import java.util.List;

public class LoginActivity extends AppCompatActivity implements Validator.ValidationListener{

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.et_full_name)
    EditText etFullName;
    /**
     * Only the mobile field carries rules: it must be non-empty and match 05 followed by eight
     * digits, so 0512345678 passes while 512345678 gets the mobileNoValidate message.
     */
    @NotEmpty(messageResId = R.string.requiredField)
    @Pattern(regex = "05[0-9]{8}", messageResId = R.string.mobileNoValidate)
    @BindView(R.id.et_mobile_number)
    EditText etMobileNumber;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;

    Preferences preferences;
    Validator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding has to follow setContentView so the views exist; the validator then reads the
        // annotated fields.
        ButterKnife.bind(this);

        preferences = new Preferences(this);

        tvTitle.setText(getString(R.string.login));
        validator = new Validator(this);
        validator.setValidationListener(this);

        // Prefills from stored values so a returning user need not retype them.
        if (!TextUtils.isEmpty(preferences.getMobile()))
            etMobileNumber.setText(preferences.getMobile());

        if (!TextUtils.isEmpty(preferences.getName()))
            etFullName.setText(preferences.getName());


    }

    @Override
    public void onValidationSucceeded() {
        sendActivationCode();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failed rule becomes an inline error on its EditText; any other view falls back to a
        // toast.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Display error messages ;)
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }

    }

    public void sendActivationCode() {
        // Without a connection no request is sent and only a toast is shown.
        if (new ConnectionDetector(this).isConnectingToInternet()) {
            new ActivationCode().execute();
        } else {
            Utils.showToast(this, getString(R.string.no_internet));
        }
    }

    private class ActivationCode extends AsyncTask<Void, Integer, Boolean> {

        MNLProgressBar pDialog;

        @Override
        protected void onPreExecute() {
            pDialog = MNLProgressBar.show(LoginActivity.this, false, false, null);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... args) {
            // Runs off the main thread; the service's Boolean reply decides which branch
            // onPostExecute takes.
            return sendPostRequest();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog is closed first so it is gone before either navigation or the error
            // toast.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // A null reply is treated as failure, the same as false.
            if (result != null && result) {
                Intent intent = new Intent(LoginActivity.this, VerificationActivity.class);
                // The extras carry trimmed text, while the request itself sent the untrimmed field
                // values.
                intent.putExtra("FullName", etFullName.getText().toString().trim());
                intent.putExtra("MobileNumber", etMobileNumber.getText().toString().trim());

                startActivity(new Intent(intent));
                // Finishing removes the login screen from the back stack once verification starts.
                finish();

            } else {
                Utils.showToast(LoginActivity.this, getString(R.string.invalid_credentials));
            }

            super.onPostExecute(result);
        }

        private Boolean sendPostRequest() {
            SOAPRequest request = new SOAPRequest();
            return request.GetActivationCode(etFullName.getText().toString(), etMobileNumber.getText().toString());

        }

    }

    @OnClick({R.id.btn_login, R.id.ll_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Validation calls back onValidationSucceeded or onValidationFailed; the request
                // starts only from the former.
                validator.validate();
                break;
            case R.id.ll_login:
                // This screen is not finished, so it stays beneath the username login screen.
                startActivity(new Intent(this, UserNameLoginActivity.class));
                break;
        }
    }


}
