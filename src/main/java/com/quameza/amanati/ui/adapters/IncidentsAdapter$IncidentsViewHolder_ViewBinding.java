/*
 * Binds the views of an incident row to the fields of its view holder, and later clears those
 * fields. The constructor looks up each required view by id in the inflated row and stores it on
 * the holder. unbind() drops the holder and nulls every field it set. Because it drops the holder
 * first, a second unbind() call finds nothing and throws.
 */
package com.quameza.amanati.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quameza.amanati.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class IncidentsAdapter$IncidentsViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder whose fields were filled. It is null once unbind() has run, and that null
   * is what marks the bindings as already cleared.
   */
  private IncidentsAdapter.IncidentsViewHolder target;

  @UiThread
  public IncidentsAdapter$IncidentsViewHolder_ViewBinding(IncidentsAdapter.IncidentsViewHolder target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is absent from the row or the view is
    // not of the given class. The quoted field name is used in that error message.
    target.btnExpand = Utils.findRequiredViewAsType(source, R.id.btn_expand, "field 'btnExpand'", ImageView.class);
    target.tvIncidentNumber = Utils.findRequiredViewAsType(source, R.id.tv_incident_number, "field 'tvIncidentNumber'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvCallerId = Utils.findRequiredViewAsType(source, R.id.tv_caller_id, "field 'tvCallerId'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvComments = Utils.findRequiredViewAsType(source, R.id.tv_comments, "field 'tvComments'", TextView.class);
    target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.expandable_layout, "field 'expandableLayout'", ExpandableLayout.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
    target.btnReopen = Utils.findRequiredViewAsType(source, R.id.btn_reopen, "field 'btnReopen'", ImageView.class);
    target.btnNavigate = Utils.findRequiredViewAsType(source, R.id.btn_navigate, "field 'btnNavigate'", ImageView.class);
    target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
    target.btnCall = Utils.findRequiredViewAsType(source, R.id.btn_call, "field 'btnCall'", ImageView.class);
    target.tvLblFeedback = Utils.findRequiredViewAsType(source, R.id.tv_lbl_feedback, "field 'tvLblFeedback'", TextView.class);
    target.rvAttachments = Utils.findRequiredViewAsType(source, R.id.rv_attachments, "field 'rvAttachments'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncidentsAdapter.IncidentsViewHolder target = this.target;
    // The check comes before the field is cleared, so only the first unbind() gets past it. Any
    // later call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder drop its row views. Each field set in the constructor is
    // cleared here.
    target.btnExpand = null;
    target.tvIncidentNumber = null;
    target.tvStatus = null;
    target.tvDate = null;
    target.tvCallerId = null;
    target.tvAddress = null;
    target.tvComments = null;
    target.expandableLayout = null;
    target.btnClose = null;
    target.btnReopen = null;
    target.btnNavigate = null;
    target.tvFeedback = null;
    target.btnCall = null;
    target.tvLblFeedback = null;
    target.rvAttachments = null;
  }
}
