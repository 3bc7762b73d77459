/*
 * Builds an untitled dialog from dialog_progress, configures its progress bar and cancel
 * behaviour, clears the window background and shows it at once. Callers keep the returned dialog
 * and dismiss it when their work ends.
 */
package com.quameza.amanati.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import com.quameza.amanati.R;

/**
 * A small progress dialog shown while a request runs.
 */
public class MNLProgressBar extends Dialog {

    public MNLProgressBar(Context context) {
        super(context);
    }

    /**
     * Builds the dialog, shows it and returns it, so the caller can dismiss it later.
     */
    public static MNLProgressBar show(Context context, boolean indeterminate, boolean cancelable,
                                      DialogInterface.OnCancelListener cancelListener) {
        MNLProgressBar dialog = new MNLProgressBar(context);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_progress);
        ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.pb_dialog_progress);
        progressBar.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        // A null listener means cancelling runs no extra action.
        dialog.setOnCancelListener(cancelListener);
        // A transparent background removes the default dialog frame, so only the layout's content
        // is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        return dialog;
    }
}
