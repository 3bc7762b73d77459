/*
 * Binds HomeActivity's four LinearLayout menu entries and its centre Button from an inflated view
 * tree, and sends clicks on the four entries to the activity's single onViewClicked handler. The
 * constructor looks up each view by id, stores it on the activity, keeps its own reference to each
 * clickable view and attaches a debouncing click listener. unbind reverses this: it clears the
 * activity's fields, detaches every listener and drops its references, and can run only once per
 * binding.
 */
package com.quameza.amanati.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quameza.amanati.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View viewBtnSettings;

  private View viewBtnMyIncidents;

  private View viewBtnNewIncident;

  private View viewBtnRecordIncident;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming this field and method if the id is
    // absent, and castView throws if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.btn_new_incident, "field 'btnNewIncident' and method 'onViewClicked'");
    target.btnNewIncident = Utils.castView(view, R.id.btn_new_incident, "field 'btnNewIncident'", LinearLayout.class);
    // Kept separately so unbind can still remove the listener after the activity's field has been
    // nulled.
    viewBtnNewIncident = view;
    // The debouncing wrapper collapses rapid repeated taps into one call; all four entries share
    // this one handler, which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_record_incident, "field 'btnRecordIncident' and method 'onViewClicked'");
    target.btnRecordIncident = Utils.castView(view, R.id.btn_record_incident, "field 'btnRecordIncident'", LinearLayout.class);
    viewBtnRecordIncident = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_incidents, "field 'btnMyIncidents' and method 'onViewClicked'");
    target.btnMyIncidents = Utils.castView(view, R.id.btn_my_incidents, "field 'btnMyIncidents'", LinearLayout.class);
    viewBtnMyIncidents = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_settings, "field 'btnSettings' and method 'onViewClicked'");
    target.btnSettings = Utils.castView(view, R.id.btn_settings, "field 'btnSettings'", LinearLayout.class);
    viewBtnSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only a field assignment: no listener is attached here, so unbind has nothing to detach for
    // this button.
    target.centerActionButton = Utils.findRequiredViewAsType(source, R.id.centerActionButton, "field 'centerActionButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind call fails here because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNewIncident = null;
    target.btnRecordIncident = null;
    target.btnMyIncidents = null;
    target.btnSettings = null;
    target.centerActionButton = null;

    // Listeners are removed through the saved views, since the activity's fields were already
    // nulled above.
    viewBtnNewIncident.setOnClickListener(null);
    viewBtnNewIncident = null;
    viewBtnRecordIncident.setOnClickListener(null);
    viewBtnRecordIncident = null;
    viewBtnMyIncidents.setOnClickListener(null);
    viewBtnMyIncidents = null;
    viewBtnSettings.setOnClickListener(null);
    viewBtnSettings = null;
  }
}
