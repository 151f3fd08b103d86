/*
 * Binds the item_support_device layout: a LinearLayout root holding a RecyclerView and a title
 * TextView. Both inflate methods finish in bind, which resolves the two children in order,
 * recycler_device first, and returns a holder whose fields never change afterwards.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class ItemSupportDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerDevice;

  @NonNull
  public final TextView tvRouterTitle;

  private ItemSupportDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerDevice, @NonNull TextView tvRouterTitle) {
    this.rootView = rootView;
    this.recyclerDevice = recyclerDevice;
    this.tvRouterTitle = tvRouterTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSupportDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSupportDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument stops the inflater from attaching, so the view is attached at most once,
    // through the addView below.
    View root = inflater.inflate(R.layout.item_support_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSupportDeviceBinding bind(@NonNull View rootView) {
    // On a break, id still holds whichever lookup failed; if both views were missing, only
    // recycler_device would be reported, because the search stops at the first gap.
    int id;
    missingId: {
      id = R.id.recycler_device;
      RecyclerView recyclerDevice = rootView.findViewById(id);
      if (recyclerDevice == null) {
        break missingId;
      }

      id = R.id.tv_router_title;
      TextView tvRouterTitle = rootView.findViewById(id);
      if (tvRouterTitle == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout, else the cast throws ClassCastException.
      return new ItemSupportDeviceBinding((LinearLayout) rootView, recyclerDevice, tvRouterTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
