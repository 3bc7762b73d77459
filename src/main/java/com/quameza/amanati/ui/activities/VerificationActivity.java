/*
 * Reads the full name and mobile number from the starting intent, shows the number in the info
 * text and waits for a code. A verify tap runs the annotation check. If it passes and a connection
 * exists, a background task sends the mobile and the trimmed code to the server. The result is
 * judged on the UI thread: success writes four preferences and replaces this screen with
 * HomeActivity. Any other outcome, including a null result, shows an invalid-code toast and leaves
 * the code in the field for another try.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quameza.amanati.R;
import com.quameza.amanati.model.ValidateOTPResult;
import com.quameza.amanati.ui.custom.MNLProgressBar;
import com.quameza.amanati.utils.ConnectionDetector;
import com.quameza.amanati.utils.Preferences;
import com.quameza.amanati.utils.SOAPRequest;
import com.quameza.amanati.utils.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

/**
 * Takes the activation code sent to the mobile entered in LoginActivity and checks it with the
 * server. A valid code stores the user's token, name and mobile, marks the user activated and
 * opens HomeActivity.
 */
public class VerificationActivity extends AppCompatActivity implements Validator.ValidationListener {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_verification_info)
    TextView tvVerificationInfo;
    /**
     * An empty code fails validation with the requiredField message before any request is made.
     */
    @NotEmpty(messageResId = R.string.requiredField)
    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;
    @BindView(R.id.btn_verify)
    Button btnVerify;

    Preferences preferences;
    Validator validator;

    /**
     * Passed by LoginActivity under the "FullName" and "MobileNumber" keys.
     */
    String fullName, mobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        ButterKnife.bind(this);

        preferences = new Preferences(this);

        // Read once here. The task and the stored preferences use these copies, not values reread
        // from the intent.
        fullName = getIntent().getStringExtra("FullName");
        mobileNumber = getIntent().getStringExtra("MobileNumber");

        tvTitle.setText(getString(R.string.verification_title));
        // verification_info is a format string filled with the mobile number.
        tvVerificationInfo.setText(getString(R.string.verification_info, mobileNumber));

        // Set up after ButterKnife.bind so the annotated code field is already assigned when
        // validation reads it.
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    public void onValidationSucceeded() {
        // Without a connection, only a toast is shown and no task starts.
        if (new ConnectionDetector(this).isConnectingToInternet()) {
            new ValidateCode().execute();
        } else {
            Utils.showToast(this, getString(R.string.no_internet));
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // A failure on the code field appears inline as the field's error. Any other view gets a
        // long toast.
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
     * Sends the code on a worker thread and acts on the answer on the UI thread. Each instance
     * runs once, so every tap that passes validation creates a new one.
     */
    private class ValidateCode extends AsyncTask<Void, Integer, ValidateOTPResult> {

        MNLProgressBar pDialog;

        @Override
        protected void onPreExecute() {
            // Non-cancelable, so back cannot close it while the code is being checked.
            pDialog = MNLProgressBar.show(VerificationActivity.this, false, false, null);
            super.onPreExecute();
        }

        @Override
        protected ValidateOTPResult doInBackground(Void... args) {
            // The code is trimmed, so spaces pasted around it do not cause a mismatch. The mobile
            // is the one passed in, not one read from the screen.
            return new SOAPRequest().validateOTP(mobileNumber, etVerificationCode.getText().toString().trim());
        }

        @Override
        protected void onPostExecute(ValidateOTPResult result) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // Only a positive result that came with a token counts as a valid code.
            if (result != null && result.getResult() > 0 && !TextUtils.isEmpty(result.getToken())) {
                // Example: a result of 1 with a token reaches this line. A result of 1 with an
                // empty token, or 0 with a token, goes to the toast instead.
                preferences.setToken(result.getToken());
                preferences.setName(fullName);
                preferences.setMobile(mobileNumber);
                // CreateNewIncidentActivity reads this flag to report with the stored token.
                preferences.setActivated(true);

                // Finishing removes the verification screen, so back from HomeActivity does not
                // return to it.
                startActivity(new Intent(VerificationActivity.this, HomeActivity.class));
                finish();
            } else {
                // The entered code stays in the field, so the user can correct it and tap verify
                // again.
                Utils.showToast(VerificationActivity.this, getString(R.string.verification_invalid_code));
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Both ids share one handler, and the switch picks the action by id.
     */
    @OnClick({R.id.btn_back, R.id.btn_verify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_verify:
                // Runs the annotation checks. The outcome arrives in onValidationSucceeded or
                // onValidationFailed.
                validator.validate();
                break;
        }
    }
}
