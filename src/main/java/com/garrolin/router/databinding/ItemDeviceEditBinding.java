/*
 * Binds the item_device_edit layout, whose root is itself the single TextView, so the binding's
 * root and its tvDevice field reference the same view.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class ItemDeviceEditBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvDevice;

  private ItemDeviceEditBinding(@NonNull TextView rootView, @NonNull TextView tvDevice) {
    this.rootView = rootView;
    this.tvDevice = tvDevice;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the TextView root itself.
    View root = inflater.inflate(R.layout.item_device_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceEditBinding bind(@NonNull View rootView) {
    // Explicit null check takes the place of the missing-view error other bindings report, since
    // no child lookup happens here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No findViewById: the root is cast directly, which throws ClassCastException if the layout
    // root is not a TextView.
    TextView tvDevice = (TextView) rootView;

    return new ItemDeviceEditBinding((TextView) rootView, tvDevice);
  }
}
