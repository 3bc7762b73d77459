/*
 * Shows the signed-in user's incidents in a tabbed pager, where the number of tabs, the fragment
 * behind each tab and each tab title depend on the role flags read from Preferences. For
 * contractors and supervisors, onCreate also reveals the logout and language buttons and starts
 * IncidentsCount. That task fills the four count fields and then refreshes the adapter so the tab
 * titles show the numbers. onActivityResult turns a captured or picked image, video or audio file
 * into Base64 text in attachment, with a label in attachment_type. uploadIncidentAttachment sends
 * the attachments held by SupervisorAttachmentsSingleton on a background task, then reports the
 * result or offers a retry. Changing the language stores the choice, updates the resource locale
 * and restarts the activity.
 */
package com.quameza.amanati.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quameza.amanati.R;
import com.quameza.amanati.model.GetIncidentCountResult;
import com.quameza.amanati.model.IncidentAttachments;
import com.quameza.amanati.model.SupervisorAttachmentsSingleton;
import com.quameza.amanati.ui.custom.MNLProgressBar;
import com.quameza.amanati.ui.fragments.IncidentFragment;
import com.quameza.amanati.utils.Constants;
import com.quameza.amanati.utils.GetAudioRealPathUtils;
import com.quameza.amanati.utils.Preferences;
import com.quameza.amanati.utils.SOAPRequest;
import com.quameza.amanati.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

public class MyIncidentsActivity extends AppCompatActivity  implements com.quameza.amanati.interfaces.UploadAttachment {


    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Created in onCreate before IncidentsCount is started, because both that task and the logout
     * branch call notifyDataSetChanged on it.
     */
    SectionsPagerAdapter adapter;
    @BindView(R.id.btn_logout_toolbar)
    ImageView btnLogout;

    @BindView(R.id.btn_change_language_toolbar)
    ImageView btnChangeLanguage;


    /*Fragments*/
    Fragment allIncidentFragment, processedIncidentFragment, closedIncidentFragment, underProcessedIncidentFragment;

    /**
     * These are written only by IncidentsCount.onPostExecute. Until then, or when the call returns
     * no rows, they stay 0 and the titles show "(0)".
     */
    int allIncidentCount, readyToCloseIncidentCount, approvedIncidentCount, closedIncidentCount;

    Preferences preferences;
    /**
     * Each OK result with request code 200 appends the singleton's whole list here, so a list
     * returned twice is added twice.
     */
    ArrayList<IncidentAttachments> attachments = new ArrayList<>();

    Locale myLocale;


    /**
     * These codes match the cases handled in onActivityResult; code 200 is handled in its own
     * branch before the switch.
     */
    private static final int REQUEST_VOICE = 2;
    private static final int REQUEST_CAPTURE_IMAGE = 3;
    private static final int REQUEST_RECORD_VIDEO = 4;
    private static final int REQUEST_SELECT_IMAGE = 5;
    private static final int REQUEST_SELECT_VIDEO = 6;
    private static final int REQUEST_SELECT_AUDIO = 7;

    /**
     * Holds the latest attachment, which a later result overwrites: Base64 file bytes, or for
     * REQUEST_VOICE only the file name from the extra. The label is "Audio", "Image" or "Video".
     */
    String attachment, attachment_type;

    private Uri fileUri; // file url to store image/video


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_incidents);
        // Must run after setContentView and before any bound field is used; until then the
        // @BindView fields are null.
        ButterKnife.bind(this);

        // Created before the adapter because getCount, getItem and getPageTitle all read the role
        // flags from it.
        preferences = new Preferences(this);


        adapter = new SectionsPagerAdapter(getSupportFragmentManager());

        viewpager.setAdapter(adapter);
        // The tabs take their labels from SectionsPagerAdapter.getPageTitle.
        tablayout.setupWithViewPager(viewpager);

        tvTitle.setText(getString(R.string.my_incidents));


        // Any other role keeps these buttons at the visibility set in the layout.
        if (preferences.isContractor() || preferences.isSupervisor()) {
            btnLogout.setVisibility(View.VISIBLE);
            btnChangeLanguage.setVisibility(View.VISIBLE);
        }


        if (preferences.isContractor() || preferences.isSupervisor()) {
            // Counts are fetched only for the roles whose tab titles display them.
            new IncidentsCount().execute();
        }


    }

    @Override
    public void uploadIncidentAttachment(String ticketNumber) {
        // The one-argument form always reports the close-success message.
        uploadIncidentAttachment(ticketNumber, R.string.incident_closed_successfully);
    }

    @Override
    public void uploadIncidentAttachment(String ticketNumber, int successMessage) {
        // Each call starts a new task; the ticket number is its single argument and is read back
        // as strings[0].
        new UploadAttachment(successMessage).execute(ticketNumber);
    }


    /**
     * Fragments are cached in the activity's fields, so later getItem calls for the same tab
     * return the same instance.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Resulting layout: a contractor gets four tabs, 0 "F", 1 "A", 2 "P", 3 "C"; a supervisor
         * gets three, 0 "F", 1 "P", 2 "C"; an observer gets three, 0 "F", 1 "B", 2 "P". In getItem
         * the observer check comes before the supervisor check.
         */
        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 0:
                    //ALL
                    if (allIncidentFragment == null) {
                        allIncidentFragment = IncidentFragment.newInstance("F");
                    }
                    return allIncidentFragment;

                case 1:
                    //Opened OR //INSPECTION OR Approved
                    if (processedIncidentFragment == null) {
                        if (preferences.isObserver()) {
                            //Inspection
                            processedIncidentFragment = IncidentFragment.newInstance("B");
                        } else if (preferences.isSupervisor()) {
                            //Approved
                            underProcessedIncidentFragment = IncidentFragment.newInstance("P");
                            // The supervisor's fragment is stored in
                            // underProcessedIncidentFragment rather than
                            // processedIncidentFragment, so it is returned here directly.
                            return underProcessedIncidentFragment;
                        } else {
                            //OPEN
                            processedIncidentFragment = IncidentFragment.newInstance("A");
                        }
                    }
                    return processedIncidentFragment;
                case 2:
                    //Under Process OR Closed
                    if (preferences.isSupervisor()) {
                        //Closed In case of Supervisor
                        if (closedIncidentFragment == null) {
                            closedIncidentFragment = IncidentFragment.newInstance("C");
                        }
                        return closedIncidentFragment;
                    } else {
                        //Approved In case of Contractor
                        if (underProcessedIncidentFragment == null) {
                            underProcessedIncidentFragment = IncidentFragment.newInstance("P");
                        }
                        return underProcessedIncidentFragment;
                    }

                case 3:
                    if (closedIncidentFragment == null) {
                        closedIncidentFragment = IncidentFragment.newInstance("C");
                    }
                    return closedIncidentFragment;

                // Any position outside 0 to 3 gets the same fragment as tab 0.
                default:
                    if (allIncidentFragment == null) {
                        allIncidentFragment = IncidentFragment.newInstance("F");
                    }
                    return allIncidentFragment;
            }

        }

        @Override
        public int getCount() {
            // Observers and supervisors see three tabs; everyone else sees four, including a user
            // with no role flag set.
            return (preferences.isObserver() || preferences.isSupervisor()) ? 3 : 4;
        }


        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return !(preferences.isContractor() || preferences.isSupervisor()) ? getString(R.string.txt_all) :
                            getString(R.string.txt_all) + " (" + allIncidentCount + ")";

                case 1:


                    if (preferences.isSupervisor()) {
                        return getString(R.string.txt_approved) + " (" + approvedIncidentCount + ")";
                    } else if (preferences.isContractor()) {
                        return getString(R.string.txt_opened) + " (" + readyToCloseIncidentCount + ")";
                    } else if (preferences.isObserver()) {
                        return getString(R.string.txt_ready_close);
                    } else {
                        return getString(R.string.txt_opened);
                    }

                case 2:


                    if (preferences.isSupervisor()) {
                        return getString(R.string.txt_closed) + " (" + closedIncidentCount + ")";
                    } else if (preferences.isContractor()) {
                        return getString(R.string.txt_approved) + " (" + approvedIncidentCount + ")";
                    } else {
                        return getString(R.string.txt_approved);
                    }
                case 3:


                    return !(preferences.isSupervisor() || preferences.isContractor()) ? getString(R.string.txt_closed) :
                            getString(R.string.txt_closed) + " (" + closedIncidentCount + ")";
                default:
                    return "";
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 200 only collects the singleton's attachments; it skips the
        // locale and the media handling below.
        if (resultCode == RESULT_OK && requestCode == 200) {
            attachments.addAll(SupervisorAttachmentsSingleton.getInstance().getIncidentAttachments());
        } else if (resultCode == RESULT_OK) {
            // The stored language is applied to the resources before the toasts below fetch their
            // strings, so the messages appear in the chosen language.
            Locale locale = new Locale(preferences.getLanguage());
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = locale;
            res.updateConfiguration(conf, dm);

            Bitmap mImageBitmap;
            File file;
            switch (requestCode) {
                case REQUEST_VOICE:
                    attachment_type = "Audio";
                    attachment = data.getStringExtra("voice_File_Name");
                    Utils.showToast(this, getString(R.string.attachmentSuccess));

                    break;
                case REQUEST_CAPTURE_IMAGE:

                    Bundle extras = data.getExtras();

                    // The bitmap in the "data" extra is re-encoded as JPEG at quality 100 before
                    // the Base64 conversion.
                    mImageBitmap = (Bitmap) extras.get("data");

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();

                    mImageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                    attachment = Utils.convertByteArrayToBase64(stream.toByteArray());
                    attachment_type = "Image";
                    Utils.showToast(this, getString(R.string.attachmentSuccess));

                    break;
                case REQUEST_RECORD_VIDEO:
                    attachment_type = "Video";
                    // The camera's answer names the video it recorded
                    String path = getRealPathFromURI(data.getData());

                    // An empty path, meaning no row or no DATA column, leaves attachment unchanged
                    // and shows no toast.
                    if (!TextUtils.isEmpty(path)) {
                        file = new File(path);

                        // Size < 5mb
                        if (getFileSize(file) > Constants.ATTACHMENT_MAX_SIZE) {
                            Utils.showToast(this, getString(R.string.attachment_max_error));

                        } else {
                            try {
                                // The whole file is read into memory and then encoded, so the size
                                // check above also bounds this buffer.
                                byte[] bytes = FileUtils.readFileToByteArray(file);
                                attachment = Utils.convertByteArrayToBase64(bytes);

                                Utils.showToast(this, getString(R.string.attachmentSuccess));

                            } catch (IOException e) {
                                e.printStackTrace();
                                Utils.showToast(this, getString(R.string.invalid_file));
                            }
                        }
                    }


                    break;

                case REQUEST_SELECT_IMAGE:
                    Uri selectedImageUri = data.getData();

                    try {
                        // If Utils.getPath throws URISyntaxException, only the stack trace is
                        // printed; there is no toast and attachment keeps its previous value.
                        file = new File(Utils.getPath(this, selectedImageUri));

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 8 decodes at one eighth of the width and height, so a
                        // 4000x3000 image becomes 500x375, which is 1/64 of the pixels.
                        options.inSampleSize = 8;

                        mImageBitmap = BitmapFactory.decodeFile(file.getPath(), options);

                        ByteArrayOutputStream stream2 = new ByteArrayOutputStream();

                        mImageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream2);

                        attachment = Utils.convertByteArrayToBase64(stream2.toByteArray());
                        attachment_type = "Image";
                        Utils.showToast(this, getString(R.string.attachmentSuccess));

                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }


                    break;
                case REQUEST_SELECT_VIDEO:
                    Uri selectedVideoUri = data.getData();
                    attachment_type = "Video";
                    String path2 = getRealPathFromURI(selectedVideoUri);

                    if (!TextUtils.isEmpty(path2)) {
                        file = new File(path2);
                        if (getFileSize(file) > Constants.ATTACHMENT_MAX_SIZE) {
                            Utils.showToast(this, getString(R.string.attachment_max_error));

                        } else {
                            try {
                                byte[] bytes = FileUtils.readFileToByteArray(file);
                                attachment = Utils.convertByteArrayToBase64(bytes);

                                Utils.showToast(this, getString(R.string.attachmentSuccess));

                            } catch (IOException e) {
                                e.printStackTrace();
                                Utils.showToast(this, getString(R.string.invalid_file));
                            }
                        }
                    }
                    break;

                case REQUEST_SELECT_AUDIO:
                    Uri selectedMusicUri = data.getData();
                    attachment_type = "Audio";
                    // Returns "" for a null URI (after showing a toast), so the isEmpty test below
                    // skips the file.
                    String path3 = audioFileUriToFilename(selectedMusicUri);

                    if (!TextUtils.isEmpty(path3)) {
                        file = new File(path3);
                        if (getFileSize(file) > Constants.ATTACHMENT_MAX_SIZE) {
                            Utils.showToast(this, getString(R.string.attachment_max_error));

                        } else {
                            try {
                                byte[] bytes = FileUtils.readFileToByteArray(file);
                                attachment = Utils.convertByteArrayToBase64(bytes);

                                Utils.showToast(this, getString(R.string.attachmentSuccess));

                            } catch (IOException e) {
                                e.printStackTrace();
                                Utils.showToast(this, getString(R.string.invalid_file));
                            }
                        }
                    }
                    break;
            }
        }
    }


    /**
     * When the resolver returns no cursor, the URI's own path is used. Otherwise the first row's
     * media DATA column is read and the cursor is closed; with no row or no such column (a
     * document picker's URI) there is no path.
     */
    public String getRealPathFromURI(Uri contentUri) {
        // A null projection returns every column, so the DATA column is looked up by name
        // afterwards.
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            boolean hasRow = cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);

            String path = hasRow && index >= 0 ? cursor.getString(index) : null;
            cursor.close();
            return path;
        }
    }

    /**
     * Chooses the GetAudioRealPathUtils helper by SDK level: below 11, 11 to 18, or 19 and above.
     * realPath starts as "" so that a null URI yields an empty string.
     */
    private String audioFileUriToFilename(Uri audioFileUri) {
        String realPath = "";
        if (audioFileUri != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                realPath = GetAudioRealPathUtils.getRealPathFromURI_BelowAPI11(this, audioFileUri);
            else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                realPath = GetAudioRealPathUtils.getRealPathFromURI_API11to18(this, audioFileUri);
            } else {
                realPath = GetAudioRealPathUtils.getRealPathFromURI_API19(this, audioFileUri);
            }
        } else {
            Utils.showToast(this, getString(R.string.invalid_file));
        }

        return realPath;
    }

    /**
     * Converts bytes to megabytes with two divisions by 1024. A missing file gives 0, which passes
     * the size check; the following readFileToByteArray then throws an IOException and the
     * invalid_file toast is shown.
     */
    private double getFileSize(File file) {
        double size = 0;

        if (file.exists()) {
            double bytes = file.length();
            double kilobytes = (bytes / 1024);
            double megabytes = (kilobytes / 1024);

            size = megabytes;

        }
        return size;
    }

    /**
     * Sends the singleton's attachment list for one ticket. On success it clears the list and
     * shows successMessage; on failure it shows a dialog whose button starts a fresh task.
     */
    private class UploadAttachment extends AsyncTask<String, Integer, Boolean> {
        /**
         * Kept after doInBackground so the failure dialog can resend the same ticket.
         */
        String ticketNumber;
        // The close's or the reopen's message
        final int successMessage;

        UploadAttachment(int successMessage) {
            this.successMessage = successMessage;
        }


        /**
         * Observers also pass their stored token; every other role uses the two-argument overload.
         * Runs on the background thread from doInBackground.
         */
        private boolean sendSOAPRequest(String ticketNumber) {
            SOAPRequest soapRequest = new SOAPRequest();

            if (preferences.isObserver()) {
                return soapRequest.InsertContractorAttachments(ticketNumber, preferences.getToken(), SupervisorAttachmentsSingleton.getInstance().getIncidentAttachments());
            } else
                return soapRequest.InsertContractorAttachments(ticketNumber, SupervisorAttachmentsSingleton.getInstance().getIncidentAttachments());
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            ticketNumber = strings[0];
            return sendSOAPRequest(ticketNumber);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            // aBoolean is never null here, because sendSOAPRequest returns a primitive boolean
            // that is boxed.
            if (aBoolean) {
                // Sent: the next close must not upload these again
                SupervisorAttachmentsSingleton.getInstance().getIncidentAttachments().clear();
                //Observers go back after a successful upload
                if (preferences.isSupervisor() || preferences.isContractor())
                    Utils.showToast(MyIncidentsActivity.this, getString(successMessage));
                else if (preferences.isObserver()) {
                    Utils.showToast(MyIncidentsActivity.this, getString(successMessage));
                    onBackPressed();
                }
            } else {
                // Because the dialog is not cancelable, only the OK button closes it. Each press
                // retries with the same ticket and message, and nothing limits how many times the
                // failure and retry cycle repeats.
                AlertDialog.Builder builder = new AlertDialog.Builder(MyIncidentsActivity.this);
                builder.setMessage(getString(R.string.attachment_fails))
                        .setTitle(getString(R.string.warningTitle))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.ok_button_label),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Sent again as the first time, off the main thread and
                                        // with its outcome shown
                                        new UploadAttachment(successMessage).execute(ticketNumber);
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * Shows a progress bar, fetches the counts for the current role, stores them in the activity's
     * count fields and refreshes the pager's titles.
     */
    private class IncidentsCount extends AsyncTask<Void, Integer, List<GetIncidentCountResult>> {
        MNLProgressBar pDialog;

        @Override
        protected void onPreExecute() {


            pDialog = MNLProgressBar.show(MyIncidentsActivity.this, false, false, null);
            super.onPreExecute();
        }

        @Override
        protected List<GetIncidentCountResult> doInBackground(Void... voids) {
            SOAPRequest soapRequest = new SOAPRequest();

            // Only contractors and supervisors start this task (see onCreate), so any
            // non-supervisor here is a contractor.
            if (preferences.isSupervisor()) {
                return soapRequest.GetSupervisorIncidentCount(preferences.getUserID());
            } else {
                return soapRequest.GetContractorIncidentCount(preferences.getUserID());
            }
        }

        @Override
        protected void onPostExecute(List<GetIncidentCountResult> results) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // A null or empty result leaves the counts as they were, but the adapter is still
            // notified.
            if (results != null && results.size() > 0) {

                GetIncidentCountResult counts = results.get(0);
                // Only the first row is used. "All" is the sum of three counts, for example 2
                // approved + 3 ready-to-close + 5 closed = 10.
                allIncidentCount = counts.get_Approved() + counts.get_ReadyToClose() + counts.get_Closed();

                readyToCloseIncidentCount = counts.get_ReadyToClose();
                approvedIncidentCount = counts.get_Approved();
                closedIncidentCount = counts.get_Closed();
            }

            // The TabLayout set up with this pager rebuilds its tabs from getPageTitle when the
            // adapter changes, which is how the counts reach the screen.
            adapter.notifyDataSetChanged();

            super.onPostExecute(results);
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_change_language_toolbar, R.id.btn_logout_toolbar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_change_language_toolbar:

                // Toggles between two languages: "en" becomes "ar", and any other stored value
                // becomes "en".
                if (preferences.getLanguage().equals("en"))
                    setLocale("ar");
                else
                    setLocale("en");
                break;
            case R.id.btn_logout_toolbar:

                // This local variable shadows the field, so the lines that follow use
                // this.preferences to reach the app's Preferences object.
                SharedPreferences preferences = getSharedPreferences("vidslogin", MODE_PRIVATE);

                preferences.edit().clear().apply();

                // Clearing the contractor and supervisor flags changes getCount from three tabs to
                // four for a former supervisor.
                this.preferences.setFirstVisit();
                this.preferences.setContractor(false);
                this.preferences.setSupervisor(false);
                // getCount follows the roles, so the pager is told before a late row load lays it out.
                adapter.notifyDataSetChanged();

                //Navigate to login
                startActivity(new Intent(MyIncidentsActivity.this, LoginActivity.class));
                // Finishing this activity removes it from the back stack, so pressing Back on the
                // login screen does not return here.
                finish();
                break;
        }
    }

    /**
     * Stores the language, sets the JVM default locale and updates the resource configuration,
     * including layout direction so "ar" lays out right to left. It then replaces this activity
     * with a fresh instance whose views are inflated with the new strings.
     */
    public void setLocale(String lang) {
        preferences.setLanguage(lang);
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        conf.setLayoutDirection(myLocale);
        res.updateConfiguration(conf, dm);
        Intent refresh = new Intent(this, MyIncidentsActivity.class);
        finish();
        startActivity(refresh);
    }

}
