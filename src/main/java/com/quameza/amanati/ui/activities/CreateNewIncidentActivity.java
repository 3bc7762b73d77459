/*
 * Collects an incident report and sends it through SOAP calls. The report holds a classification
 * id and a location id picked from trees built from flat server lists, coordinates from a map
 * screen or, for observers, from fused location updates, a reverse-geocoded address, and media
 * attachments held as Base64 in a list shown by a horizontal RecyclerView. Submit first checks the
 * picks and then the Saripaar field rules. Activated users report with their stored token; others
 * request an activation code and report with the code from OTPDialog. A non-empty reply is kept as
 * ticketNumber, and each attachment is then uploaded, saved against it and re-read before the
 * screen finishes.
 */
package com.quameza.amanati.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.quameza.amanati.R;
import com.quameza.amanati.communication.API;
import com.quameza.amanati.communication.GetLocationInfoResponse;
import com.quameza.amanati.communication.Webdata;
import com.quameza.amanati.model.AllClassifications;
import com.quameza.amanati.model.AllLocations;
import com.quameza.amanati.model.IncidentAttachment;
import com.quameza.amanati.ui.adapters.AttachmentsAdapter;
import com.quameza.amanati.ui.custom.IconTreeItemHolder;
import com.quameza.amanati.ui.custom.MNLProgressBar;
import com.quameza.amanati.utils.ConnectionDetector;
import com.quameza.amanati.utils.Constants;
import com.quameza.amanati.utils.GetAudioRealPathUtils;
import com.quameza.amanati.utils.LocationAddress;
import com.quameza.amanati.utils.OTPDialog;
import com.quameza.amanati.utils.Preferences;
import com.quameza.amanati.utils.SOAPRequest;
import com.quameza.amanati.utils.Utils;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Pattern;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The screen is its own Saripaar listener, GoogleApiClient connection listener and
 * location-settings result callback, so validation results, connection events and the settings
 * answer all come back to methods of this instance.
 */
public class CreateNewIncidentActivity extends AppCompatActivity implements Validator.ValidationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult> {
    private static final String TAG = "CreateNewIncidentActivity";
    /**
     * Request codes passed to startActivityForResult. Each must differ so onActivityResult can
     * tell the returning screen apart. REQUEST_CAPTURE_IMAGE and REQUEST_RECORD_VIDEO also choose
     * the file kind in getOutputMediaFile.
     */
    private static final int REQUEST_SELECT_IMAGE = 5;
    private static final int REQUEST_SELECT_VIDEO = 6;
    private static final int REQUEST_SELECT_AUDIO = 7;
    private static final int REQUEST_VOICE = 2;
    private static final int REQUEST_RECORD_VIDEO = 4;
    private static final int REQUEST_CAPTURE_IMAGE = 3;
    /**
     * Code for the system dialog that asks the user to change location settings. Its answer is
     * checked in onActivityResult before any other request code.
     */
    private static final int REQUEST_CHECK_SETTINGS = 651;

    public static final int REQUEST_MAP = 1;

    @BindView(R.id.btn_back)
    ImageView btnBack;

    @BindView(R.id.btn_location)
    ImageView btnLocation;
    @BindView(R.id.btn_camera)
    ImageView btnCamera;
    @BindView(R.id.btn_attachment)
    ImageView btnAttachment;
    @BindView(R.id.btn_record_audio)
    ImageView btnRecordAudio;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.pb_location)
    ProgressBar pbLocation;
    @BindView(R.id.cb_location)
    ImageView cbLocation;
    @BindView(R.id.cb_classification)
    ImageView cbClassification;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_classification)
    TextView tvClassification;

    @BindView(R.id.et_full_name)
    EditText etFullName;
    /**
     * The mobile number must be present and match the regex: ten digits starting with 05, e.g.
     * 0512345678.
     */
    @NotEmpty(messageResId = R.string.requiredField)
    @Pattern(messageResId = R.string.mobileNoValidate, regex = "05[0-9]{8}")
    @BindView(R.id.et_mobile_number)
    EditText etMobileNumber;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.ll_get_location)
    LinearLayout llGetLocation;
    @BindView(R.id.ll_get_classifications)
    LinearLayout llGetClassifications;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * tvAddress is a TextView, not an EditText, so a failure of this rule is shown as a toast in
     * onValidationFailed rather than as an inline error.
     */
    @NotEmpty(messageResId = R.string.requiredField)
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.iv_location)
    ImageView ivLocation;

    /**
     * Tree view reused by both selection dialogs; it holds whichever tree was built last.
     */
    private AndroidTreeView tView;
    /**
     * Static so the static getOutputMediaFile can set it. It holds the path the camera app writes
     * to, and the REQUEST_CAPTURE_IMAGE result reads the photo back from it.
     */
    private static String mCurrentPhotoPath;
    /**
     * Address text last set by GeocoderHandler, sent with the report. It is empty or null when
     * geocoding gave no address.
     */
    String ed_address;
    /**
     * Audio attachment for the report itself: a file name from the voice screen, or the Base64
     * content of a picked audio file. Both this and attachment_type stay null unless one of those
     * audio paths ran. Photos and videos go to the attachments list instead.
     */
    String attachment;
    String attachment_type;
    /**
     * Newest fix from the fused location callback, kept until a later batch brings a new one.
     */
    private Location mCurrentLocation;

    /**
     * Callback handed to OTPDialog. The code it passes to onSuccess is sent by ReportIncident in
     * place of the stored token.
     */
    public interface OTPVerification {
        public void onSuccess(String otp);
    }

    /**
     * Coordinates sent with the report. They are set by the map result or, for observers, by each
     * location update, and stay 0 until one of those runs.
     */
    double latitude, longitude;
    //location
    private final long UPDATE_INTERVAL_IN_MILLISECONDS = 8000;
    private final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 4000;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    private Uri fileUri;
    private String ticketNumber;
    /**
     * Attachments shown in rvAttachments and uploaded after the report. It must hold at least one
     * item for submit to go ahead. Once an upload is saved, its contents are replaced with the
     * server's list.
     */
    List<IncidentAttachment> attachments = new ArrayList<>();

    /**
     * Zero means nothing is picked. Submit refuses to go on while locationId or classificationId
     * is zero.
     */
    int locationId = 0;
    int classificationId = 0;
    int subLocationID = 0;
    int subClassificationId = 0;

    @BindView(R.id.rv_attachments)
    RecyclerView rvAttachments;

    private AttachmentsAdapter attachmentsAdapter;

    Validator validator;
    Preferences preferences;
    /**
     * Dialogs built once from the server trees and shown again on later taps, so each list is
     * fetched only once per activity instance.
     */
    Dialog dialogClassification;
    Dialog dialogLocation;

    ConnectionDetector connectionDetector;

    /**
     * Every upload task started after the report. GetIncidentAttachments scans this list to decide
     * when all uploads are done.
     */
    List<UploadIncidentAttachment> UploadIncidentAttachmentasyncTasks = new ArrayList<>();

    /**
     * Create a file for saving an image or video
     */
    static File getOutputMediaFile(int type) {

        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Amanati940");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // If the folder under the public pictures directory cannot be made, null is returned
            // and TakeImageVideo does not start the camera.
            if (!mediaStorageDir.mkdirs()) {
                Log.d(TAG, "Oops! Failed create "
                        + "Amanati940" + " directory");
                return null;

            }

        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        // Names carry the time to the second, in the form IMG_<yyyyMMdd_HHmmss>.jpg or
        // VID_<yyyyMMdd_HHmmss>.mp4.
        File mediaFile;
        // Only the image and video capture codes have a file kind. Any other code returns null
        // without touching mCurrentPhotoPath.
        if (type == REQUEST_CAPTURE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else if (type == REQUEST_RECORD_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }
        // Set for photos and videos alike, though only the photo result reads it back.
        mCurrentPhotoPath = mediaFile.getAbsolutePath();
        return mediaFile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_incident);
        // Binds the @BindView fields and the @OnClick handler. The views are null until this call,
        // so it must run right after setContentView and before any view is touched.
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.tv_new_incident));
        //location

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // preferences is assigned further down. The callback reads it only when a location
        // arrives, and updates are requested only after the client connects, which happens after
        // onCreate returns.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {

                if (locationResult == null) {
                    return;
                }
                // An empty batch leaves the previous fix in mCurrentLocation, and that fix is then
                // geocoded again.
                List<Location> locationList = locationResult.getLocations();
                if (locationList.size() > 0) {
                    //The last location in the list is the newest
                    Location location = locationList.get(locationList.size() - 1);
                    mCurrentLocation = location;
                }

                if (mCurrentLocation != null) {
                    // Only observers take their coordinates from the device. Each update starts a
                    // reverse geocode and a location-id lookup, and GeocoderHandler stops the
                    // updates once an address is resolved.
                    if (preferences.isObserver()) {
                        latitude = mCurrentLocation.getLatitude();
                        longitude = mCurrentLocation.getLongitude();
                        LocationAddress locationAddress = new LocationAddress();
                        ivLocation.setVisibility(View.INVISIBLE);
                        pbLocation.setVisibility(View.VISIBLE);
                        pbLocation.setIndeterminate(false);
                        locationAddress.getAddressFromLocation(latitude, longitude, CreateNewIncidentActivity.this.getApplicationContext(), new GeocoderHandler());
                        if (preferences.isObserver()) {
                            getLocationInfo(latitude, longitude);
                        }

                    }
                }
            }
        };
        // Without Play services, the client, the request and the settings request all stay null,
        // and the connect calls in onPostCreate and onResume are skipped.
        if (checkPlayServices()) {
            buildGoogleApiClient();
            createLocationRequest();
            buildLocationSettingsRequest();

        }
        preferences = new Preferences(CreateNewIncidentActivity.this);
        // Non-observers pick the location from a tree, so the spinner is hidden for them.
        // Observers get their location id from getLocationInfo, so the tree picker row is hidden
        // for them.
        if (!preferences.isObserver()) {
            pbLocation.setVisibility(View.GONE);
            ivLocation.setVisibility(View.VISIBLE);
        } else {
            llGetLocation.setVisibility(View.GONE);
        }
        // Activated users reuse their stored name and mobile. The fields are filled, not only
        // hidden, because the validator and the report both read their text.
        if (getSharedPreferences("vidslogin", MODE_PRIVATE).getBoolean("isActivated", false)) {
            etFullName.setText(preferences.getName());
            etMobileNumber.setText(preferences.getMobile());
            etFullName.setVisibility(View.GONE);
            etMobileNumber.setVisibility(View.GONE);
        }

        validator = new Validator(CreateNewIncidentActivity.this);
        validator.setValidationListener(CreateNewIncidentActivity.this);
        connectionDetector = new ConnectionDetector(CreateNewIncidentActivity.this);
        attachmentsAdapter = new AttachmentsAdapter(CreateNewIncidentActivity.this, attachments);
        rvAttachments.setLayoutManager(new LinearLayoutManager(CreateNewIncidentActivity.this, LinearLayoutManager.HORIZONTAL, false));
        rvAttachments.setAdapter(attachmentsAdapter);
    }

    /**
     * Looks up the location id for the given coordinates. An error code, an error status (which
     * has no body) and a failed call only show a toast and leave locationId unchanged.
     */
    private void getLocationInfo(double mLatitude, double mLongitude) {
        Call<GetLocationInfoResponse> locationCall = Webdata.getRetrofit().create(API.class)
                .getLocationInfo("YOUR_LOCATION_INFO_KEY", mLatitude, mLongitude);
        // enqueue runs the call off the main thread. On Android, Retrofit delivers both callbacks
        // on the main thread, so the toasts can touch the UI.
        locationCall.enqueue(new Callback<GetLocationInfoResponse>() {
            @Override
            public void onResponse(Call<GetLocationInfoResponse> call, Response<GetLocationInfoResponse> response) {
                if (response.body() != null && response.body().getErrorCode() == 0) {
                    // The returned code becomes locationId: the same id the tree picker sets for
                    // non-observers, and the one submit requires to be non-zero.
                    locationId = Integer.parseInt(response.body().getMARKAZCODE());
                } else {
                    Utils.showToast(CreateNewIncidentActivity.this, "Location Server Error");
                }

            }

            @Override
            public void onFailure(Call<GetLocationInfoResponse> call, Throwable t) {
                Utils.showToast(CreateNewIncidentActivity.this, "Location Server Error");
            }
        });
    }

    /**
     * Wraps the single high-accuracy request so checkLocationSettings can ask whether the device
     * settings can serve it. createLocationRequest must have run first.
     */
    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Asks whether the current settings satisfy the request, and the answer goes to onResult on
     * this activity. It needs a built client, so it only works when Play services were found.
     */
    private void checkLocationSettings() {
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(
                        mGoogleApiClient,
                        mLocationSettingsRequest
                );
        result.setResultCallback(this);
    }

    /**
     * Runs only after the submit checks and the field rules pass. Activated users send the report
     * at once with their stored token; others must first receive and enter an activation code.
     */
    @Override
    public void onValidationSucceeded() {
        if (getSharedPreferences("vidslogin", MODE_PRIVATE).getBoolean("isActivated", false)) {
            new ReportIncident(preferences.getToken()).execute();
        } else
            new ActivationCode().execute();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failed view gets its own message: EditTexts show it inline, and any other view,
        // such as tvAddress, shows a long toast, one per error.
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

    /**
     * Requests location updates from the fused location provider.
     */
    private void startLocationUpdates() {
        // Observers see a spinner in place of the location icon until GeocoderHandler shows an
        // address.
        if (preferences.isObserver()){
            pbLocation.setVisibility(View.VISIBLE);
            ivLocation.setVisibility(View.INVISIBLE);
        }

        // Returns without requesting updates when neither fine nor coarse location is granted.
        // Callers reach this point after a Dexter grant or after the settings dialog.
        if (ActivityCompat.checkSelfPermission(CreateNewIncidentActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(CreateNewIncidentActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // TODO: Consider calling
            //    ActivityCompat#requestPermissions
            // here to request the missing permissions, and then overriding
            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
            //                                          int[] grantResults)
            // to handle the case where the user grants the permission. See the documentation
            // for ActivityCompat#requestPermissions for more details.
            return;
        }
        // A null looper makes the callback run on the calling thread's looper, here the main
        // thread, so it can update views directly.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
    }

    /**
     * Called once GeocoderHandler resolves an address, and again in onDestroy.
     */
    private void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    /**
     * Built once in onCreate; buildLocationSettingsRequest and startLocationUpdates both read
     * mLocationRequest.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * A single handler for every tappable view bound by ButterKnife. Each case runs its own
     * permission check or action.
     */
    @OnClick({R.id.btn_back, R.id.btn_location, R.id.btn_camera, R.id.btn_attachment, R.id.btn_record_audio, R.id.btn_submit, R.id.ll_address, R.id.ll_get_classifications, R.id.ll_get_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_location:
                // The map screen opens only when both location permissions are granted. A denial
                // does nothing visible here.
                Dexter.withActivity(this)
                        .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // check if all permissions are granted
                                if (report.areAllPermissionsGranted()) {
                                    // do you work now
                                    Intent intent = new Intent(CreateNewIncidentActivity.this, MapActivity.class);
                                    startActivityForResult(intent, REQUEST_MAP);
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Lets Dexter go straight on to the system prompt instead of
                                // showing a rationale first.
                                token.continuePermissionRequest();
                            }
                        })
                        .check();

                break;
            case R.id.btn_camera:
                // Camera and storage are both needed because the photo is written to a file in the
                // public pictures folder before the capture screen opens.
                Dexter.withActivity(this)
                        .withPermissions(
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            // do you work now
                            TakeImageVideo();
                        } else {
                            Utils.showToast(CreateNewIncidentActivity.this, "Access Denied");
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // permission is denied, android asks for permission
                        // call continuePermissionRequest() to prompt permission dialog
                        token.continuePermissionRequest();
                    }
                }).check();

                break;
            case R.id.btn_attachment:
                // Picking an existing file needs only read access to storage.
                Dexter.withActivity(this).withPermission(Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        SelectFromDirectory();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Utils.showToast(CreateNewIncidentActivity.this, "Access Denied");
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // permission is denied, android asks for permission
                        // call continuePermissionRequest() to prompt permission dialog
                        token.continuePermissionRequest();
                    }
                }).check();

                break;
            case R.id.btn_record_audio:
                Dexter.withActivity(this)
                        .withPermissions(
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            // do you work now
                            Intent intent = new Intent(CreateNewIncidentActivity.this, VoiceIncidentsActivity.class);
                            // Tells the voice screen which activity launched it. The recorded file
                            // name comes back as the voice_File_Name extra under REQUEST_VOICE.
                            intent.putExtra("voice_request_from_activity", TAG);
                            startActivityForResult(intent, REQUEST_VOICE);
                        } else {
                            Utils.showToast(CreateNewIncidentActivity.this, "Access Denied");
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // permission is denied, android asks for permission
                        // call continuePermissionRequest() to prompt permission dialog
                        token.continuePermissionRequest();
                    }
                }).check();

                break;
            case R.id.btn_submit:
                // Each missing pick adds one line to a single alert; e.g. no classification and no
                // attachment give two lines. Audio held in the attachment field does not count
                // here; only items in the attachments list do.
                if (classificationId == 0 || locationId == 0 || tvAddress.length() <= 0 || attachments.size() <= 0) {
                    String errorMessage = "";
                    if (classificationId == 0)
                        errorMessage += getString(R.string.required_subclassification) + "\n";
                    if (locationId == 0) errorMessage += getString(R.string.required_subLocation) + "\n";
                    if (tvAddress.length() < 1) {
                        errorMessage += getString(R.string.address_is_required) + "\n";

                    }
                    if (attachments.size() < 1)
                        errorMessage += getString(R.string.attachment_is_required) + "\n";

                    Utils.showAlert(errorMessage, CreateNewIncidentActivity.this, getString(R.string.warningTitle)
                            , getString(R.string.ok_button_label));

                } else if (connectionDetector.isConnectingToInternet()) {
                    // The field rules run last; onValidationSucceeded sends the report.
                    validator.validate();
                } else {
                    Utils.showToast(CreateNewIncidentActivity.this, getString(R.string.no_internet));
                }
                break;
            case R.id.ll_address:
                // Non-observers choose a point on the map after granting location. Observers rerun
                // the settings check, which restarts location updates and a fresh geocode.
                if (!preferences.isObserver()) {
                    Dexter.withActivity(this)
                            .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                            .withListener(new MultiplePermissionsListener() {
                                @Override
                                public void onPermissionsChecked(MultiplePermissionsReport report) {
                                    // check if all permissions are granted
                                    if (report.areAllPermissionsGranted()) {
                                        // do you work now
                                        Intent intent = new Intent(CreateNewIncidentActivity.this, MapActivity.class);
                                        startActivityForResult(intent, REQUEST_MAP);
                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                    token.continuePermissionRequest();
                                }
                            })
                            .check();

                } else {
                    checkLocationSettings();
                }
                break;
            case R.id.ll_get_classifications:
                // Opening the picker clears the chosen id first, so closing it without a pick
                // leaves submit blocked.
                classificationId = 0;
                if (connectionDetector.isConnectingToInternet()) {
                    // A cached dialog is shown again with its existing tree; only the first tap
                    // fetches the list from the server.
                    if (dialogClassification != null)
                        dialogClassification.show();
                    else new RetrieveAllClassification().execute();
                } else {
                    Utils.showToast(CreateNewIncidentActivity.this, getString(R.string.no_internet));
                }
                break;
            case R.id.ll_get_location:
                // Works like the classification picker: the id is cleared, then the cached dialog
                // is shown or the list is fetched once.
                locationId = 0;
                if (connectionDetector.isConnectingToInternet()) {
                    if (dialogLocation != null)
                        dialogLocation.show();
                    else new RetrieveAllLocation().execute();
                } else {
                    Utils.showToast(CreateNewIncidentActivity.this, getString(R.string.no_internet));
                }

        }
    }

    /*Google PLay Services*/
    public boolean checkPlayServices() {
        // Returns true only on SUCCESS. A problem the user can fix shows the Play services error
        // dialog; any other problem is only logged.
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int result = googleApiAvailability.isGooglePlayServicesAvailable(CreateNewIncidentActivity.this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(result)) {
                googleApiAvailability.getErrorDialog(CreateNewIncidentActivity.this, result, 9000).show();
            } else {
                Log.e(TAG, "This device is not supported.");

            }
            return false;
        }
        return true;
    }

    /**
     * GoogleApiClient manages the connection to Google's Location Services.
     */
    protected synchronized void buildGoogleApiClient() {

        // The client used by the settings check. Its onConnected callback starts the permission
        // and settings flow.
        mGoogleApiClient = new GoogleApiClient.Builder(CreateNewIncidentActivity.this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Connects once creation finishes, and onConnected then runs on this activity.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onResume() {
        // connect also runs on each resume; a client that is already connected or connecting
        // ignores the call.
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
        super.onResume();
        // Reapplies the stored language to the resources each time the screen resumes, so later
        // getString calls return text in that language.
        Locale myLocale = new Locale(preferences.getLanguage());
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Once connected, location permissions are requested. Only when both are granted does the
        // settings check run, and a satisfied setting leads on to startLocationUpdates.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            //Request location updates:

                            checkLocationSettings();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                })
                .check();


    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e(TAG, "Connection suspended");

        // Reconnects straight away; onConnected then repeats the permission and settings check.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    @Override
    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
        final com.google.android.gms.common.api.Status status = locationSettingsResult.getStatus();
        // SUCCESS starts updates at once. RESOLUTION_REQUIRED shows the system dialog, whose
        // answer comes back to onActivityResult under REQUEST_CHECK_SETTINGS.
        // SETTINGS_CHANGE_UNAVAILABLE is only logged.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                Log.e(TAG, "All location settings are satisfied.");
                Log.e(TAG, "I am here");
                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // The spinner is hidden while the user decides. For observers,
                // startLocationUpdates shows it again if they accept.
                pbLocation.setVisibility(View.GONE);
                ivLocation.setVisibility(View.VISIBLE);
                Log.e(TAG, "Location settings are not satisfied. Show the user a dialog toupgrade location settings ");

                try {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().

                    status.startResolutionForResult(CreateNewIncidentActivity.this, REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.e(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the location callback, then disconnects the client if one was built.
        stopLocationUpdates();
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Answers from the settings dialog are handled first: acceptance starts updates, and a
        // refusal shows gps_failed_message and leaves updates off.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CHECK_SETTINGS) {
            startLocationUpdates();
        } else if (resultCode == RESULT_CANCELED && requestCode == REQUEST_CHECK_SETTINGS) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.gps_failed_message);
            builder.setPositiveButton(getString(R.string.ok_button_label), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else if (resultCode == RESULT_CANCELED && requestCode == 200) {
            attachments.clear();
        } else if (resultCode == RESULT_OK) {
            Locale myLocale = new Locale(preferences.getLanguage());
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            res.updateConfiguration(conf, dm);
            switch (requestCode) {
                case REQUEST_MAP:
                    ivLocation.setVisibility(View.INVISIBLE);
                    pbLocation.setVisibility(View.VISIBLE);
                    // The map returns lat and lon extras, each 0 when absent. The address then
                    // comes back through GeocoderHandler, which hides the spinner once an address
                    // arrives.
                    latitude = data.getDoubleExtra("lat", 0);
                    longitude = data.getDoubleExtra("lon", 0);
                    LocationAddress locationAddress = new LocationAddress();
                    locationAddress.getAddressFromLocation(latitude, longitude,
                            getApplicationContext(), new GeocoderHandler());
                    break;
                case REQUEST_VOICE:
                    // The voice screen's file name, not its content, is kept in attachment. The
                    // report sends it with type Audio, and nothing is added to the attachments
                    // list.
                    attachment_type = "Audio";
                    attachment = data.getStringExtra("voice_File_Name");
                    Utils.showToast(CreateNewIncidentActivity.this, getString(R.string.attachmentSuccess));
                    break;
                case REQUEST_RECORD_VIDEO:
                    // The whole file is read into memory and Base64-encoded. Any failure,
                    // including a URI that cannot be resolved to a path, shows the invalid-file
                    // toast and adds nothing.
                    Uri videUri = data.getData();
                    IncidentAttachment incidentAttachment = new IncidentAttachment();
                    try {
                        File file = new File(Utils.getPath(CreateNewIncidentActivity.this, videUri));
                        incidentAttachment.setFileContent(Utils.convertByteArrayToBase64(FileUtils.readFileToByteArray(file)));
                        incidentAttachment.setFileURL(file.getAbsolutePath());
                        // Only a path containing .mp4 is typed Video; other paths are added with
                        // no file type set.
                        if (file.getAbsolutePath().contains(".mp4"))
                            incidentAttachment.setFileType("Video");
                        incidentAttachment.setNewAttachment(true);
                        attachments.add(incidentAttachment);
                        attachmentsAdapter.notifyItemInserted(attachments.size() - 1);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showToast(CreateNewIncidentActivity.this, getString(R.string.invalid_file));
                    }
                    break;
                case REQUEST_SELECT_IMAGE:
                    Uri imageURI = data.getData();
                    IncidentAttachment incidentAttachmentImage = new IncidentAttachment();
                    try {
                        // Picked images are always typed Image, whatever their format.
                        File file = new File(Utils.getPath(CreateNewIncidentActivity.this, imageURI));

                        incidentAttachmentImage.setFileContent(Utils.convertByteArrayToBase64(FileUtils.readFileToByteArray(file)));

                        incidentAttachmentImage.setFileURL(file.getAbsolutePath());
                        incidentAttachmentImage.setFileType("Image");
                        incidentAttachmentImage.setNewAttachment(true);
                        attachments.add(incidentAttachmentImage);
                        attachmentsAdapter.notifyItemInserted(attachments.size() - 1);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showToast(CreateNewIncidentActivity.this, getString(R.string.invalid_file));
                    }
                    break;
                case REQUEST_SELECT_VIDEO:
                    Uri videoURI = data.getData();
                    IncidentAttachment incidentAttachmentVideo = new IncidentAttachment();
                    try {
                        File file = new File(Utils.getPath(CreateNewIncidentActivity.this, videoURI));
                        incidentAttachmentVideo.setFileContent(Utils.convertByteArrayToBase64(FileUtils.readFileToByteArray(file)));
                        incidentAttachmentVideo.setFileURL(file.getAbsolutePath());
                        if (file.getAbsolutePath().contains(".mp4"))
                            incidentAttachmentVideo.setFileType("Video");
                        incidentAttachmentVideo.setNewAttachment(true);
                        attachments.add(incidentAttachmentVideo);
                        attachmentsAdapter.notifyItemInserted(attachments.size() - 1);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showToast(CreateNewIncidentActivity.this, getString(R.string.invalid_file));
                    } catch (OutOfMemoryError e) {
                        // Too large to hold in memory with its Base64 copy
                        Utils.showToast(CreateNewIncidentActivity.this, getString(R.string.attachment_max_error));
                    }
                    break;
                case REQUEST_SELECT_AUDIO:
                    attachment_type = "Audio";
                    Uri audioUri = data.getData();
                    String selectedFilePath = audioFileUriToFilename(audioUri);
                    // An empty path means the URI could not be turned into a file, so nothing
                    // changes. A null URI has already shown a toast inside audioFileUriToFilename.
                    if (!TextUtils.isEmpty(selectedFilePath)) {
                        File audioFiles = new File(selectedFilePath);
                        // getFileSize returns megabytes, so the limit is compared in megabytes. An
                        // oversized file leaves attachment as it was.
                        if (getFileSize(audioFiles) > Constants.ATTACHMENT_MAX_SIZE) {
                            Utils.showToast(CreateNewIncidentActivity.this, getString(R.string.attachment_max_error));
                        } else {
                            try {

                                attachment = Utils.convertByteArrayToBase64(FileUtils.readFileToByteArray(audioFiles));
                                Utils.showToast(CreateNewIncidentActivity.this, getString(R.string.attachmentSuccess));
                            } catch (IOException e) {
                                e.printStackTrace();
                                Utils.showToast(CreateNewIncidentActivity.this, getString(R.string.invalid_file));
                            }
                        }
                    }
                    break;
                case REQUEST_CAPTURE_IMAGE:
                    IncidentAttachment incidentImage = new IncidentAttachment();
                    try {


                        // The camera wrote to the file named in EXTRA_OUTPUT, so the photo is read
                        // back from mCurrentPhotoPath rather than from data.
                        File file = new File(mCurrentPhotoPath);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // An inSampleSize of 8 decodes at one eighth of each side; e.g. 4000 by
                        // 3000 becomes 500 by 375, a sixty-fourth of the pixels. The bitmap is
                        // then re-encoded as JPEG at quality 100 and Base64-encoded.
                        options.inSampleSize = 8;
                        final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        incidentImage.setFileContent(Utils.convertByteArrayToBase64(stream.toByteArray()));

                        incidentImage.setFileURL(file.getAbsolutePath());
                        incidentImage.setFileType("Image");
                        incidentImage.setNewAttachment(true);
                        attachments.add(incidentImage);
                        attachmentsAdapter.notifyItemInserted(attachments.size() - 1);
                    } catch (Exception e) {

                        e.printStackTrace();
                        Utils.showToast(CreateNewIncidentActivity.this, getString(R.string.invalid_file));
                    }
                    break;
            }
        }

    }

    /*Take IMage/ Video*/
    private void TakeImageVideo() {
        // Two choices. Picking either one starts its capture and closes the dialog; Cancel only
        // closes it.
        CharSequence[] idItems = {getString(R.string.capture_photo), getString(R.string.record_video)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.attachment).setSingleChoiceItems(idItems, -1, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                switch (which) {
                    case 0:
                        // If no camera app resolves the intent, or the file cannot be made,
                        // nothing starts and the dialog simply closes.
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Ensure that there's a camera activity to handle the intent
                        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                            // Create the File where the photo should go
                            File photoFile = null;
                            photoFile = getOutputMediaFile(REQUEST_CAPTURE_IMAGE);
                            // Continue only if the File was successfully created
                            if (photoFile != null) {
                                // A content URI from the app's FileProvider lets the camera app
                                // write to the file. The authority string must match the provider
                                // declared for the app.
                                Uri photoURI = FileProvider.getUriForFile(CreateNewIncidentActivity.this,
                                        "com.quameza.amanati.fileprovider",
                                        photoFile);
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                startActivityForResult(takePictureIntent, REQUEST_CAPTURE_IMAGE);
                            }
                        }
                        break;
                    case 1:
                        recordVideo();
                        break;
                    default:
                }
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void recordVideo() {
        // create new Intent
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality 0 asks for low quality, and 5242880 bytes is 5 × 1024 × 1024. The video URI
        // comes back in data under REQUEST_RECORD_VIDEO.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0); // set the video image quality to low
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 5242880L); // limit the video to 5 MB

        // start the Video Capture Intent
        startActivityForResult(intent, REQUEST_RECORD_VIDEO);
    }


    /**
     * returning image / video
     */
    public Uri getOutputMediaFileUri(int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(CreateNewIncidentActivity.this, getApplicationContext().getPackageName() + ".fileprovider", getOutputMediaFile(type));
        } else {
            return Uri.fromFile(getOutputMediaFile(type));
        }
    }

    /**
     * For a content URI, reads the DATA column of the first row. When the resolver returns no
     * cursor, the URI's own path is returned.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            res = cursor.getString(column_index);
            cursor.close();
        }
        return res;
    }


    /**
     * Offers three pickers: images and videos through ACTION_PICK, and audio through
     * ACTION_GET_CONTENT limited to openable content. Each result returns under its own request
     * code.
     */
    private void SelectFromDirectory() {
        CharSequence[] idItems = {getString(R.string.select_photo), getString(R.string.select_video), getString(R.string.select_audio)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.attachment).setSingleChoiceItems(idItems, -1, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                switch (which) {
                    case 0:
                        Intent intent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, getString(R.string.attachment)), REQUEST_SELECT_IMAGE);
                        break;
                    case 1:
                        Intent pickVideoIntent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        );
                        pickVideoIntent.setType("video/*");
                        startActivityForResult(Intent.createChooser(pickVideoIntent, getString(R.string.attachment)),
                                REQUEST_SELECT_VIDEO);
                        break;
                    case 2:
                        Intent selectMusicIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        selectMusicIntent.setType("audio/*");
                        selectMusicIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(Intent.createChooser(selectMusicIntent, getString(R.string.attachment)), REQUEST_SELECT_AUDIO);
                        break;
                    default:
                }
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();

    }

    /**
     * Sends the report with either the stored token or an entered activation code. A non-empty
     * reply is the ticket number that the attachment uploads are saved against.
     */
    private class ReportIncident extends AsyncTask<Void, Integer, String> {

        MNLProgressBar pDialog;
        String token;

        public ReportIncident(String token) {
            this.token = token;
        }

        @Override
        protected void onPreExecute() {
            pDialog = MNLProgressBar.show(CreateNewIncidentActivity.this, false, false, null);
            super.onPreExecute();
        }

        protected String doInBackground(Void... unused) {

            return sendSOAPRequest();
        }


        private String sendSOAPRequest() {


            // Longitude is passed before latitude. The address sent is ed_address as last set by
            // GeocoderHandler. attachment and attachment_type are the audio fields and stay null
            // when no audio was chosen.
            return new SOAPRequest().InsertAndroidIncidents(token, classificationId, etFullName.getText().toString().trim(),
                    etMobileNumber.getText().toString().trim(), String.valueOf(longitude), String.valueOf(latitude)
                    , locationId, etComment.getText().toString().trim(), attachment, attachment_type, ed_address, preferences.getUserID());
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.isEmpty()) {
                // With attachments, the spinner is dismissed and one UploadIncidentAttachment
                // starts per item, each kept in UploadIncidentAttachmentasyncTasks. The success
                // message comes later from GetIncidentAttachments.
                if (attachmentsAdapter.getIncidentAttachments().size() > 0) {
                    // The uploads below show their own progress
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                    ticketNumber = result;
                    for (IncidentAttachment incidentAttachment : attachments) {
                        UploadIncidentAttachment uploadIncidentAttachment = new UploadIncidentAttachment();
                        UploadIncidentAttachmentasyncTasks.add(uploadIncidentAttachment);
                        // From API 11 on, AsyncTask.execute uses the default serial executor, so
                        // the uploads go to the server one at a time in list order.
                        uploadIncidentAttachment.execute(incidentAttachment);
                    }


                } else {
                    // Without attachments the report is complete: a toast is shown, then the
                    // screen closes through onBackPressed.
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();

                    }
                    Utils.showToast(CreateNewIncidentActivity.this, getString(R.string.successfully_reported));
                    onBackPressed();
                }
            } else {
                // A null or empty reply means the report was not created. The alert is shown and
                // the form stays open for another try.
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                Utils.showAlert(getString(R.string.failed_incident_creation), CreateNewIncidentActivity.this, getString(R.string.warningTitle)
                        , getString(R.string.ok_button_label));
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Requests an activation code for the entered name and mobile. On success, OTPDialog collects
     * the code and starts ReportIncident with it.
     */
    private class ActivationCode extends AsyncTask<Void, Integer, Boolean> {

        MNLProgressBar pDialog;

        @Override
        protected void onPreExecute() {
            pDialog = MNLProgressBar.show(CreateNewIncidentActivity.this, false, false, null);
            super.onPreExecute();
        }

        protected Boolean doInBackground(Void... unused) {
            return sendPostRequest();
        }

        private Boolean sendPostRequest() {

            return new SOAPRequest().GetActivationCode(etFullName.getText().toString(), etMobileNumber.getText().toString());
        }


        @Override
        protected void onPostExecute(Boolean success) {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
            // A null result counts as failure, just like false.
            if (success != null && success) {
                new OTPDialog(CreateNewIncidentActivity.this, etFullName.getText().toString(), etMobileNumber.getText().toString(), new OTPVerification() {
                    @Override
                    public void onSuccess(String otp) {
                        new ReportIncident(otp).execute();
                    }
                }).show();
            } else
                Utils.showToast(CreateNewIncidentActivity.this, getString(R.string.invalid_credentials));

            super.onPostExecute(success);

        }

    }

    /**
     * Sends the same report as ReportIncident, but on success it closes the screen without
     * uploading any attachment list.
     */
    private class UploadFileToServer extends AsyncTask<Void, Integer, String> {
        MNLProgressBar pDialog;
        String token;

        public UploadFileToServer(String token) {
            this.token = token;
        }

        @Override
        protected void onPreExecute() {
            pDialog = MNLProgressBar.show(CreateNewIncidentActivity.this, false, false, null);
            super.onPreExecute();
        }

        protected String doInBackground(Void... unused) {

            return sendSOAPRequest();
        }


        private String sendSOAPRequest() {


            return new SOAPRequest().InsertAndroidIncidents(token, classificationId, etFullName.getText().toString().trim(),
                    etMobileNumber.getText().toString().trim(), String.valueOf(longitude), String.valueOf(latitude)
                    , locationId, etComment.getText().toString().trim(), attachment, attachment_type, ed_address, preferences.getUserID());
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
            if (result != null && !result.isEmpty()) {

                Utils.showToast(CreateNewIncidentActivity.this, getString(R.string.successfully_reported));
                onBackPressed();
            } else {
                Utils.showAlert(getString(R.string.failed_incident_creation), CreateNewIncidentActivity.this, getString(R.string.warningTitle)
                        , getString(R.string.ok_button_label));
            }
            super.onPostExecute(result);
        }

    }


    /**
     * Fetches the flat classification list in the background, then on the main thread builds it
     * into a tree inside a dialog that is cached in dialogClassification.
     */
    private class RetrieveAllClassification extends AsyncTask<Void, Integer, ArrayList<AllClassifications>> {
        MNLProgressBar pDialog;
        ArrayList<AllClassifications> lstClassification = new ArrayList<>();
        TreeNode root;

        @Override
        protected void onPreExecute() {
            pDialog = MNLProgressBar.show(CreateNewIncidentActivity.this, false, false, null);
            super.onPreExecute();
        }

        protected ArrayList<AllClassifications> doInBackground(Void... unused) {
            // Maps the app language to the service's locale code: en to en-us, ar to ar-sa and ur
            // to ur-pk. Any other language falls back to en-us.
            String languageToLoad = "en-us";
            if (preferences.getLanguage().equals("en")) languageToLoad = "en-us";
            else if (preferences.getLanguage().equals("ar")) languageToLoad = "ar-sa";
            else if (preferences.getLanguage().equals("ur")) languageToLoad = "ur-pk";
            return new SOAPRequest().GetAllClassifications(languageToLoad);
        }

        @Override
        protected void onPostExecute(ArrayList<AllClassifications> lstClassification) {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();

            // The field must hold the fetched list before the tree is built, because
            // getChildClassification reads the field, not the parameter.
            this.lstClassification = lstClassification;
            dialogClassification = new Dialog(CreateNewIncidentActivity.this);
            dialogClassification.setContentView(R.layout.tree_view_layout);
            dialogClassification.setTitle("Title...");
            TextView txtTitle = (TextView) dialogClassification.findViewById(R.id.title_bar);
            txtTitle.setText(getString(R.string.selectSubClassification));

            RelativeLayout container = (RelativeLayout) dialogClassification.findViewById(R.id.container);
            // A fresh root for each build, filled by populateClassificationTreeView. A parent id
            // of 0 marks a top-level entry.
            root = TreeNode.root();
            populateClassificationTreeView(0, null);// fill the tree view starting from the top-level classifications

            tView = new AndroidTreeView(getApplicationContext(), root);
            tView.setDefaultAnimation(true);
            tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
            tView.setDefaultViewHolder(IconTreeItemHolder.class);
            // One shared listener records the tapped node, and the view holder class draws each
            // node from its IconTreeItem.
            tView.setDefaultNodeClickListener(nodeClickListener);
            container.addView(tView.getView());
            Button cancel = (Button) dialogClassification.findViewById(R.id.btn_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel clears both the shown text and the id, so submit stays blocked until
                    // a new pick is made.
                    tvClassification.setText("");
                    classificationId = 0;
                    dialogClassification.dismiss();

                }
            });
            dialogClassification.show();
            super.onPostExecute(lstClassification);

        }

        private TreeNode.TreeNodeClickListener nodeClickListener = new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                // Any node, branch or leaf, sets the text and the id; only a leaf also closes the
                // dialog. hide, rather than dismiss, keeps the dialog for the next show.
                IconTreeItemHolder.IconTreeItem item = (IconTreeItemHolder.IconTreeItem) value;
                tvClassification.setText(item.text);
                classificationId = item.value;
                // a leaf was picked, so the selection is complete
                if (node.getChildren().size() == 0 && dialogClassification != null
                        && dialogClassification.isShowing()) {
                    dialogClassification.hide();
                }
            }
        };

        /**
         * Scans the whole list for direct children of parentId and returns them in a new list.
         */
        private ArrayList<AllClassifications> getChildClassification(int parentId) {
            ArrayList<AllClassifications> lstTemp = new ArrayList<>();

            for (AllClassifications classification : lstClassification
                    ) {
                if (classification.getParentClassificationID() == parentId) {
                    lstTemp.add(classification);
                }
            }

            return lstTemp;
        }


        /**
         * Builds the tree depth-first. Each child gets a branch icon when it has children and a
         * leaf icon otherwise, is attached to parent (or to root when parent is null), and is then
         * filled in turn. E.g. entries 1 (parent 0), 2 and 3 (both parent 1) give root, then 1 as
         * a branch, then 2 and 3 as leaves. Each node scans the full list twice, so n entries take
         * on the order of n² steps.
         */
        private void populateClassificationTreeView(int parentId, TreeNode parent) {

            Iterator<AllClassifications> iteratorChild = getChildClassification(parentId).iterator();
            while (iteratorChild.hasNext()) {
                AllClassifications node = iteratorChild.next();
                TreeNode child;

                if (getChildClassification(node.getClassificationID()).size() != 0) {
                    child = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_communities, node.getClassificationDesc(), node.getClassificationID()));
                } else {
                    child = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_pages, node.getClassificationDesc(), node.getClassificationID()));
                }


                if (parent == null) root.addChildren(child);
                else parent.addChildren(child);

                populateClassificationTreeView(node.getClassificationID(), child);
            }

        }
    }

    /**
     * Same flow as the classification loader, except that the tree is built in doInBackground.
     * That is why root is made in onPreExecute, before the background work starts. The dialog is
     * cached in dialogLocation.
     */
    private class RetrieveAllLocation extends AsyncTask<Void, Integer, List<AllLocations>> {
        MNLProgressBar pDialog;
        List<AllLocations> lstLocation = new ArrayList<>();
        TreeNode root;

        @Override
        protected void onPreExecute() {
            pDialog = MNLProgressBar.show(CreateNewIncidentActivity.this, false, false, null);
            root = TreeNode.root();
            super.onPreExecute();
        }

        protected List<AllLocations> doInBackground(Void... unused) {
            String languageToLoad = "en-us";
            if (preferences.getLanguage().equals("en")) languageToLoad = "en-us";
            else if (preferences.getLanguage().equals("ar")) languageToLoad = "ar-sa";
            else if (preferences.getLanguage().equals("ur")) languageToLoad = "ur-pk";


            // The field is assigned first because getChildLocation and removeLocation both work on
            // lstLocation.
            lstLocation = new SOAPRequest().GetAllLocations(languageToLoad);
            populateLocationTreeView(0, null);
            return lstLocation;
        }

        @Override
        protected void onPostExecute(List<AllLocations> lstLocation) {

            // The parameter is the same list the background step already stored, so this
            // assignment does not change the tree.
            this.lstLocation = lstLocation;
            dialogLocation = new Dialog(CreateNewIncidentActivity.this);
            dialogLocation.setContentView(R.layout.tree_view_layout);
            dialogLocation.setTitle("Title...");
            TextView txtTitle = (TextView) dialogLocation.findViewById(R.id.title_bar);
            txtTitle.setText(getString(R.string.selectSubLocation));

            RelativeLayout container = (RelativeLayout) dialogLocation.findViewById(R.id.container);


            tView = new AndroidTreeView(getApplicationContext(), root);
            tView.setDefaultAnimation(true);
            tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
            tView.setDefaultViewHolder(IconTreeItemHolder.class);
            tView.setDefaultNodeClickListener(nodeClickListener);
            container.addView(tView.getView());
            Button cancel = (Button) dialogLocation.findViewById(R.id.btn_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tvLocation.setText("");
                    locationId = 0;
                    dialogLocation.dismiss();

                }
            });

            dialogLocation.show();
            super.onPostExecute(lstLocation);
            // The spinner is dismissed only after the dialog is shown.
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        }

        /**
         * Works like the classification listener, but records the tapped node in tvLocation and
         * locationId.
         */
        private TreeNode.TreeNodeClickListener nodeClickListener = new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                IconTreeItemHolder.IconTreeItem item = (IconTreeItemHolder.IconTreeItem) value;
                tvLocation.setText(item.text);
                locationId = item.value;
                // a leaf was picked, so the selection is complete
                if (node.getChildren().size() == 0 && dialogLocation != null
                        && dialogLocation.isShowing()) {
                    dialogLocation.hide();
                }
            }
        };

        private int counter = 0;

        private void fillDownloadsFolder(TreeNode parent) {
            TreeNode child0 = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_folder, "Downloads" + counter++, counter++));
            parent.addChild(child0);
            if (counter < 5) fillDownloadsFolder(child0);
        }

        /**
         * Returns a new list, so populateLocationTreeView can iterate it while removeLocation
         * removes from lstLocation without a ConcurrentModificationException.
         */
        private ArrayList<AllLocations> getChildLocation(int parentId) {
            ArrayList<AllLocations> lstTemp = new ArrayList<>();

            for (AllLocations location : lstLocation
                    ) {
                if (location.getParentLocationID() == parentId) {
                    lstTemp.add(location);
                }
            }

            return lstTemp;
        }

        /**
         * Removes the first entry of the list when it has the given location id
         */
        private void removeLocation(int parentId) {
            // E.g. with ids [4, 7, 9], removeLocation(4) leaves [7, 9], while removeLocation(7)
            // changes nothing.
            Iterator<AllLocations> iterator = lstLocation.iterator();
            if (iterator.hasNext() && iterator.next().getLocationID() == parentId) {
                iterator.remove();
            }

        }

        /**
         * Same depth-first build as the classification tree, using earth and place icons. After
         * each node is made, removeLocation drops it if it is first in lstLocation, which shortens
         * the lists scanned later.
         */
        private void populateLocationTreeView(int parentId, TreeNode parent) {

            Iterator<AllLocations> iteratorChild = getChildLocation(parentId).iterator();
            while (iteratorChild.hasNext()) {
                AllLocations node = iteratorChild.next();
                TreeNode child;

                if (getChildLocation(node.getLocationID()).size() != 0) {
                    child = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_earth, node.getLocationName(), node.getLocationID()));
                    removeLocation(node.getLocationID());
                } else {
                    child = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_place, node.getLocationName(), node.getLocationID()));
                    removeLocation(node.getLocationID());
                }
                if (parent == null) root.addChildren(child);
                else parent.addChildren(child);

                populateLocationTreeView(node.getLocationID(), child);
            }

        }


    }

    /**
     * Links uploaded attachments to ticketNumber. Whatever the result, it then reloads the list
     * with GetIncidentAttachments.
     */
    private class SaveIncidentAttachments extends AsyncTask<List<IncidentAttachment>, Void, Boolean> {
        MNLProgressBar pDialog;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            pDialog = MNLProgressBar.show(CreateNewIncidentActivity.this, false, false, null);
        }

        @Override
        protected Boolean doInBackground(List<IncidentAttachment>... lists) {

            // Only the first argument list is used; UploadIncidentAttachment always passes a
            // one-item list.
            return new SOAPRequest().saveIncidentAttachment(ticketNumber, preferences.getUserID(), lists[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            new GetIncidentAttachments().execute();
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        }

    }

    /**
     * Reloads the ticket's attachments, replaces the shown list with them, and closes the screen
     * once no upload task is still pending or running.
     */
    private class GetIncidentAttachments extends AsyncTask<Void, Void, List<IncidentAttachment>> {
        MNLProgressBar pDialog;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            pDialog = MNLProgressBar.show(CreateNewIncidentActivity.this, false, false, null);
        }

        @Override
        protected List<IncidentAttachment> doInBackground(Void... unused) {

            return new SOAPRequest().getIncidentAttachments(preferences.getUserID(), ticketNumber);
        }

        @Override
        protected void onPostExecute(List<IncidentAttachment> result) {
            super.onPostExecute(result);

            // The server's list replaces the local items and their Base64 content, so the adapter
            // is reset before the new items are inserted one by one.
            attachments.clear();
            attachmentsAdapter.notifyDataSetChanged();

            for (IncidentAttachment incidentAttachment : result
                    ) {
                attachments.add(incidentAttachment);
                attachmentsAdapter.notifyItemInserted(attachments.size() - 1);
            }


            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
            // With several uploads, each chain reaches this check. A chain that finds every upload
            // task done shows the success toast and finishes the activity.
            Boolean isReport = true;
            for (UploadIncidentAttachment uploadIncidentAttachments : UploadIncidentAttachmentasyncTasks
                    ) {

                if (uploadIncidentAttachments.getStatus().equals(AsyncTask.Status.PENDING)
                        || uploadIncidentAttachments.getStatus().equals(AsyncTask.Status.RUNNING)) {
                    isReport = false;
                }
            }
            if (isReport) {
                Utils.showToast(CreateNewIncidentActivity.this, getString(R.string.successfully_reported));
                finish();
            }
        }

    }

    /**
     * Uploads one attachment's type and Base64 content, then hands the returned attachment to
     * SaveIncidentAttachments as a one-item list.
     */
    private class UploadIncidentAttachment extends AsyncTask<IncidentAttachment, Void, IncidentAttachment> {
        MNLProgressBar pDialog;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog = MNLProgressBar.show(CreateNewIncidentActivity.this, false, false, null);
        }

        @Override
        protected IncidentAttachment doInBackground(IncidentAttachment... incidentAttachments) {

            return new SOAPRequest().uploadIncidentAttachment(incidentAttachments[0].getFileType(), incidentAttachments[0].getFileContent());
        }

        @Override
        protected void onPostExecute(IncidentAttachment result) {
            super.onPostExecute(result);
            List<IncidentAttachment> incidentAttachmentsList = new ArrayList<>();
            incidentAttachmentsList.add(result);
            new SaveIncidentAttachments().execute(incidentAttachmentsList);
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        }

    }

    /**
     * Receives the reverse-geocoding result from LocationAddress. It is created on the main
     * thread, so its messages arrive there and it can update views. The address is stored in
     * ed_address.
     */
    @SuppressLint("HandlerLeak")
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress = "";
            // what 1 carries an address bundle, what 2 clears ed_address to an empty string, and
            // any other value sets it to null.
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    // keep only the text after the "Address" label
                    String adName = locationAddress.substring(locationAddress.indexOf("Address") + 8, locationAddress.length());
                    // The offset of 8 skips the seven letters of the label plus one following
                    // character. Newlines become commas; e.g. a remainder of Main St\nCity shows
                    // as Main St,City.
                    tvAddress.setText("" + adName.replace("\n", ","));
                    locationAddress = tvAddress.getText().toString();
                    pbLocation.setVisibility(View.GONE);
                    ivLocation.setVisibility(View.VISIBLE);
                    // The first resolved address ends location updates, so an observer's address
                    // stays fixed until the settings check runs again.
                    stopLocationUpdates();
                    break;
                case 2:
                    locationAddress = "";
                    break;
                default:
                    locationAddress = null;
            }
            // In the address case ed_address takes the shown text, so what is sent matches what
            // the user sees.
            ed_address = locationAddress;
            System.out.println(ed_address);
        }

    }

    /**
     * Converts bytes to megabytes by dividing twice by 1024; e.g. 3,145,728 bytes gives 3.0. A
     * missing file gives 0.
     */
    private double getFileSize(File file) {

        double megaBytes = 0;

        if (file.exists()) {
            double bytes = file.length();
            double kilobytes = (bytes / 1024);
            megaBytes = (kilobytes / 1024);
        }

        return megaBytes;
    }

    /**
     * Picks the GetAudioRealPathUtils variant for the running SDK: below 11, 11 to 18, or 19 and
     * up. A null URI shows a toast and returns an empty name, which the caller treats as no file.
     */
    @SuppressLint("NewApi")
    private String audioFileUriToFilename(Uri audioFileUri) {
        String fileName = "";
        if (audioFileUri != null) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
                fileName = GetAudioRealPathUtils.getRealPathFromURI_BelowAPI11(CreateNewIncidentActivity.this, audioFileUri);
                // SDK >= 11 && SDK < 19
            else if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT)
                fileName = GetAudioRealPathUtils.getRealPathFromURI_API11to18(CreateNewIncidentActivity.this, audioFileUri);
                // SDK >= 19 (Android 4.4)
            else
                fileName = GetAudioRealPathUtils.getRealPathFromURI_API19(CreateNewIncidentActivity.this, audioFileUri);
        } else {
            Utils.showToast(CreateNewIncidentActivity.this, getString(R.string.invalid_file));
        }
        return fileName;
    }

}
