/*
 * Binds the device layout: inflate creates the tree and hands its root to bind. bind finds nine
 * required views in declaration order, wraps the toolbar include in its own LayoutToolbarBinding,
 * and stores them all as final fields of a new holder. If any lookup returns null, no holder is
 * built and a NullPointerException names the absent view's resource. Callers use the public fields
 * and getRoot instead of repeated findViewById calls.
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

public final class ActivityDeviceBinding implements ViewBinding {
  /**
   * Root view bind received; getRoot exposes it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final ImageView ivUnbind;

  @NonNull
  public final FrameLayout layName;

  /**
   * Holder for the views inside the included toolbar, not the toolbar view itself.
   */
  @NonNull
  public final LayoutToolbarBinding layToolbar;

  @NonNull
  public final TextView tvDeviceInfo;

  @NonNull
  public final TextView tvDeviceTitle;

  @NonNull
  public final TextView tvRouterModel;

  @NonNull
  public final TextView tvRouterTopModel;

  private ActivityDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNext,
      @NonNull ImageView ivTopBg, @NonNull ImageView ivUnbind, @NonNull FrameLayout layName,
      @NonNull LayoutToolbarBinding layToolbar, @NonNull TextView tvDeviceInfo,
      @NonNull TextView tvDeviceTitle, @NonNull TextView tvRouterModel,
      @NonNull TextView tvRouterTopModel) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.ivTopBg = ivTopBg;
    this.ivUnbind = ivUnbind;
    this.layName = layName;
    this.layToolbar = layToolbar;
    this.tvDeviceInfo = tvDeviceInfo;
    this.tvDeviceTitle = tvDeviceTitle;
    this.tvRouterModel = tvRouterModel;
    this.tvRouterTopModel = tvRouterTopModel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so attachment happens only through the
    // explicit addView; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    // Lookups stop at the first null: if iv_unbind is absent, btn_next and iv_top_bg were already
    // found, but id is left at R.id.iv_unbind and that name is reported.
    missingId: {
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

      id = R.id.lay_toolbar;
      View layToolbar = rootView.findViewById(id);
      if (layToolbar == null) {
        break missingId;
      }
      // The toolbar's own views are resolved by LayoutToolbarBinding.bind before the remaining
      // lookups run.
      LayoutToolbarBinding binding_layToolbar = LayoutToolbarBinding.bind(layToolbar);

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

      id = R.id.tv_router_model;
      TextView tvRouterModel = rootView.findViewById(id);
      if (tvRouterModel == null) {
        break missingId;
      }

      id = R.id.tv_router_top_model;
      TextView tvRouterTopModel = rootView.findViewById(id);
      if (tvRouterTopModel == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; rootView must be a ConstraintLayout or the
      // cast throws.
      return new ActivityDeviceBinding((ConstraintLayout) rootView, btnNext, ivTopBg, ivUnbind,
          layName, binding_layToolbar, tvDeviceInfo, tvDeviceTitle, tvRouterModel,
          tvRouterTopModel);
    }
    // getResourceName turns the integer id into a readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
