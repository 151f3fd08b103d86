/*
 * Binds the activity_router_accelerate layout, a Lottie animation view and a progress text, to
 * typed fields. inflate creates the root and calls bind. bind looks up animation_view and then
 * tv_progress, and builds the binding only when both are found. If one is missing it throws a
 * NullPointerException naming it.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.garrolin.router.R;

public final class ActivityRouterAccelerateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView tvProgress;

  private ActivityRouterAccelerateBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRouterAccelerateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouterAccelerateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach. The root is added below only when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_router_accelerate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRouterAccelerateBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each search keeps the failing id available after a break.
    missingId: {
      id = R.id.animation_view;
      // The view under animation_view must be a LottieAnimationView, or the cast throws.
      LottieAnimationView animationView = (LottieAnimationView) rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = (TextView) rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new ActivityRouterAccelerateBinding((ConstraintLayout) rootView, animationView,
          tvProgress);
    }
    // Only reached after a break; the id is resolved to its name so the exception shows which view
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
