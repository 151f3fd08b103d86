/*
 * Binds the activity_support_list layout, holding its RelativeLayout root, a title container and a
 * RecyclerView. Both inflate overloads end in bind, which checks lay_title and then support_list,
 * failing with the first missing ID's resource name.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class ActivitySupportListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Uses the same lay_title ID as ActivityUserDeleteBinding, but here the view is kept as a plain
   * LinearLayout, not a nested binding.
   */
  @NonNull
  public final LinearLayout layTitle;

  @NonNull
  public final RecyclerView supportList;

  private ActivitySupportListBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layTitle, @NonNull RecyclerView supportList) {
    this.rootView = rootView;
    this.layTitle = layTitle;
    this.supportList = supportList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_support_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.lay_title;
      // If the view under lay_title is not a LinearLayout, this assignment throws
      // ClassCastException rather than reaching the null check.
      LinearLayout layTitle = rootView.findViewById(id);
      if (layTitle == null) {
        break missingId;
      }

      id = R.id.support_list;
      RecyclerView supportList = rootView.findViewById(id);
      if (supportList == null) {
        break missingId;
      }

      // Both child views have been checked non-null by this point; only the root cast can still
      // fail.
      return new ActivitySupportListBinding((RelativeLayout) rootView, layTitle, supportList);
    }
    // Names the failing ID, such as one ending in id/support_list, in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
