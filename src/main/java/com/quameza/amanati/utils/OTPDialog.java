/*
 * Title-less dialog whose message is built from the name and mobile passed in, with one field for
 * the code. Confirm trims the input. An empty result puts an error on the field and keeps the
 * dialog open. Otherwise the dialog is dismissed first, and then the trimmed code is handed to the
 * OTPVerification callback, which decides what a wrong code means.
 */
package com.quameza.amanati.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quameza.amanati.R;
import com.quameza.amanati.ui.activities.CreateNewIncidentActivity;

/**
 * Asks for the activation code just sent to the given mobile. A non-empty code closes the dialog
 * and goes to the listener.
 */
public class OTPDialog extends Dialog {

    private String name;
    private String mobile;
    private CreateNewIncidentActivity.OTPVerification otpVerification;

    public OTPDialog(Context context, String name, String mobile, CreateNewIncidentActivity.OTPVerification otpVerification) {
        super(context);
        this.name = name;
        this.mobile = mobile;
        this.otpVerification = otpVerification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android refuses window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_otp);

        TextView tvMessage = (TextView) findViewById(R.id.tv_otp_message);
        tvMessage.setText(getContext().getString(R.string.dialog_otp_message, name, mobile));

        final EditText etOtp = (EditText) findViewById(R.id.et_otp);
        Button btnConfirm = (Button) findViewById(R.id.btn_otp_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After trimming, a code of only spaces such as "  " counts as empty and is
                // refused.
                String otp = etOtp.getText().toString().trim();
                if (TextUtils.isEmpty(otp)) {
                    etOtp.setError(getContext().getString(R.string.dialog_otp_required));
                } else {
                    // Dismissing before the callback means the dialog is already closed whatever
                    // the callback then opens or shows.
                    dismiss();
                    otpVerification.onSuccess(otp);
                }
            }
        });
    }
}
