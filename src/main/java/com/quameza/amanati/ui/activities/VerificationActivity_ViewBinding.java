/*
 * Finds VerificationActivity's five views under a root view and assigns them to the activity's
 * fields. Taps on the back and verify buttons go to the shared onViewClicked, which tells them
 * apart by id. Create the binding after setContentView. unbind later clears the fields and both
 * listeners, and rejects a second call.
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
 * Binds VerificationActivity's title bar, info text, code field and verify button, and wires the
 * back and verify buttons to onViewClicked.
 */
public class VerificationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind. Null afterwards marks the binding as spent.
   */
  private VerificationActivity target;

  /**
   * Kept apart from the activity's fields so unbind can detach the listener after those fields are
   * nulled.
   */
  private View viewBtnBack;

  private View viewBtnVerify;

  @UiThread
  public VerificationActivity_ViewBinding(VerificationActivity target) {
    // The decor view covers the whole window, so every id in the content layout is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerificationActivity_ViewBinding(final VerificationActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a wrong type throws here, naming the field.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    // The debouncing listener drops clicks that arrive before the main thread re-enables it, so a
    // double tap on verify validates once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The info text must exist here because onCreate writes the mobile number into it right after
    // binding.
    target.tvVerificationInfo = Utils.findRequiredViewAsType(source, R.id.tv_verification_info, "field 'tvVerificationInfo'", TextView.class);
    target.etVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'etVerificationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_verify, "field 'btnVerify' and method 'onViewClicked'");
    // Unlike the ImageView back button, verify is cast to Button. A different view type in the
    // layout makes this throw.
    target.btnVerify = Utils.castView(view, R.id.btn_verify, "field 'btnVerify'", Button.class);
    viewBtnVerify = view;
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
    VerificationActivity target = this.target;
    // A null target means unbind already ran, and throwing stops a second clearing pass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tvVerificationInfo = null;
    target.etVerificationCode = null;
    target.btnVerify = null;

    // The listeners capture the activity. Detaching them keeps the views from holding it after
    // unbind.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnVerify.setOnClickListener(null);
    viewBtnVerify = null;
  }
}
