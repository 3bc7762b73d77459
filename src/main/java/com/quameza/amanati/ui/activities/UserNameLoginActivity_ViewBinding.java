/*
 * Finds UserNameLoginActivity's five views under a root view and assigns them to the activity's
 * fields. Clicks on the back and login buttons go to the shared onViewClicked, which branches on
 * the view id. Create the binding after the activity's layout is set. unbind clears the fields and
 * both listeners, and throws if called a second time.
 */
package com.quameza.amanati.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quameza.amanati.R;

/**
 * Binds UserNameLoginActivity's title bar, both input fields and the login button, and wires the
 * back and login buttons to onViewClicked.
 */
public class UserNameLoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind. Null afterwards marks the binding as spent.
   */
  private UserNameLoginActivity target;

  /**
   * Kept apart from the activity's fields so unbind can detach the listener after those fields are
   * nulled.
   */
  private View viewBtnBack;

  private View viewBtnLogin;

  @UiThread
  public UserNameLoginActivity_ViewBinding(UserNameLoginActivity target) {
    // Uses the decor view as the search root, so the content layout must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserNameLoginActivity_ViewBinding(final UserNameLoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a wrong type throws here, naming the field.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    // The debouncing listener drops clicks that arrive before the main thread re-enables it, so a
    // double tap on login validates once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The validator reads these two EditText fields, so they must be assigned before the first
    // login tap.
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * A subclass that overrides unbind must call this one so both listeners are removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserNameLoginActivity target = this.target;
    // A null target means unbind already ran. The exception stops a second pass over the nulled
    // view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.etUserName = null;
    target.etPassword = null;
    target.btnLogin = null;

    // The listeners capture the activity. Detaching them keeps the views from holding it after
    // unbind.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
  }
}
