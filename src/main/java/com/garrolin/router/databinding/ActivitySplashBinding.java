/*
 * Binds the activity_splash layout, holding its RelativeLayout root, a countdown text view and two
 * image views. Both inflate overloads finish in bind, which looks up the three IDs in the order
 * countdown_text, iv_wait, splash_bg and stops at the first one missing, reporting it by resource
 * name.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up from the countdown_text ID and typed as TextView; a view of another class under that
   * ID makes bind throw ClassCastException.
   */
  @NonNull
  public final TextView countdownText;

  @NonNull
  public final ImageView ivWait;

  @NonNull
  public final ImageView splashBg;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView countdownText, @NonNull ImageView ivWait, @NonNull ImageView splashBg) {
    this.rootView = rootView;
    this.countdownText = countdownText;
    this.ivWait = ivWait;
    this.splashBg = splashBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.countdown_text;
      // Searches the whole tree under rootView, not only its direct children.
      TextView countdownText = rootView.findViewById(id);
      if (countdownText == null) {
        break missingId;
      }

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

      // Reached only after all three lookups return non-null, so the constructor receives no null
      // view.
      return new ActivitySplashBinding((RelativeLayout) rootView, countdownText, ivWait,
          splashBg);
    }
    // Because the checks run in order, only the first missing ID is reported: if both iv_wait and
    // splash_bg were absent, the message names iv_wait.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
