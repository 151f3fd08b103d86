/*
 * Keeps direct references to the nine views of the device-manager layout. inflate builds the
 * layout and forwards its root to bind, which resolves each view by id one after another. bind
 * returns a holder only if no view is missing; otherwise it throws a NullPointerException carrying
 * the first absent id's resource name. No nested binding is involved: every field is a view found
 * under the root.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class ActivityDeviceManagerBinding implements ViewBinding {
  /**
   * Root given to bind, returned by getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final ImageView ivUnbind;

  @NonNull
  public final FrameLayout layName;

  @NonNull
  public final TextView tvDeviceInfo;

  @NonNull
  public final TextView tvDeviceTitle;

  @NonNull
  public final TextView tvRouterName;

  @NonNull
  public final TextView tvRouterTopName;

  private ActivityDeviceManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull Button btnNext, @NonNull ImageView ivTopBg,
      @NonNull ImageView ivUnbind, @NonNull FrameLayout layName, @NonNull TextView tvDeviceInfo,
      @NonNull TextView tvDeviceTitle, @NonNull TextView tvRouterName,
      @NonNull TextView tvRouterTopName) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnNext = btnNext;
    this.ivTopBg = ivTopBg;
    this.ivUnbind = ivUnbind;
    this.layName = layName;
    this.tvDeviceInfo = tvDeviceInfo;
    this.tvDeviceTitle = tvDeviceTitle;
    this.tvRouterName = tvRouterName;
    this.tvRouterTopName = tvRouterTopName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, giving a free-standing root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params here; attaching is left to addView below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceManagerBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    // The order of lookups decides which id is reported: when both tv_router_name and btn_back are
    // absent, btn_back is checked first, so its name appears in the message.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_next;
      Button btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = rootView.findViewById(id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.iv_unbind;
      ImageView ivUnbind = rootView.findViewById(id);
      if (ivUnbind == null) {
        break missingId;
      }

      id = R.id.lay_name;
      FrameLayout layName = rootView.findViewById(id);
      if (layName == null) {
        break missingId;
      }

      id = R.id.tv_device_info;
      TextView tvDeviceInfo = rootView.findViewById(id);
      if (tvDeviceInfo == null) {
        break missingId;
      }

      id = R.id.tv_device_title;
      TextView tvDeviceTitle = rootView.findViewById(id);
      if (tvDeviceTitle == null) {
        break missingId;
      }

      id = R.id.tv_router_name;
      TextView tvRouterName = rootView.findViewById(id);
      if (tvRouterName == null) {
        break missingId;
      }

      id = R.id.tv_router_top_name;
      TextView tvRouterTopName = rootView.findViewById(id);
      if (tvRouterTopName == null) {
        break missingId;
      }

      // All nine views exist at this point; the cast to ConstraintLayout fails with
      // ClassCastException if the root is another type.
      return new ActivityDeviceManagerBinding((ConstraintLayout) rootView, btnBack, btnNext,
          ivTopBg, ivUnbind, layName, tvDeviceInfo, tvDeviceTitle, tvRouterName, tvRouterTopName);
    }
    // id still holds the value set just before the failed lookup, so getResourceName names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
