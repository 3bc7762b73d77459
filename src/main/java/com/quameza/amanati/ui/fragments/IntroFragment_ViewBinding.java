/*
 * Butter Knife binding for IntroFragment: the constructor fills the fragment's help image and help
 * text fields from the given root view. unbind() nulls both fields and can run only once.
 */
package com.quameza.amanati.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quameza.amanati.R;

/**
 * Binds the intro page's image and text.
 */
public class IntroFragment_ViewBinding implements Unbinder {
  private IntroFragment target;

  @UiThread
  public IntroFragment_ViewBinding(IntroFragment target, View source) {
    this.target = target;

    // The quoted field name is only text for the error message when a view is missing or has the
    // wrong type.
    target.ivHelp = Utils.findRequiredViewAsType(source, R.id.iv_help, "field 'ivHelp'", ImageView.class);
    target.tvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tvHelp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind() fail with IllegalStateException instead of
    // clearing the fields twice.
    this.target = null;

    target.ivHelp = null;
    target.tvHelp = null;
  }
}
