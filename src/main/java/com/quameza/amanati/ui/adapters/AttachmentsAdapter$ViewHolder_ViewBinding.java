/*
 * Fills an attachment row holder's four view fields from its item view, looking each up by id and
 * casting it to its declared type, and clears them again on unbind. Unlike the activity binding it
 * attaches no listeners, so unbind only drops the field references and the stored target.
 */
package com.quameza.amanati.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quameza.amanati.R;

public class AttachmentsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AttachmentsAdapter.ViewHolder target;

  @UiThread
  public AttachmentsAdapter$ViewHolder_ViewBinding(AttachmentsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, so the row
    // layout must contain all four views.
    target.ivAttachment = Utils.findRequiredViewAsType(source, R.id.iv_attachment, "field 'ivAttachment'", ImageView.class);
    target.btnRemove = Utils.findRequiredViewAsType(source, R.id.btn_remove, "field 'btnRemove'", ImageView.class);
    target.progressCircular = Utils.findRequiredViewAsType(source, R.id.progress_circular, "field 'progressCircular'", ProgressBar.class);
    target.ivAttachmentType = Utils.findRequiredViewAsType(source, R.id.iv_attachment_type, "field 'ivAttachmentType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttachmentsAdapter.ViewHolder target = this.target;
    // Unbinding twice throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAttachment = null;
    target.btnRemove = null;
    target.progressCircular = null;
    target.ivAttachmentType = null;
  }
}
