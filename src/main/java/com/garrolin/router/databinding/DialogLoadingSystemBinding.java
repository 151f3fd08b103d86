/*
 * Holds only the root FrameLayout of the dialog_loading_system layout, and no child views are
 * looked up. The inflate overloads expand the layout and pass its root to bind, which checks it
 * for null and wraps it.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class DialogLoadingSystemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private DialogLoadingSystemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingSystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_loading_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingSystemBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this is the only check. A null root would otherwise
    // pass the cast and be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DialogLoadingSystemBinding((FrameLayout) rootView);
  }
}
