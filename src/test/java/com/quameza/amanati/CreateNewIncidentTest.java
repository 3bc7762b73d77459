/*
 * Drives CreateNewIncidentActivity end to end under Robolectric against the test server that
 * AppTestBase starts. Each test opens the form from Home and fills it through the real tree
 * pickers, map screen, camera, gallery and voice screens. It then checks what the server stored,
 * with incident fields and files matched by ticket number, and what the form shows.
 * ShadowStreetGeocoder makes every point resolve to the same two-line address. Results from other
 * screens are handed back with receiveResult.
 */
package com.quameza.amanati;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quameza.amanati.ui.activities.CreateNewIncidentActivity;
import com.quameza.amanati.ui.activities.HomeActivity;
import com.quameza.amanati.ui.activities.MapActivity;
import com.quameza.amanati.ui.activities.VoiceIncidentsActivity;
import com.quameza.amanati.ui.custom.MNLProgressBar;
import com.quameza.amanati.utils.OTPDialog;
import com.quameza.amanati.utils.Preferences;
import com.quameza.amanati.utils.SOAPRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import stubs.AmanatiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reporting an incident from the new-incident form, and the rules it rests on. */
@Config(shadows = {CreateNewIncidentTest.ShadowStreetGeocoder.class, VoiceIncidentTest.ShadowMicrophone.class})
public class CreateNewIncidentTest extends AppTestBase {

    // MOBILE belongs to a user activated before the form opens; NEW_MOBILE receives a code during
    // the test. Both have the 05-plus-8-digits form that the form checks.
    private static final String MOBILE = "0512345678";
    private static final String NEW_MOBILE = "0561234567";

    /** The device's geocoder: every point lies on one two-line address. */
    @Implements(Geocoder.class)
    public static class ShadowStreetGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The point and maxResults are ignored, so every address the form shows is these two
            // lines joined by a comma with no space.
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "King Abdulaziz Road");
            address.setAddressLine(1, "Al Madinah");
            return Collections.singletonList(address);
        }
    }

    @Before
    public void setUpDevice() {
        // as on a device, the public Pictures folder lies in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Granting these up front lets the location, camera and photo steps go ahead without a
        // permission prompt; reading storage and recording audio are granted only in the helpers
        // that need them.
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void activatedUserReportsWithPhoto() throws Exception {
        // An activated user fills in no name or mobile, and no code dialog is expected before the
        // report is sent.
        activate("Ahmed Ali", MOBILE);
        CreateNewIncidentActivity form = openForm();
        classifyAndLocate(form);
        assertEquals("King Abdulaziz Road,Al Madinah", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
        ((EditText) form.findViewById(R.id.et_comment)).setText("Bins overflowing");
        takePhoto(form);

        click(form.findViewById(R.id.btn_submit));
        // Submitting runs in the background, and the form finishing is the sign that the server
        // call has returned.
        waitUntil(form::isFinishing);

        assertEquals(form.getString(R.string.successfully_reported), latestToast());
        AmanatiServer.Incident incident = lastIncident();
        // These are the ids expected for the classification and location picked in
        // classifyAndLocate.
        assertEquals(11, incident.classificationId);
        assertEquals(101, incident.locationId);
        // The point must arrive exactly as it was passed to pickOnMap; the 1e-9 tolerance only
        // absorbs double rounding.
        assertEquals(24.4672, incident.latitude, 1e-9);
        assertEquals(39.6111, incident.longitude, 1e-9);
        assertEquals(MOBILE, incident.callerMobile);
        assertEquals("Bins overflowing", incident.comments);
        assertEquals("King Abdulaziz Road,Al Madinah", incident.address);
        List<AmanatiServer.StoredFile> files = filesOf(incident);
        assertEquals(1, files.size());
        assertEquals("Image", files.get(0).fileType);
        // 0xFF 0xD8 opens every JPEG. Masking with 0xFF turns the signed byte -1 into 255 so that
        // it compares with 0xFF.
        assertEquals(0xFF, files.get(0).content[0] & 0xFF);
        assertEquals(0xD8, files.get(0).content[1] & 0xFF);
        // the list now shows the stored attachment, which cannot be removed
        RecyclerView list = form.findViewById(R.id.rv_attachments);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.btn_remove).getVisibility());
    }

    @Test
    public void newUserReportsWithActivationCodeAndVoiceNote() throws Exception {
        CreateNewIncidentActivity form = openForm();
        ((EditText) form.findViewById(R.id.et_full_name)).setText("Omar Saleh");
        EditText mobile = form.findViewById(R.id.et_mobile_number);
        // "056666" has only 6 digits, so the first submit must stop at validation. lastCode being
        // null proves that no code was requested.
        mobile.setText("056666");
        classifyAndLocate(form);
        pickPhoto(form);
        recordVoice(form);

        click(form.findViewById(R.id.btn_submit));
        assertEquals("Enter a valid mobile number: 05 followed by 8 digits", mobile.getError().toString());
        assertNull(server.lastCode("056666"));
        mobile.setText(NEW_MOBILE);
        click(form.findViewById(R.id.btn_submit));
        // lastCode returns the code the server issued for NEW_MOBILE, so the dialog gets the right
        // one.
        enterCode(codeDialog(), server.lastCode(NEW_MOBILE));
        waitUntil(form::isFinishing);

        AmanatiServer.Incident incident = lastIncident();
        assertEquals("Omar Saleh", incident.callerName);
        assertEquals(NEW_MOBILE, incident.callerMobile);
        List<AmanatiServer.StoredFile> files = filesOf(incident);
        assertEquals(2, files.size());
        // The photo was attached first, yet the voice note is expected first in the stored files.
        assertEquals("Audio", files.get(0).fileType);
        assertArrayEquals(VoiceIncidentTest.SOUND, files.get(0).content);
        assertEquals("Image", files.get(1).fileType);
    }

    @Test
    public void wrongActivationCodeSaysTheReportFailed() throws Exception {
        CreateNewIncidentActivity form = openForm();
        ((EditText) form.findViewById(R.id.et_full_name)).setText("Omar Saleh");
        ((EditText) form.findViewById(R.id.et_mobile_number)).setText(NEW_MOBILE);
        classifyAndLocate(form);
        pickPhoto(form);
        // Counting before submitting shows that nothing was added, whatever earlier tests in this
        // class stored on the shared static server.
        int incidents = server.incidents().size();

        click(form.findViewById(R.id.btn_submit));
        enterCode(codeDialog(), "123");
        waitUntil(() -> form.getString(R.string.failed_incident_creation).equals(alertMessage()));

        assertEquals(incidents, server.incidents().size());
        // Every dialog shown so far is checked, so a progress bar still showing from any step
        // fails the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("a progress dialog blocks the form", dialog instanceof MNLProgressBar && dialog.isShowing());
        }
        assertFalse(form.isFinishing());
    }

    @Test
    public void submitNamesEveryMissingPart() {
        CreateNewIncidentActivity form = openForm();
        click(form.findViewById(R.id.btn_submit));
        // An empty form lists every missing part in one alert, one per line in this order, with a
        // newline after the last one too.
        assertEquals(form.getString(R.string.required_subclassification) + "\n"
                + form.getString(R.string.required_subLocation) + "\n"
                + form.getString(R.string.address_is_required) + "\n"
                + form.getString(R.string.attachment_is_required) + "\n", alertMessage());
    }

    @Test
    public void observerGetsAddressAndLocationFromGps() {
        // The role is set before openForm so the form starts in the observer layout, which shows
        // as the location row being GONE.
        new Preferences(RuntimeEnvironment.getApplication()).setObserver(true);
        CreateNewIncidentActivity form = openForm();
        assertEquals(View.GONE, form.findViewById(R.id.ll_get_location).getVisibility());

        // The simulated fix takes the place of the map step: the form fills the address from GPS
        // by itself.
        shadowOf((LocationManager) form.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix(24.4672, 39.6111));
        TextView address = form.findViewById(R.id.tv_address);
        waitUntil(() -> address.length() > 0);
        assertEquals("King Abdulaziz Road,Al Madinah", address.getText().toString());
        // the location id comes from the location service in its own time: submit until it is in
        String missing = form.getString(R.string.required_subclassification) + "\n"
                + form.getString(R.string.attachment_is_required) + "\n";
        // Each round clicks submit and reads the latest alert. Once the location id is in, only
        // the classification and the attachment are missing, and the loop ends.
        waitUntil(() -> {
            click(form.findViewById(R.id.btn_submit));
            return missing.equals(alertMessage());
        });
    }

    @Test
    public void aVideoTooLargeToReadIsRefusedWithAMessage() throws Exception {
        CreateNewIncidentActivity form = openForm();
        // a long recording of 3 GB (sparse, so it takes no room)
        File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "long.mp4");
        video.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(video, "rw")) {
            // 3L << 30 is 3 × 2^30 = 3,221,225,472 bytes, more than Integer.MAX_VALUE
            // (2,147,483,647), so the file cannot fit in one byte array.
            file.setLength(3L << 30);
        }
        try {
            // Choice 1 is the video entry in the storage row's list.
            pick(form, 1, video);
        } finally {
            // The finally removes the file even when pick fails, so no 3 GB entry stays in storage
            // for later tests.
            video.delete();
        }
        assertEquals(form.getString(R.string.attachment_max_error), latestToast());
        // A refused file must leave the attachment list empty.
        assertEquals(0, ((RecyclerView) form.findViewById(R.id.rv_attachments)).getAdapter().getItemCount());
    }

    @Test
    public void locationTreeNestsChildrenUnderTheirParents() {
        CreateNewIncidentActivity form = openForm();
        Dialog picker = openPicker(form, R.id.ll_get_location);
        // findViewsWithText matches substrings and ignores case, so a count of exactly 1 also
        // shows that no other shown row contains the name.
        assertEquals(1, shown(picker, "Central District").size());
        assertEquals(1, shown(picker, "North District").size());
        assertTrue(shown(picker, "Market Square").isEmpty());
        assertTrue(shown(picker, "University Road").isEmpty());

        click(node(picker, "North District"));
        // Clicking a parent expands it and keeps the picker open; only a leaf closes the picker
        // and fills tv_location.
        assertTrue(picker.isShowing());
        assertEquals(1, shown(picker, "University Road").size());
        assertEquals(1, shown(picker, "Industrial Area").size());
        // Market Square is a child of Central District, which stays collapsed while North District
        // is expanded.
        assertTrue(shown(picker, "Market Square").isEmpty());

        click(node(picker, "Industrial Area"));
        assertFalse(picker.isShowing());
        assertEquals("Industrial Area", ((TextView) form.findViewById(R.id.tv_location)).getText().toString());
    }

    /** Stores what the verification screen stores for a user whose code the server accepted. */
    static void activate(String name, String mobile) {
        // Uses the real SOAPRequest against the test server: request a code, read it back through
        // lastCode, and validate it to get the token.
        SOAPRequest soap = new SOAPRequest();
        soap.GetActivationCode(name, mobile);
        Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
        preferences.setToken(soap.validateOTP(mobile, server.lastCode(mobile)).getToken());
        preferences.setName(name);
        preferences.setMobile(mobile);
        preferences.setActivated(true);
    }

    /** The form as Home's new-incident row opens it. */
    private static CreateNewIncidentActivity openForm() {
        // Home is built fresh each time, and follow() asserts that its button started exactly
        // CreateNewIncidentActivity.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.btn_new_incident));
        CreateNewIncidentActivity form = follow(home, CreateNewIncidentActivity.class);
        // Running the looper again lets work posted while the form starts finish before the test
        // touches the form.
        idle();
        return form;
    }

    /** Waste accumulation at Market Square, with the address picked on the map there. */
    private static void classifyAndLocate(CreateNewIncidentActivity form) {
        // Each tree takes two clicks: the first expands the parent and the second picks the leaf,
        // which closes the picker.
        Dialog picker = openPicker(form, R.id.ll_get_classifications);
        click(node(picker, "Cleanliness"));
        click(node(picker, "Waste accumulation"));
        picker = openPicker(form, R.id.ll_get_location);
        click(node(picker, "Central District"));
        click(node(picker, "Market Square"));
        pickOnMap(form, 24.4672, 39.6111);
    }

    private static Dialog openPicker(Activity form, int row) {
        click(form.findViewById(row));
        // The row loads its tree in the background. The wait ends only on a showing dialog with a
        // title_bar, which sets the tree picker apart from other dialogs such as a progress bar.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.title_bar) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static ArrayList<View> shown(Dialog picker, String name) {
        ArrayList<View> found = new ArrayList<>();
        picker.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** The clickable tree row that shows the given name. */
    private static View node(Dialog picker, String name) {
        // get(0) throws IndexOutOfBoundsException when no view shows the name, which fails the
        // test at once.
        View view = shown(picker, name).get(0);
        // The match is the text label, so this climbs to the row that holds the click listener. If
        // no View ancestor has one, the cast fails at the window's root.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static Location fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // A fix with both a wall-clock time and an elapsed realtime is complete and current for
        // any code that checks its age.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    /** The address row opens the map on a last known fix; its centre is tapped and confirmed. */
    private static void pickOnMap(CreateNewIncidentActivity form, double latitude, double longitude) {
        // The fix goes in before the address row is clicked, so the map has a last known location
        // when it opens.
        shadowOf((LocationManager) form.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix(latitude, longitude));
        click(form.findViewById(R.id.ll_address));
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        // visible() attaches the window so the map view is laid out; with a size of 0 the tap
        // below would land at 0,0.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, request.intent).setup().visible().get();
        idle();
        View mapView = map.findViewById(R.id.map);
        float x = mapView.getWidth() / 2f;
        float y = mapView.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap rather than a drag or a long
        // press.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        click(map.findViewById(R.id.btn_confirm));
        // The map's result is passed to the form by hand through receiveResult.
        shadowOf(form).receiveResult(request.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        TextView address = form.findViewById(R.id.tv_address);
        // The address is filled in the background, so the helper waits for it before returning.
        waitUntil(() -> address.length() > 0);
    }

    /** The camera row: the photo choice, and the camera app writing a JPEG where it was told. */
    private static void takePhoto(CreateNewIncidentActivity form) throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        // Registering a camera activity makes ACTION_IMAGE_CAPTURE resolve to an app for the
        // form's photo choice.
        shadowOf(form.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        click(form.findViewById(R.id.btn_camera));
        // Item 0 of the choice list is the photo entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only the file name is taken from EXTRA_OUTPUT, and the folder is built here, so it must
        // match where the form looks for the photo.
        writeJpeg(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Amanati940/" + output.getLastPathSegment()));
        // RESULT_OK with no data Intent, as a camera that wrote to EXTRA_OUTPUT answers, so the
        // form has to read the file it named itself.
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
    }

    /** The storage row: the photo choice, and the gallery answering with a file. */
    private static void pickPhoto(CreateNewIncidentActivity form) throws Exception {
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "bins.jpg");
        writeJpeg(photo);
        pick(form, 0, photo);
    }

    /** The storage row: the choice (photo, video, audio), and the gallery answering with the file. */
    private static void pick(CreateNewIncidentActivity form, int choice, File file) {
        // Reading storage is granted only here, so tests that never pick from storage run without
        // that permission.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(form.findViewById(R.id.btn_attachment));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        idle();
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        // Uri.fromFile gives a file: Uri, so Utils.getPath returns its path directly without a
        // media query.
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** The form's microphone row: a held recording submitted back to the form. */
    private static void recordVoice(CreateNewIncidentActivity form) {
        grant(Manifest.permission.RECORD_AUDIO);
        click(form.findViewById(R.id.btn_record_audio));
        // The voice screen is started for a result, and that result carries the recording back to
        // the form.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        VoiceIncidentsActivity voice = Robolectric.buildActivity(VoiceIncidentsActivity.class, request.intent).setup().get();
        VoiceIncidentTest.hold(voice, Duration.ofSeconds(2));
        click(voice.findViewById(R.id.btn_submit));
        assertTrue(voice.isFinishing());
        shadowOf(form).receiveResult(request.intent, shadowOf(voice).getResultCode(), shadowOf(voice).getResultIntent());
        idle();
        assertEquals(form.getString(R.string.attachmentSuccess), latestToast());
    }

    /** The activation dialog that submitting opens once the code is sent. */
    private static Dialog codeDialog() {
        // OTPDialog opens only after the code request comes back from the background, so this
        // waits for it instead of taking the latest dialog at once.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof OTPDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void enterCode(Dialog dialog, String code) {
        ((EditText) dialog.findViewById(R.id.et_otp)).setText(code);
        // As OTPDialog trims the input, a blank code would only set an error and leave the dialog
        // open.
        click(dialog.findViewById(R.id.btn_otp_confirm));
    }

    private static void writeJpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        // A black 64 by 48 image; only the JPEG format matters to the tests.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    private static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null before any alert has been shown, so waitUntil can poll this before one
        // appears.
        return alert == null ? null : shadowOf(alert).getMessage().toString();
    }

    private static AmanatiServer.Incident lastIncident() {
        // With no stored incidents the index is -1 and get throws.
        return server.incidents().get(server.incidents().size() - 1);
    }

    private static List<AmanatiServer.StoredFile> filesOf(AmanatiServer.Incident incident) {
        List<AmanatiServer.StoredFile> files = new ArrayList<>();
        for (AmanatiServer.StoredFile file : server.files()) {
            // Files belong to an incident only through the ticket number, and they are kept in the
            // order the server returns them.
            if (incident.ticketNumber.equals(file.ticketNumber)) {
                files.add(file);
            }
        }
        return files;
    }
}
