/*
 * Binds the activity_main layout, with its bottom navigation, fragment container, waiting image
 * and no-network frame, to typed fields. Both inflate methods pass the inflated root to bind. bind
 * searches each child by id and reports the first one absent through a NullPointerException. The
 * container field is not searched for; it is the layout root itself.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.garrolin.router.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView ivWait;

  @NonNull
  public final FrameLayout layNotNetwork;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull ConstraintLayout container,
      @NonNull FrameLayout fragmentContainer, @NonNull ImageView ivWait,
      @NonNull FrameLayout layNotNetwork) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.container = container;
    this.fragmentContainer = fragmentContainer;
    this.ivWait = ivWait;
    this.layNotNetwork = layNotNetwork;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only after inflating, and only when attachToParent is true; that
    // case needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to the single error path below with id still
    // set to the failing view.
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = (BottomNavigationView) rootView.findViewById(id);
      if (bottomNavigation == null) {
        break missingId;
      }

      // The root itself serves as the container, so no lookup or null check is needed. This field
      // and getRoot return the same object, and the cast throws if the root is not a
      // ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = (FrameLayout) rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // iv_wait is checked after fragment_container, so when both are absent the error names
      // fragment_container.
      id = R.id.iv_wait;
      ImageView ivWait = (ImageView) rootView.findViewById(id);
      if (ivWait == null) {
        break missingId;
      }

      id = R.id.lay_not_network;
      FrameLayout layNotNetwork = (FrameLayout) rootView.findViewById(id);
      if (layNotNetwork == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, bottomNavigation, container,
          fragmentContainer, ivWait, layNotNetwork);
    }
    // Runs only after a break. The id is converted to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
