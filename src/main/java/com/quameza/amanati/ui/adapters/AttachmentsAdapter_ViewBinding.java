/*
 * Connects the progress spinner found under the given root to the adapter's onViewClicked()
 * handler, which has an empty body, so a click on the spinner has no effect. unbind() removes that
 * listener again.
 */
package com.quameza.amanati.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quameza.amanati.R;

public class AttachmentsAdapter_ViewBinding implements Unbinder {
  private AttachmentsAdapter target;

  private View viewProgressCircular;

  @UiThread
  public AttachmentsAdapter_ViewBinding(final AttachmentsAdapter target, View source) {
    this.target = target;

    View view;
    // Only the first view with this id under the root is found and bound.
    view = Utils.findRequiredView(source, R.id.progress_circular, "method 'onViewClicked'");
    viewProgressCircular = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AttachmentsAdapter target = this.target;
    // As in the other bindings, a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewProgressCircular.setOnClickListener(null);
    viewProgressCircular = null;
  }
}
