/*
 * Holds the views of the activity_welcome layout: a RelativeLayout root with the ImageViews
 * iv_wait and splash_bg. Both inflate overloads expand the layout and pass its root to bind. bind
 * finds each child by id and wraps the root and children in one holder whose fields never change,
 * and getRoot returns that root.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivWait;

  @NonNull
  public final ImageView splashBg;

  private ActivityWelcomeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivWait,
      @NonNull ImageView splashBg) {
    this.rootView = rootView;
    this.ivWait = ivWait;
    this.splashBg = splashBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root rather than the parent. The
    // parent still supplies the root's layout params, and adding it to the parent is done by hand
    // below.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The lookups run in order and leave the block at the first absent view. With iv_wait found
    // but splash_bg absent, id stays R.id.splash_bg when the block is exited.
    missingId: {
      id = R.id.iv_wait;
      ImageView ivWait = rootView.findViewById(id);
      if (ivWait == null) {
        break missingId;
      }

      id = R.id.splash_bg;
      ImageView splashBg = rootView.findViewById(id);
      if (splashBg == null) {
        break missingId;
      }

      return new ActivityWelcomeBinding((RelativeLayout) rootView, ivWait, splashBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
