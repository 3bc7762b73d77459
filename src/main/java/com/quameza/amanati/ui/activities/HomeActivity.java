/*
 * Sends the user to one of four screens, each started with startActivity. Only the voice-recording
 * entry is gated: it asks for microphone and storage permission first and opens the voice screen
 * only when both are granted.
 */
package com.quameza.amanati.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.quameza.amanati.R;
import com.quameza.amanati.utils.Utils;

import java.util.List;

/**
 * Home menu: report a new incident, record a voice incident, list my incidents, or open settings.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Sent as the value of the voice_request_from_activity extra, so the voice screen receives the
     * string HomeActivity.
     */
    private static final String TAG = "HomeActivity";

    @BindView(R.id.btn_new_incident)
    LinearLayout btnNewIncident;
    @BindView(R.id.btn_record_incident)
    LinearLayout btnRecordIncident;
    @BindView(R.id.btn_my_incidents)
    LinearLayout btnMyIncidents;
    @BindView(R.id.btn_settings)
    LinearLayout btnSettings;
    @BindView(R.id.centerActionButton)
    Button centerActionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must follow setContentView, because binding looks the @BindView ids up in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    /**
     * One handler for the four menu rows; the switch on the view id picks the screen, and an id
     * not listed does nothing.
     */
    @OnClick({R.id.btn_new_incident, R.id.btn_record_incident, R.id.btn_my_incidents, R.id.btn_settings})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_new_incident:
                startActivity(new Intent(this, CreateNewIncidentActivity.class));
                break;
            case R.id.btn_record_incident:
                // Recording needs the microphone and a file to write to.
                Dexter.withActivity(this)
                        .withPermissions(
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Both permissions must be granted; denying either one, now or
                        // permanently, shows the access-denied toast and opens nothing.
                        if (report.areAllPermissionsGranted()) {
                            // From here the voice screen sends the recording to the server itself.
                            Intent intent = new Intent(HomeActivity.this, VoiceIncidentsActivity.class);
                            intent.putExtra("voice_request_from_activity", TAG);
                            startActivity(intent);
                        } else {
                            Utils.showToast(HomeActivity.this, getString(R.string.screens_access_denied));
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Goes straight on to the system prompt without showing an explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                }).check();
                // check() returns before the user answers, so the switch ends here and the voice
                // screen opens later from the callback.
                break;
            case R.id.btn_my_incidents:
                startActivity(new Intent(this, MyIncidentsActivity.class));
                break;
            case R.id.btn_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
    }
}
