/*
 * Records a voice clip while the microphone image is held down, stops it at 30 seconds, and then
 * lets the user play, seek, delete or submit it. Pressing the image schedules RecordTimerTask on a
 * Timer. Its first tick starts the MediaRecorder on the main thread, and later ticks turn elapsed
 * time into progress and a " mm : ss" label through the updateLabel Handler. Releasing the image,
 * or passing 30000 ms, runs AfterFinishRecording. That method stops the recorder and prepares a
 * MediaPlayer on the file, and a clip of at least 1000 ms enables Play, Delete and Submit. Submit
 * returns the file to the calling screen as Base64 or uploads it over SOAP, depending on the
 * "voice_request_from_activity" extra. The timer thread and the main thread share outputFile,
 * audioRecorder, player, updatedTime and the isRecordingStarted / isMicReleased flags.
 */
package com.quameza.amanati.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quameza.amanati.R;
import com.quameza.amanati.ui.custom.MNLProgressBar;
import com.quameza.amanati.utils.Preferences;
import com.quameza.amanati.utils.SOAPRequest;
import com.quameza.amanati.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.io.FileUtils;

public class VoiceIncidentsActivity extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_play)
    ToggleButton btn_play_pause;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_voice_incidents_info)
    TextView tvVoiceIncidentsInfo;
    @BindView(R.id.pgb_circular)
    ProgressBar progressBar;
    @BindView(R.id.btn_Record)
    ImageView btnRecord;
    @BindView(R.id.ll_mic_container)
    LinearLayout llMicContainer;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    @BindView(R.id.ll_player_container)
    LinearLayout llPlayerContainer;
    @BindView(R.id.btn_delete)
    ImageView btnDelete;
    @BindView(R.id.btn_refresh)
    ImageView btnRefresh;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    /**
     * Selects the branch in sendVoiceIncidents. It stays "" when the extra is absent, and ""
     * matches no case there, so Submit then does nothing.
     */
    String request_from_activity = "";
    int passedSeconds;
    Timer timer;
    RecorderTimerTask recorderTimerTask;
    Preferences pref;
    int index = 0;
    boolean timerStatus = false;
    Handler timerHandler = null;
    /**
     * isRecordingStarted is set by the first RecordTimerTask tick, and isMicReleased is set on
     * ACTION_UP. Together they tell whether a hold lasted long enough to record, and whether the
     * recorder should still be started.
     */
    boolean isRecordingStarted = false;
    boolean isMicReleased = false;
    private MediaRecorder audioRecorder;
    Timer recordTimer;
    private long startClickTime;
    private static final int MIN_CLICK_DURATION = 1000;
    /**
     * startHTime is the uptime at which the recorder started. updatedTime is timeSwapBuff plus the
     * elapsed milliseconds, and it is the value the label and the circular progress bar show.
     */
    long startHTime = 0L;
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    int updatedTime = 0;
    RecordTimerTask recordTimerTask;
    private boolean longClickActive = false;
    MediaPlayer player;

    /**
     * Once timerStatus is true, schedules recorderTimerTask every 1000 ms on timer.
     * reScheduleTimer posts it with a 1 s delay.
     */
    final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (timerStatus) {
                timer.schedule(recorderTimerTask, 0, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_incidents);
        ButterKnife.bind(this);
        timerHandler = new Handler();
        tvTitle.setText(getString(R.string.tv_voice_incidents));
        if (getIntent().getStringExtra("voice_request_from_activity") != null) {
            request_from_activity = getIntent().getStringExtra("voice_request_from_activity");
        }
        btnRecord.setOnTouchListener(this);
        passedSeconds = 0;
        // The old drawable's bounds are copied onto the replacement circular drawable, so the new
        // drawable is drawn in the same area.
        Rect bounds = progressBar.getProgressDrawable().getBounds();
        progressBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.circular_progress_bar));
        progressBar.getProgressDrawable().setBounds(bounds);


        btnDelete.setOnClickListener(this);
        // An ImageView does not read android:enabled from a layout, so Delete starts disabled here,
        // as Play and Submit do in the layout, until a recording exists.
        btnDelete.setEnabled(false);
        btnSubmit.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btn_play_pause.setOnCheckedChangeListener(this);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);

        pref = new Preferences(this);
    }

    private String outputFile = null;

    /**
     * The file name is "voice_" plus twelve digits (yyMMddHHmmss) in the external storage root, so
     * two recordings started in the same second share a name. The MediaRecorder calls run in the
     * order the recorder's state machine requires: source, format, encoder, file, prepare, start.
     * startHTime is read only after start(), so elapsed time counts from when recording really
     * began.
     */
    private void RecordAudio() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
            java.util.Calendar cal = java.util.Calendar.getInstance();

            String fileName = "/voice_" + sdf.format(cal.getTime()) + ".3gp";
            System.out.println(fileName);
            outputFile = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + fileName;
            audioRecorder = new MediaRecorder();

            audioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            audioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            audioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            audioRecorder.setOutputFile(outputFile);

            audioRecorder.setOnErrorListener(errorListener);
            audioRecorder.setOnInfoListener(infoListener);
            audioRecorder.prepare();
            audioRecorder.start();
            startHTime = SystemClock.uptimeMillis();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            audioRecorder.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i("ACTION_DOWN-->", "On Hold");
                isMicReleased = false;
                isRecordingStarted = false;
                // Any earlier player is released and replaced by a fresh, unprepared one.
                // AfterFinishRecording replaces it again with a prepared player.
                if (player != null)
                    player.release();
                player = new MediaPlayer();
                // Cancels any timer left from an earlier press before a new one is made, so two
                // tasks never tick at once.
                stopRecordTimer();
                recordTimer = new Timer();
                recordTimerTask = new RecordTimerTask();
                recordTimer.schedule(recordTimerTask, 200, 1000);
                seekHandler = new Handler();
                Log.i("RecordRunnable-->", "scheduled");
                break;
            case MotionEvent.ACTION_UP:
                Log.i("ACTION_UP-->", "on release");
                isMicReleased = true;
                // The timer is cancelled before finishing, so no later tick runs
                // AfterFinishRecording again.
                stopRecordTimer();
                if (isRecordingStarted) {
                    AfterFinishRecording();
                } else {
                    Toast.makeText(this, R.string.hold_to_record, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

        return false;
    }

    private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            Log.e("MediaRecorderError", "Error: " + what + ", " + extra);
            progressBar.setProgress(0);
        }
    };

    private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            Log.i("MediaRecorderInfo", "Warning: " + what + ", " + extra);
        }
    };

    /**
     * This Handler is created with the activity on the main thread, so timer-thread ticks can
     * update the TextView through sendEmptyMessage. For example, updatedTime 75400 gives totalSecs
     * 75, minutes 1 and seconds 15, which shows " 01 : 15". Anything under 1000 ms restores the
     * info text and clears the progress.
     */
    private Handler updateLabel = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String timNow;
            int totalSecs = updatedTime / 1000;
            int minutes = totalSecs / 60;
            int seconds = totalSecs % 60;
            if (seconds == 0 && minutes == 0) {
                tvVoiceIncidentsInfo.setText(getString(R.string.tv_voice_incidents_info));
                progressBar.setProgress(0);
            } else {
                timNow = String.format(" %02d : %02d", minutes, seconds);
                tvVoiceIncidentsInfo.setText(timNow);
            }
        }
    };

    /**
     * A new Timer and task are made on each call, because a TimerTask can be scheduled only once.
     */
    private void reScheduleTimer() {
        timer = new Timer();
        timerStatus = true;
        recorderTimerTask = new RecorderTimerTask();
        timerHandler.postDelayed(timerRunnable, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                sendVoiceIncidents();
                break;
            case R.id.btn_refresh:
                ResetSeekBarAndPlayButton();
                RemoveRecordedVoice();
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_delete:
                ResetSeekBarAndPlayButton();
                RemoveRecordedVoice();
                break;
        }
    }

    /**
     * Does nothing while outputFile is null or "", which is the state after Delete. Two callers
     * receive the file bytes as Base64 under "voice_File_Name" with RESULT_OK, and HomeActivity
     * uploads them instead.
     */
    private void sendVoiceIncidents() {
        if (outputFile != null && !outputFile.isEmpty())
            switch (request_from_activity) {
                case "CreateNewIncidentActivity":
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("voice_File_Name", Utils.convertByteArrayToBase64(GetAudioByteArray(outputFile)));
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                    break;
                case "HomeActivity":
                    UploadVoiceToServer uploadVoiceToServer = new UploadVoiceToServer();
                    uploadVoiceToServer.execute();
                    break;
                case "CreateDirectIncidentActivity":
                    Intent returnVoiceIntent = new Intent();
                    returnVoiceIntent.putExtra("voice_File_Name", Utils.convertByteArrayToBase64(GetAudioByteArray(outputFile)));
                    setResult(Activity.RESULT_OK, returnVoiceIntent);
                    finish();
                    break;
            }

    }

    /**
     * Returns null if the file cannot be read, and the read error is only printed.
     */
    private byte[] GetAudioByteArray(String fileName) {
        byte[] b = null;
        try {
            b = FileUtils.readFileToByteArray(new File(fileName));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * The progress dialog is shown on the UI thread, the SOAP call runs on a background thread,
     * and a result greater than 0 counts as success.
     */
    private class UploadVoiceToServer extends AsyncTask<Void, Integer, Integer> {
        MNLProgressBar pDialog;

        @Override
        protected void onPreExecute() {
            pDialog = MNLProgressBar.show(VoiceIncidentsActivity.this, false, false, null);

            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {

            return InsertVoiceIncident();
        }

        // handle result
        @Override
        protected void onPostExecute(Integer integer) {
            if (pDialog != null && pDialog.isShowing())
                pDialog.cancel();
            if (integer > 0) {
                Utils.showToast(VoiceIncidentsActivity.this, getString(R.string.successfully_reported));
                onBackPressed();
            } else
                Utils.showAlert(getString(R.string.failed_incident_creation), VoiceIncidentsActivity.this, getString(R.string.warningTitle), getString(R.string.ok_button_label));
            super.onPostExecute(integer);
        }
    }

    private int InsertVoiceIncident() {
        SOAPRequest soapRequest = new SOAPRequest();
        // Runs on the AsyncTask's background thread. It sends the stored token and mobile number
        // together with the Base64 audio.
        return soapRequest.InsertAndroidUserComplaints(pref.getToken(), pref.getMobile(), Utils.convertByteArrayToBase64(GetAudioByteArray(outputFile)), "");
    }

    private void Play() {
        try {
            // Starts the 100 ms position loop before playback begins.
            seekUpdate();
            if (player != null)
                player.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void Pause() {
        try {
            player.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private class RecorderTimerTask extends TimerTask {
        @Override
        public void run() {
            // Counts whole seconds. Ticks 1 to 30 set the progress and label, and tick 31 finishes
            // the recording on the UI thread.
            passedSeconds = passedSeconds + 1;
            if (passedSeconds <= 30) {
                progressBar.setProgress(passedSeconds);
                updateLabel.sendEmptyMessage(0);
            } else if (passedSeconds > 30) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AfterFinishRecording();
                    }
                });
            }
        }
    }

    private class RecordTimerTask extends TimerTask {

        @Override
        public void run() {
            if (!isRecordingStarted) {
                Log.i("RecordTimerTask", "Recording started");
                isRecordingStarted = true;
                // Started on the main thread, which handles the release, so a release cannot come
                // while the recorder is being made; after a release it is not started at all.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isMicReleased)
                            RecordAudio();
                    }
                });
            } else {
                // For example, the tick at 1200 ms comes about 1000 ms after the recorder starts,
                // which shows " 00 : 01". The first tick past 30000 ms, about 31 s after the
                // press, stops recording.
                timeInMilliseconds = SystemClock.uptimeMillis() - startHTime;
                updatedTime = (int) (timeSwapBuff + timeInMilliseconds);
                if (updatedTime <= 30000 && !isMicReleased) {
                    if (updatedTime <= 30000) {
                        progressBar.setProgress(updatedTime);
                        updateLabel.sendEmptyMessage(0);
                    }
                } else {
                    // ACTION_UP and this branch can both reach AfterFinishRecording. That method
                    // nulls audioRecorder, so a late second call does nothing.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AfterFinishRecording();
                            Log.i("RecordTimerTask", "Recording Stopped");
                        }
                    });
                }
            }
        }
    }

    /**
     * Deletes the recording's file. Setting outputFile to "" blocks sendVoiceIncidents until a new
     * recording exists.
     */
    private void RemoveRecordedVoice() {
        updatedTime = 0;
        // The progress is cleared 500 ms later on the main thread, and updateLabel is sent
        // straight away with updatedTime at 0 so the info text returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(0);
            }
        }, 500);
        updateLabel.sendEmptyMessage(0);
        btn_play_pause.setEnabled(false);
        btnDelete.setEnabled(false);
        btnSubmit.setEnabled(false);
        btnRecord.setEnabled(true);
        if (outputFile != null)
            new File(outputFile).delete();
        outputFile = "";

        // stop() is inside a try because player may be null or never prepared. The exception is
        // only printed.
        try {
            player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (player != null)
            player.release();
        player = null;
        seekHandler = null;
        if (audioRecorder != null)
            audioRecorder.release();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            Play();
        } else {
            Pause();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.i("Duration------>", Integer.toString(mediaPlayer.getDuration()));
        ResetSeekBarAndPlayButton();
    }

    private void ResetSeekBarAndPlayButton() {
        // A null player or seekHandler, for example when Delete is pressed before any recording,
        // throws a NullPointerException that is caught here. The steps after the failing call in
        // the try are then skipped.
        try {
            player.seekTo(0);
            seekBar.setProgress(0);
            btn_play_pause.setChecked(false);
            // Removes the pending position update, which ends the seekUpdate loop.
            seekHandler.removeCallbacks(run);

        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user move playback. seekUpdate's own setProgress arrives with fromUser
        // false, so the two never feed each other.
        if (player != null && fromUser) {
            player.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    Handler seekHandler;

    /**
     * Reads the playback position in ms and shows it on the label and the seek bar, whose max is
     * the clip's duration. It then posts itself again after 100 ms for as long as seekHandler is
     * non-null. For example, a position of 2500 gives totalSecs 2 and the label " 00 : 02".
     */
    public void seekUpdate() {
        String timNow;
        int currentPosition = 1;
        if (player != null)
            currentPosition = player.getCurrentPosition();
        int totalSecs = currentPosition / 1000;
        int minutes = (totalSecs % 3600) / 60;
        timNow = String.format(" %02d : %02d", minutes, totalSecs);
        tvVoiceIncidentsInfo.setText(timNow);
        seekBar.setProgress(currentPosition);
        if (seekHandler != null)
            seekHandler.postDelayed(run, 100);

    }

    private void AfterFinishRecording() throws IllegalArgumentException,
            SecurityException, IllegalStateException {

        // Does nothing when no recorder exists, so a second call after a finish is harmless.
        if (audioRecorder != null) {
            try {

                stopRecordTimer();
                // MediaRecorder.stop() throws a RuntimeException when nothing was recorded. That
                // case lands in the catch blocks below, which delete the file and show the toast.
                audioRecorder.stop();
                updateLabel.sendEmptyMessage(0);
                audioRecorder.release();
                audioRecorder = null;
                if (player != null)
                    player.release();
                player = new MediaPlayer();
                player.setOnCompletionListener(this);
                player.setDataSource(outputFile);
                player.prepare();
                // Clips shorter than 1000 ms keep Play, Delete and Submit disabled and show the
                // hold-to-record toast instead.
                if (player.getDuration() >= 1000) {
                    btn_play_pause.setEnabled(true);
                    btnDelete.setEnabled(true);
                    btnSubmit.setEnabled(true);
                    btnRecord.setEnabled(false);
                    updatedTime = (int) (timeSwapBuff + timeInMilliseconds);
                    // Caps the value shown at 30000 ms. For example, an elapsed time of 31000
                    // shows 30000, while a shorter take shows the player's measured duration.
                    if (updatedTime >= 30000) {
                        updatedTime = 30000;
                    } else {
                        updatedTime = player.getDuration();
                    }

                    progressBar.setProgress(updatedTime);
                } else
                    Toast.makeText(this, R.string.hold_to_record, Toast.LENGTH_SHORT).show();

                seekBar.setMax(player.getDuration());
            } catch (IllegalStateException e) {
                e.printStackTrace();
                ResetSeekBarAndPlayButton();
                RemoveRecordedVoice();
                Toast.makeText(this, R.string.hold_to_record, Toast.LENGTH_SHORT).show();
            } catch (RuntimeException e) {
                e.printStackTrace();
                ResetSeekBarAndPlayButton();
                RemoveRecordedVoice();
                Toast.makeText(this, R.string.hold_to_record, Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                ResetSeekBarAndPlayButton();
                RemoveRecordedVoice();
                Toast.makeText(this, R.string.hold_to_record, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The Runnable that seekUpdate reposts and that ResetSeekBarAndPlayButton and onDestroy
     * remove.
     */
    Runnable run = new Runnable() {

        @Override
        public void run() {
            seekUpdate();
        }
    };

    /**
     * A recording, its timer, the playback and its position loop still going end with the screen.
     */
    @Override
    protected void onDestroy() {
        stopRecordTimer();
        if (audioRecorder != null)
            audioRecorder.release();
        if (player != null)
            player.release();
        if (seekHandler != null)
            seekHandler.removeCallbacks(run);
        super.onDestroy();
    }

    private void stopRecordTimer() {
        // cancel() drops any scheduled ticks, and setting the field to null makes repeated calls
        // do nothing.
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
    }

}
