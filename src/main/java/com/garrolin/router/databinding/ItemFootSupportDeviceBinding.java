/*
 * Binds item_foot_support_device, a LinearLayout root holding one TextView, to a typed final
 * field. inflate delegates to bind, which throws NullPointerException with the resource name of
 * tv_customer if that view cannot be found under the root.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class ItemFootSupportDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCustomer;

  private ItemFootSupportDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCustomer) {
    this.rootView = rootView;
    this.tvCustomer = tvCustomer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFootSupportDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFootSupportDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives this layout's root instead of the parent.
    View root = inflater.inflate(R.layout.item_foot_support_device, parent, false);
    // Attaching through addView needs a non-null parent; a null one throws NullPointerException
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFootSupportDeviceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The id is set before the lookup so the error path can name it if findViewById returns
      // null.
      id = R.id.tv_customer;
      TextView tvCustomer = rootView.findViewById(id);
      if (tvCustomer == null) {
        break missingId;
      }

      // Runs only when tv_customer was found. The cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new ItemFootSupportDeviceBinding((LinearLayout) rootView, tvCustomer);
    }
    // Resolves the numeric id to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
