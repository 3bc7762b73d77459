/*
 * Each instance serves one mode. The URL constructor goes with show, which reveals the sender and
 * date lines and streams from the URL. The File constructor goes with showFile, which plays the
 * local file. Both modes inflate dialog_video_popup without a title, show the dialog, and then
 * pass the URI to play.
 */
package com.quameza.amanati.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.VideoView;

import com.quameza.amanati.R;

import java.io.File;

/**
 * Plays one video attachment in a dialog: a remote one with who sent it and when, or a local file.
 */
public class VideoPopUp {

    /**
     * Used to build the dialog and to format the sender and date strings.
     */
    private Context context;
    private String url;
    private String createdBy;
    private String createdDate;
    private File file;

    public VideoPopUp(Context context, String url, String createdBy, String createdDate) {
        this.context = context;
        this.url = url;
        this.createdBy = createdBy;
        this.createdDate = createdDate;
    }

    public VideoPopUp(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    public void show() {
        Dialog dialog = createDialog();
        TextView tvCreatedBy = (TextView) dialog.findViewById(R.id.tv_popup_created_by);
        tvCreatedBy.setText(context.getString(R.string.dialog_popup_created_by, createdBy));
        tvCreatedBy.setVisibility(View.VISIBLE);
        TextView tvCreatedDate = (TextView) dialog.findViewById(R.id.tv_popup_created_date);
        tvCreatedDate.setText(context.getString(R.string.dialog_popup_created_date, createdDate));
        tvCreatedDate.setVisibility(View.VISIBLE);
        dialog.show();
        // Playback is started after show, so the VideoView already sits in a visible window.
        play(dialog, Uri.parse(url));
    }

    public void showFile() {
        Dialog dialog = createDialog();
        dialog.show();
        // Uri.fromFile turns the local path into a file URI that the VideoView can open.
        play(dialog, Uri.fromFile(file));
    }

    private Dialog createDialog() {
        Dialog dialog = new Dialog(context);
        // Must precede setContentView, because requesting a window feature after the content is
        // set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_video_popup);
        return dialog;
    }

    /**
     * Playback starts as soon as the video is prepared. Closing the dialog releases the player.
     */
    private void play(Dialog dialog, Uri uri) {
        // Looked up in the dialog's content, so the dialog passed in must come from createDialog.
        VideoView videoView = (VideoView) dialog.findViewById(R.id.vv_popup_video);
        videoView.setVideoURI(uri);
        videoView.start();
    }
}
