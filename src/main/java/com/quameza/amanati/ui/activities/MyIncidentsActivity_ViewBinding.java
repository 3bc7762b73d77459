/*
 * Connects MyIncidentsActivity's fields and click handler to the inflated layout, and undoes that
 * on unbind. The one-argument constructor searches from the window's decor view. The two-argument
 * constructor finds each view by id, stores it in the activity's field, and gives the back, logout
 * and language buttons a debouncing listener that forwards to onViewClicked. unbind may run only
 * once: it nulls the activity's fields, detaches the three listeners and drops the view
 * references.
 */
package com.quameza.amanati.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quameza.amanati.R;

public class MyIncidentsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as already cleared.
   */
  private MyIncidentsActivity target;

  /**
   * These view references are kept only so unbind can remove their listeners.
   */
  private View viewBtnBack;

  private View viewBtnLogout;

  private View viewBtnChangeLanguage;


  @UiThread
  public MyIncidentsActivity_ViewBinding(MyIncidentsActivity target) {
    // Searching from the decor view finds any view in the content, so this constructor must run
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyIncidentsActivity_ViewBinding(final MyIncidentsActivity target,
      View source) {
    this.target = target;


            // findRequiredView throws with this description when the id is absent, naming the
            // field and the method that needed it.
            viewBtnBack = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
            target.btnBack = Utils.castView(viewBtnBack, R.id.btn_back, "field 'btnBack'",
                                            ImageView.class);
            // DebouncingOnClickListener ignores a rapid repeat click, so one tap reaches
            // onViewClicked once.
            viewBtnBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
              public void doClick(View p0) {
              target.onViewClicked(p0);

                }
                });
            target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView
                    .class);
            target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field " +
                            "'tablayout'", TabLayout.class);
            target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field " +
                            "'viewpager'", ViewPager.class);
            viewBtnLogout = Utils.findRequiredView(source, R.id.btn_logout_toolbar, "field " +
                            "'btnLogout' and method 'onViewClicked'");
            target.btnLogout = Utils.castView(viewBtnLogout, R.id.btn_logout_toolbar, "field " +
                            "'btnLogout'",
                                              ImageView.class);
            viewBtnLogout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
              public void doClick(View p0) {
              target.onViewClicked(p0);

                }
                });
            viewBtnChangeLanguage = Utils.findRequiredView(source, R.id.btn_change_language_toolbar, "field 'btnChangeLanguage' and method 'onViewClicked'");
            target.btnChangeLanguage = Utils.castView(viewBtnChangeLanguage, R.id.btn_change_language_toolbar, "field 'btnChangeLanguage'",
                                                      ImageView.class);
            viewBtnChangeLanguage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
              public void doClick(View p0) {
              target.onViewClicked(p0);

                }
                });
    }


    @Override
    @CallSuper
    public void unbind() {
      MyIncidentsActivity target = this.target;
      // A second unbind throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;


            target.btnBack = null;
            target.tvTitle = null;
            target.tablayout = null;
            target.viewpager = null;
            target.btnLogout = null;
            target.btnChangeLanguage = null;

            // Removing the listeners means the views no longer hold a reference to the activity
            // through the anonymous classes.
            viewBtnBack.setOnClickListener(null);
            viewBtnBack = null;
            viewBtnLogout.setOnClickListener(null);
            viewBtnLogout = null;
            viewBtnChangeLanguage.setOnClickListener(null);
            viewBtnChangeLanguage = null;

    }
  }
