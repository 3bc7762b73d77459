/*
 * Looks up every view CreateNewIncidentActivity uses from its window and stores each in the
 * activity's fields, giving nine of them a click listener that forwards the tapped view. The
 * clickable views are also kept in private fields so that unbind can detach those listeners later.
 * Construction must come after the activity's layout is set, since every lookup is required and
 * fails otherwise; unbind may run once, after which the activity's view fields are null.
 */
package com.quameza.amanati.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quameza.amanati.R;

/**
 * Binds the new-incident form's views and routes the clicks of its buttons and rows to
 * onViewClicked, which tells them apart by view id.
 */
public class CreateNewIncidentActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind call is detected.
   */
  private CreateNewIncidentActivity target;

  /**
   * Each view* field keeps one clickable view so unbind can remove its listener; views bound
   * without a listener are not kept here.
   */
  private View viewBtnBack;

  private View viewBtnLocation;

  private View viewBtnCamera;

  private View viewBtnAttachment;

  private View viewBtnRecordAudio;

  private View viewBtnSubmit;

  private View viewLlGetLocation;

  private View viewLlGetClassifications;

  private View viewLlAddress;

  /**
   * Uses the window's decor view as the root, so any view in the activity's hierarchy can be
   * found; the layout must already be inflated.
   */
  @UiThread
  public CreateNewIncidentActivity_ViewBinding(CreateNewIncidentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateNewIncidentActivity_ViewBinding(final CreateNewIncidentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming this description when the id is
    // absent from the layout, and castView throws when the view is not an ImageView, so renaming
    // or retyping a view in the layout fails here at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    // DebouncingOnClickListener drops a click on any of these views that arrives before the main
    // thread has re-enabled clicks after the previous one, so a double tap gives one onViewClicked
    // call; every listener passes the clicked view, and onViewClicked separates the cases by its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onViewClicked'");
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", ImageView.class);
    viewBtnLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera, "field 'btnCamera' and method 'onViewClicked'");
    target.btnCamera = Utils.castView(view, R.id.btn_camera, "field 'btnCamera'", ImageView.class);
    viewBtnCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_attachment, "field 'btnAttachment' and method 'onViewClicked'");
    target.btnAttachment = Utils.castView(view, R.id.btn_attachment, "field 'btnAttachment'", ImageView.class);
    viewBtnAttachment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_record_audio, "field 'btnRecordAudio' and method 'onViewClicked'");
    target.btnRecordAudio = Utils.castView(view, R.id.btn_record_audio, "field 'btnRecordAudio'", ImageView.class);
    viewBtnRecordAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views get no listener; the activity only reads or sets them, and each lookup is still
    // required.
    target.pbLocation = Utils.findRequiredViewAsType(source, R.id.pb_location, "field 'pbLocation'", ProgressBar.class);
    target.cbLocation = Utils.findRequiredViewAsType(source, R.id.cb_location, "field 'cbLocation'", ImageView.class);
    target.cbClassification = Utils.findRequiredViewAsType(source, R.id.cb_classification, "field 'cbClassification'", ImageView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvClassification = Utils.findRequiredViewAsType(source, R.id.tv_classification, "field 'tvClassification'", TextView.class);
    target.etFullName = Utils.findRequiredViewAsType(source, R.id.et_full_name, "field 'etFullName'", EditText.class);
    target.etMobileNumber = Utils.findRequiredViewAsType(source, R.id.et_mobile_number, "field 'etMobileNumber'", EditText.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    // The listener sits on the whole row, so a tap anywhere in it reaches onViewClicked with the
    // row's id, not the id of a child inside it.
    view = Utils.findRequiredView(source, R.id.ll_get_location, "field 'llGetLocation' and method 'onViewClicked'");
    target.llGetLocation = Utils.castView(view, R.id.ll_get_location, "field 'llGetLocation'", LinearLayout.class);
    viewLlGetLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_get_classifications, "field 'llGetClassifications' and method 'onViewClicked'");
    target.llGetClassifications = Utils.castView(view, R.id.ll_get_classifications, "field 'llGetClassifications'", LinearLayout.class);
    viewLlGetClassifications = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_address, "field 'llAddress' and method 'onViewClicked'");
    target.llAddress = Utils.castView(view, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    viewLlAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    // Only bound here; nothing in this binder sets an adapter or layout manager on it.
    target.rvAttachments = Utils.findRequiredViewAsType(source, R.id.rv_attachments, "field 'rvAttachments'", RecyclerView.class);
  }

  /**
   * Releases what the constructor set up in two steps: the activity's view fields first, then the
   * stored click listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    CreateNewIncidentActivity target = this.target;
    // A second call finds target null and throws, so unbind cannot run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here the activity's view fields are null, so any later code in the activity that
    // touches them throws a NullPointerException.
    target.btnBack = null;
    target.btnLocation = null;
    target.btnCamera = null;
    target.btnAttachment = null;
    target.btnRecordAudio = null;
    target.btnSubmit = null;
    target.pbLocation = null;
    target.cbLocation = null;
    target.cbClassification = null;
    target.tvLocation = null;
    target.tvClassification = null;
    target.etFullName = null;
    target.etMobileNumber = null;
    target.etComment = null;
    target.llGetLocation = null;
    target.llGetClassifications = null;
    target.tvTitle = null;
    target.tvAddress = null;
    target.llAddress = null;
    target.ivLocation = null;
    target.rvAttachments = null;

    // Removing each listener drops the anonymous class that captures target, so the views no
    // longer keep the activity reachable.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnLocation.setOnClickListener(null);
    viewBtnLocation = null;
    viewBtnCamera.setOnClickListener(null);
    viewBtnCamera = null;
    viewBtnAttachment.setOnClickListener(null);
    viewBtnAttachment = null;
    viewBtnRecordAudio.setOnClickListener(null);
    viewBtnRecordAudio = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
    viewLlGetLocation.setOnClickListener(null);
    viewLlGetLocation = null;
    viewLlGetClassifications.setOnClickListener(null);
    viewLlGetClassifications = null;
    viewLlAddress.setOnClickListener(null);
    viewLlAddress = null;
  }
}
