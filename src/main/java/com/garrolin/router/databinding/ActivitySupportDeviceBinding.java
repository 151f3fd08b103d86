/*
 * Binds the activity_support_device layout: the LinearLayout root, the included toolbar as a
 * nested LayoutToolbarBinding, a RecyclerView and a SwipeRefreshLayout. Either inflate overload
 * leads to bind, which resolves the IDs in the order lay_toolbar, recycler_device, refresh_device
 * and throws on the first one absent, naming it by its resource name. Callers reach every view
 * through the public final fields, which are set once in the private constructor and never
 * reassigned.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class ActivitySupportDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a binding object for the included toolbar, not the toolbar view itself.
   */
  @NonNull
  public final LayoutToolbarBinding layToolbar;

  @NonNull
  public final RecyclerView recyclerDevice;

  /**
   * Typed as the AndroidX SwipeRefreshLayout, so the view under refresh_device must be that class
   * or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final SwipeRefreshLayout refreshDevice;

  private ActivitySupportDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutToolbarBinding layToolbar, @NonNull RecyclerView recyclerDevice,
      @NonNull SwipeRefreshLayout refreshDevice) {
    this.rootView = rootView;
    this.layToolbar = layToolbar;
    this.recyclerDevice = recyclerDevice;
    this.refreshDevice = refreshDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_support_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.lay_toolbar;
      // The toolbar is looked up first, so a layout missing it fails on lay_toolbar before the
      // list views are checked.
      View layToolbar = rootView.findViewById(id);
      if (layToolbar == null) {
        break missingId;
      }
      // Wrapped only after the null check; whatever the nested bind throws passes straight to the
      // caller.
      LayoutToolbarBinding binding_layToolbar = LayoutToolbarBinding.bind(layToolbar);

      id = R.id.recycler_device;
      RecyclerView recyclerDevice = rootView.findViewById(id);
      if (recyclerDevice == null) {
        break missingId;
      }

      id = R.id.refresh_device;
      SwipeRefreshLayout refreshDevice = rootView.findViewById(id);
      if (refreshDevice == null) {
        break missingId;
      }

      // Only reached when all three lookups succeeded; the root cast still fails with
      // ClassCastException if the top view is not a LinearLayout.
      return new ActivitySupportDeviceBinding((LinearLayout) rootView, binding_layToolbar,
          recyclerDevice, refreshDevice);
    }
    // The ID left in id is the one that failed, so the message names it, for example one ending in
    // id/refresh_device.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
