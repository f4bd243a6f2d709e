/*
 * Connects HomeActivity to its layout. The constructor finds three required image views and stores
 * each in a target field. It also keeps each view here and gives it a debouncing click listener
 * that forwards to the target's onClick. unbind() undoes all of that. Since it nulls the target, a
 * second unbind throws.
 */
package com.norvetra.animelearn.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caofei.riyu.R;

/**
 * Binds HomeActivity's cover and its two level pictures; clicks on all three go to its onClick.
 */
public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  /**
   * The bound activity. It becomes null after unbind(), and that null is how a repeated unbind is
   * detected.
   */
  protected T target;

  private View viewIvBasic;

  private View viewIvAdvanced;

  private View viewIvCover;

  public HomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails rather than returning null when the id is absent, and names the field
    // and method in its message. Because of that, the cast and listener below need no null check.
    view = Utils.findRequiredView(source, R.id.iv_basic, "field 'ivBasic' and method 'onClick'");
    target.ivBasic = Utils.castView(view, R.id.iv_basic, "field 'ivBasic'", ImageView.class);
    viewIvBasic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_advanced, "field 'ivAdvanced' and method 'onClick'");
    target.ivAdvanced = Utils.castView(view, R.id.iv_advanced, "field 'ivAdvanced'", ImageView.class);
    viewIvAdvanced = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cover, "field 'ivCover' and method 'onClick'");
    target.ivCover = Utils.castView(view, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    viewIvCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBasic = null;
    target.ivAdvanced = null;
    target.ivCover = null;

    // The listeners are cleared through the views kept here, because the target's own fields were
    // already nulled above.
    viewIvBasic.setOnClickListener(null);
    viewIvBasic = null;
    viewIvAdvanced.setOnClickListener(null);
    viewIvAdvanced = null;
    viewIvCover.setOnClickListener(null);
    viewIvCover = null;

    this.target = null;
  }
}
