/*
 * Binds the item_support_device_info layout, whose root is itself the single ScrollingTextView. No
 * child lookup happens: bind checks for null and casts, so rootView and tvDevice end up as the
 * same object.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;
import com.garrolin.router.view.widget.ScrollingTextView;

public final class ItemSupportDeviceInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollingTextView rootView;

  @NonNull
  public final ScrollingTextView tvDevice;

  private ItemSupportDeviceInfoBinding(@NonNull ScrollingTextView rootView,
      @NonNull ScrollingTextView tvDevice) {
    this.rootView = rootView;
    this.tvDevice = tvDevice;
  }

  @Override
  @NonNull
  public ScrollingTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSupportDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSupportDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params here; attaching, when requested, is done by addView and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_support_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSupportDeviceInfoBinding bind(@NonNull View rootView) {
    // Casting null would succeed without error, so without this check a null root would be stored
    // in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any other view type.
    ScrollingTextView tvDevice = (ScrollingTextView) rootView;

    return new ItemSupportDeviceInfoBinding((ScrollingTextView) rootView, tvDevice);
  }
}
