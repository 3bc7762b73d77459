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

/**
 * Binds the activity's views and the three toolbar clicks. All three clicks route to
 * onViewClicked, which switches on the view id.
 */
public class MyIncidentsActivity_ViewBinding implements Unbinder {
  private MyIncidentsActivity target;

  private View btnBackClick;

  private View btnLogoutClick;

  private View btnChangeLanguageClick;


  @UiThread
  public MyIncidentsActivity_ViewBinding(MyIncidentsActivity target) {
    // The decor view is the lookup root, so the ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyIncidentsActivity_ViewBinding(final MyIncidentsActivity target,
      View source) {
    this.target = target;


            // findRequiredView throws if the id is missing. The description names the field and
            // method for that error message.
            btnBackClick = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
            target.btnBack = Utils.castView(btnBackClick, R.id.btn_back, "field 'btnBack'",
                                            ImageView.class);
            ((View) btnBackClick).setOnClickListener(new DebouncingOnClickListener() {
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
            btnLogoutClick = Utils.findRequiredView(source, R.id.btn_logout_toolbar, "field " +
                            "'btnLogout' and method 'onViewClicked'");
            target.btnLogout = Utils.castView(btnLogoutClick, R.id.btn_logout_toolbar, "field " +
                            "'btnLogout'",
                                              ImageView.class);
            ((View) btnLogoutClick).setOnClickListener(new DebouncingOnClickListener() {
            @Override
              public void doClick(View p0) {
              target.onViewClicked(p0);

                }
                });
            btnChangeLanguageClick = Utils.findRequiredView(source, R.id.btn_change_language_toolbar, "field 'btnChangeLanguage' and method 'onViewClicked'");
            target.btnChangeLanguage = Utils.castView(btnChangeLanguageClick, R.id.btn_change_language_toolbar, "field 'btnChangeLanguage'",
                                                      ImageView.class);
            ((View) btnChangeLanguageClick).setOnClickListener(new DebouncingOnClickListener() {
            @Override
              public void doClick(View p0) {
              target.onViewClicked(p0);

                }
                });
    }


    /**
     * A second call throws. Clearing the fields and listeners stops the views from keeping the
     * activity reachable.
     */
    @Override
    @CallSuper
    public void unbind() {
      MyIncidentsActivity target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // target is cleared first, which is how a repeated unbind is detected.
      this.target = null;


            target.btnBack = null;
            target.tvTitle = null;
            target.tablayout = null;
            target.viewpager = null;
            target.btnLogout = null;
            target.btnChangeLanguage = null;

            ((View) btnBackClick).setOnClickListener(null);
            btnBackClick = null;
            ((View) btnLogoutClick).setOnClickListener(null);
            btnLogoutClick = null;
            ((View) btnChangeLanguageClick).setOnClickListener(null);
            btnChangeLanguageClick = null;

    }
  }
