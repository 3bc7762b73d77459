/*
 * Finds the attachments screen's views under a root view, copies them into the activity's fields
 * and keeps the four clickable views apart so their listeners can be removed later. The activity's
 * onViewClicked receives every click and must tell the buttons apart by view id. Build the binding
 * only after the activity's layout is set. unbind undoes the binding in one pass, and a second
 * call throws.
 */
package com.quameza.amanati.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quameza.amanati.R;

/**
 * Binds the attachments screen's title bar, count, camera and storage buttons and done button, and
 * wires the four buttons to onViewClicked. ButterKnife also uses it for
 * ContractorAttachmentsActivity, which has no binding of its own.
 */
public class ObserverAttachmentsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind. Null afterwards marks the binding as spent.
   */
  private ObserverAttachmentsActivity target;

  /**
   * Kept separately from the activity's typed fields so unbind can still detach the listener after
   * those fields are nulled.
   */
  private View viewBtnBack;

  private View viewBtnCamera;

  private View viewBtnAttachment;

  private View viewBtnDone;

  /**
   * Searches the whole window, so the content layout must already be set or the required lookups
   * throw.
   */
  @UiThread
  public ObserverAttachmentsActivity_ViewBinding(ObserverAttachmentsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ObserverAttachmentsActivity_ViewBinding(final ObserverAttachmentsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    // The debouncing listener ignores clicks that arrive before the main thread has re-enabled it,
    // so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are found and cast in one call, and no separate reference is
    // kept for them.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAttachmentsCount = Utils.findRequiredViewAsType(source, R.id.tv_attachments_count, "field 'tvAttachmentsCount'", TextView.class);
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
    // Unlike the three ImageViews above, the done button is cast to Button. Changing its type in
    // the layout makes this cast throw.
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'onViewClicked'");
    target.btnDone = Utils.castView(view, R.id.btn_done, "field 'btnDone'", Button.class);
    viewBtnDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * A subclass that overrides unbind must call this one, or the four listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    // target is read into a local and the field is nulled first, so a repeated call sees null and
    // throws instead of clearing twice.
    ObserverAttachmentsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tvAttachmentsCount = null;
    target.btnCamera = null;
    target.btnAttachment = null;
    target.btnDone = null;

    // Each listener captures the activity. Detaching them stops the views from keeping it
    // reachable after unbind.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnCamera.setOnClickListener(null);
    viewBtnCamera = null;
    viewBtnAttachment.setOnClickListener(null);
    viewBtnAttachment = null;
    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;
  }
}
