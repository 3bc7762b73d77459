/*
 * Wires a WelcomeActivity to its layout. The constructor looks up three required views by id and
 * stores each in the activity's matching field. It gives each view a click listener that forwards
 * to the activity's single onViewClicked(View) handler. The binding keeps its own reference to
 * each view so that unbind() can later null the activity's fields and strip the listeners, and
 * unbind() must be called at most once.
 */
package com.quameza.amanati.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quameza.amanati.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  /**
   * These are held apart from the activity's fields because unbind() nulls those fields first and
   * still needs these views to remove the listeners.
   */
  private View viewBtnChangeLanguage;

  private View viewBtnReportDirectIncident;

  private View viewBtnLogin;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // With no explicit root, the window's decor view is searched, and it holds the whole activity
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description in its message if the id is absent, so a
    // layout without this button stops binding here.
    view = Utils.findRequiredView(source, R.id.btn_change_language, "field 'btnChangeLanguage' and method 'onViewClicked'");
    target.btnChangeLanguage = Utils.castView(view, R.id.btn_change_language, "field 'btnChangeLanguage'", TextView.class);
    viewBtnChangeLanguage = view;
    // All three listeners pass the clicked view through, so onViewClicked must tell the buttons
    // apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_report_direct_incident, "field 'btnReportDirectIncident' and method 'onViewClicked'");
    target.btnReportDirectIncident = Utils.castView(view, R.id.btn_report_direct_incident, "field 'btnReportDirectIncident'", Button.class);
    viewBtnReportDirectIncident = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnChangeLanguage = null;
    target.btnReportDirectIncident = null;
    target.btnLogin = null;

    viewBtnChangeLanguage.setOnClickListener(null);
    viewBtnChangeLanguage = null;
    viewBtnReportDirectIncident.setOnClickListener(null);
    viewBtnReportDirectIncident = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
  }
}
