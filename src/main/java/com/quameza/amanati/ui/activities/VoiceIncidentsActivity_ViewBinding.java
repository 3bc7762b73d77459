/*
 * Butter Knife view binding for VoiceIncidentsActivity. The constructor looks up each widget by id
 * under the source view and assigns it, cast, to the activity's matching field.
 * findRequiredViewAsType fails with the quoted field description if an id is missing or has the
 * wrong type. unbind reverses this by setting every bound field to null. It may run only once per
 * binding, because it clears target first and a second call finds it null.
 */
package com.quameza.amanati.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quameza.amanati.R;

public class VoiceIncidentsActivity_ViewBinding implements Unbinder {
  private VoiceIncidentsActivity target;

  @UiThread
  public VoiceIncidentsActivity_ViewBinding(VoiceIncidentsActivity target) {
    // Uses the window's decor view as the root under which every id is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceIncidentsActivity_ViewBinding(VoiceIncidentsActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvVoiceIncidentsInfo = Utils.findRequiredViewAsType(source, R.id.tv_voice_incidents_info, "field 'tvVoiceIncidentsInfo'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pgb_circular, "field 'progressBar'", ProgressBar.class);
    target.btnRecord = Utils.findRequiredViewAsType(source, R.id.btn_Record, "field 'btnRecord'", ImageView.class);
    target.llMicContainer = Utils.findRequiredViewAsType(source, R.id.ll_mic_container, "field 'llMicContainer'", LinearLayout.class);
    target.btn_play_pause = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'btn_play_pause'", ToggleButton.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.llPlayerContainer = Utils.findRequiredViewAsType(source, R.id.ll_player_container, "field 'llPlayerContainer'", LinearLayout.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", ImageView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceIncidentsActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind sees the cleared state.
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tvVoiceIncidentsInfo = null;
    target.progressBar = null;
    target.btnRecord = null;
    target.llMicContainer = null;
    target.btn_play_pause = null;
    target.seekBar = null;
    target.llPlayerContainer = null;
    target.btnDelete = null;
    target.btnRefresh = null;
    target.btnSubmit = null;
  }
}
