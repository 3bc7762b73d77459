/*
 * Binds and releases the three views that IncidentFragment marks with @BindView. The constructor
 * finds each id in the inflated view and assigns it to the fragment's field. unbind clears those
 * fields and drops the fragment reference, so a second call throws.
 */
package com.quameza.amanati.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quameza.amanati.R;

public class IncidentFragment_ViewBinding implements Unbinder {
  private IncidentFragment target;

  @UiThread
  public IncidentFragment_ViewBinding(IncidentFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent from source or the view has another type; the quoted
    // text names the field in that failure.
    target.etSearchView = Utils.findRequiredViewAsType(source, R.id.et_search_view, "field 'etSearchView'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.rvSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rv_swipe_refresh_layout, "field 'rvSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncidentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearchView = null;
    target.recyclerView = null;
    target.rvSwipeRefreshLayout = null;
  }
}
