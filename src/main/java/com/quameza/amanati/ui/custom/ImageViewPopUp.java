/*
 * Each instance is built for one mode. The URL constructor pairs with show, which loads the image
 * from the URL and reveals the sender and date lines. The File constructor pairs with showFile,
 * which loads only the image. Both modes build the same untitled dialog from dialog_image_popup.
 * Picasso loads images asynchronously, so the dialog may open before the picture arrives.
 */
package com.quameza.amanati.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameza.amanati.R;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Shows one image attachment in a dialog: a remote one with who sent it and when, or a local file.
 */
public class ImageViewPopUp {

    /**
     * Used to build the dialog and to format the sender and date strings.
     */
    private Context context;
    private String url;
    private String createdBy;
    private String createdDate;
    private File file;

    public ImageViewPopUp(Context context, String url, String createdBy, String createdDate) {
        this.context = context;
        this.url = url;
        this.createdBy = createdBy;
        this.createdDate = createdDate;
    }

    public ImageViewPopUp(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public void show() {
        Dialog dialog = createDialog();
        // Picasso fills the ImageView when the download finishes, so the dialog opens first and
        // the picture follows.
        Picasso.get().load(url).into((ImageView) dialog.findViewById(R.id.iv_popup_image));
        TextView tvCreatedBy = (TextView) dialog.findViewById(R.id.tv_popup_created_by);
        tvCreatedBy.setText(context.getString(R.string.dialog_popup_created_by, createdBy));
        // Only this path makes the sender and date lines visible, so showFile's dialog keeps the
        // visibility set in the layout.
        tvCreatedBy.setVisibility(View.VISIBLE);
        TextView tvCreatedDate = (TextView) dialog.findViewById(R.id.tv_popup_created_date);
        tvCreatedDate.setText(context.getString(R.string.dialog_popup_created_date, createdDate));
        tvCreatedDate.setVisibility(View.VISIBLE);
        dialog.show();
    }

    public void showFile() {
        Dialog dialog = createDialog();
        Picasso.get().load(file).into((ImageView) dialog.findViewById(R.id.iv_popup_image));
        dialog.show();
    }

    private Dialog createDialog() {
        Dialog dialog = new Dialog(context);
        // Must precede setContentView, because requesting a window feature after the content is
        // set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_image_popup);
        return dialog;
    }
}
