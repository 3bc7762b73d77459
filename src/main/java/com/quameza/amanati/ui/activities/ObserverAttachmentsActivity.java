/*
 * Adds images to the list shared through SupervisorAttachmentsSingleton. The camera or the gallery
 * picker is started for a result once Dexter confirms the needed permissions; onActivityResult
 * turns the returned image into a File, and addImage encodes it to Base64 and appends it. The
 * on-screen count is read from the shared list each time, so it includes items added on earlier
 * visits. Nothing here removes entries, whether the user leaves with Done or with back.
 */
package com.quameza.amanati.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.quameza.amanati.R;
import com.quameza.amanati.model.IncidentAttachments;
import com.quameza.amanati.model.SupervisorAttachmentsSingleton;
import com.quameza.amanati.utils.Constants;
import com.quameza.amanati.utils.Utils;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * Picks images, from storage or the camera, to send with a closed or reopened incident. Each one
 * is added to SupervisorAttachmentsSingleton's list, which MyIncidentsActivity uploads. Started
 * for result 200 by IncidentsAdapter; Done returns RESULT_OK.
 */
public class ObserverAttachmentsActivity extends AppCompatActivity {
    /**
     * Request codes that let onActivityResult tell a camera result from a picker result; 3 is also
     * passed to getOutputMediaFile.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 3;
    private static final int REQUEST_SELECT_IMAGE = 5;

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_attachments_count)
    TextView tvAttachmentsCount;
    @BindView(R.id.btn_camera)
    ImageView btnCamera;
    @BindView(R.id.btn_attachment)
    ImageView btnAttachment;
    @BindView(R.id.btn_done)
    Button btnDone;

    /**
     * Static, as in CreateNewIncidentActivity, so the path the camera writes to is still known when
     * its result comes back.
     */
    private static String mCurrentPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachments);
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.attachments_title));
        showAttachmentsCount();
    }

    private void showAttachmentsCount() {
        // The list's current size fills the attachments_count format string.
        tvAttachmentsCount.setText(getString(R.string.attachments_count,
                SupervisorAttachmentsSingleton.getInstance().getIncidentAttachments().size()));
    }

    @OnClick({R.id.btn_back, R.id.btn_camera, R.id.btn_attachment, R.id.btn_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_camera:
                // The photo file is created in the public Pictures directory, so write access is
                // needed as well.
                Dexter.withActivity(this)
                        .withPermissions(
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // takePicture runs only when both camera and storage are granted; denying
                        // either shows the access-denied toast.
                        if (report.areAllPermissionsGranted()) {
                            takePicture();
                        } else {
                            Utils.showToast(ObserverAttachmentsActivity.this, getString(R.string.screens_access_denied));
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues to the system prompt with no explanation shown.
                        token.continuePermissionRequest();
                    }
                }).check();
                break;
            case R.id.btn_attachment:
                // Picking needs read access only; the picker opens from onPermissionGranted.
                Dexter.withActivity(this).withPermission(Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, getString(R.string.attachment)), REQUEST_SELECT_IMAGE);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Utils.showToast(ObserverAttachmentsActivity.this, getString(R.string.screens_access_denied));
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
                break;
            // Returns RESULT_OK even when nothing was added, and with no data Intent; the picked
            // images exist only in the shared list.
            case R.id.btn_done:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Starts the camera writing to a new file under Pictures/Amanati940. Nothing starts when no
     * camera app is there or the file cannot be made.
     */
    private void takePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // The form's own photo file, under Pictures/Amanati940
            File photoFile = CreateNewIncidentActivity.getOutputMediaFile(REQUEST_CAPTURE_IMAGE);
            if (photoFile != null) {
                // Stored before the camera starts, because onActivityResult rebuilds the File from
                // this field rather than from the result.
                mCurrentPhotoPath = photoFile.getAbsolutePath();
                // The camera app gets a content Uri from the FileProvider instead of a file path;
                // the authority must match the provider declared for the app, and getUriForFile
                // throws IllegalArgumentException for a file outside that provider's configured
                // paths.
                Uri photoURI = FileProvider.getUriForFile(this, "com.quameza.amanati.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_CAPTURE_IMAGE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker, or any other non-OK result, returns here and adds nothing.
        if (resultCode != RESULT_OK)
            return;
        // Any exception below, from path lookup, reading or encoding, is caught and shown as the
        // invalid-file toast.
        try {
            File file = null;
            switch (requestCode) {
                case REQUEST_CAPTURE_IMAGE:
                    // The camera wrote to the prepared file and may return no data Intent.
                    file = new File(mCurrentPhotoPath);
                    break;
                case REQUEST_SELECT_IMAGE:
                    // A null data Intent, a null path or a path with no readable file all end in
                    // the catch below.
                    file = new File(Utils.getPath(this, data.getData()));
                    break;
            }
            // file stays null only for a request code other than the two above.
            if (file != null) {
                addImage(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showToast(this, getString(R.string.invalid_file));
        }
    }

    /**
     * Throws before anything is added when the file cannot be read, so the list and the count
     * change only on success.
     */
    private void addImage(File file) throws Exception {
        IncidentAttachments attachment = new IncidentAttachments();
        attachment.set_Type(Constants.ATTACHMENT_TYPE_IMAGE);
        // The whole file is read into memory and then encoded as one Base64 string.
        attachment.set_Attachment(Utils.convertByteArrayToBase64(FileUtils.readFileToByteArray(file)));
        attachment.set_FilePath(file.getAbsolutePath());
        // Without the dot, e.g. "jpg".
        attachment.set_Extension(FilenameUtils.getExtension(file.getName()));
        // Appended to the shared list with no duplicate check, so picking the same image twice
        // adds it twice.
        SupervisorAttachmentsSingleton.getInstance().getIncidentAttachments().add(attachment);
        Utils.showToast(this, getString(R.string.attachmentSuccess));
        // Refreshed after the add so the count includes the new image.
        showAttachmentsCount();
    }
}
