/*
 * Gives typed access to the bind-check screen's views: a next button, a state image, a progress
 * bar and four text views. Inflation always goes through bind, which looks up the seven children
 * in alphabetical id order. It stops at the first child that is absent and reports it by resource
 * name. On success it returns a holder whose fields never change and whose root is the
 * LinearLayout.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class FragmentRouterBindCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final ImageView ivState;

  /**
   * Of the three step screens in this package that share btnNext, ivState and the text views, only
   * this layout adds a progress bar.
   */
  @NonNull
  public final ProgressBar pbCheck;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvRouterSupport;

  @NonNull
  public final TextView tvStatue;

  @NonNull
  public final TextView tvWifiName;

  /**
   * Private, so every argument has already passed bind's null checks; this is what lets each field
   * carry NonNull.
   */
  private FragmentRouterBindCheckBinding(@NonNull LinearLayout rootView, @NonNull Button btnNext,
      @NonNull ImageView ivState, @NonNull ProgressBar pbCheck, @NonNull TextView tvDeviceName,
      @NonNull TextView tvRouterSupport, @NonNull TextView tvStatue, @NonNull TextView tvWifiName) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.ivState = ivState;
    this.pbCheck = pbCheck;
    this.tvDeviceName = tvDeviceName;
    this.tvRouterSupport = tvRouterSupport;
    this.tvStatue = tvStatue;
    this.tvWifiName = tvWifiName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouterBindCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not turn the root element's layout_ attributes into layout
    // params, and the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouterBindCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always left to the explicit addView below. That call dereferences parent, so
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_router_bind_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouterBindCheckBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error names the first missing view.
    int id;
    // The labeled block is a single exit for every failed lookup: break skips the constructor and
    // falls through to the error path with id unchanged.
    missingId: {
      id = R.id.btn_next;
      // The generic findViewById casts to the declared type, so a view with this id that is not a
      // Button throws ClassCastException rather than taking the missing-view path.
      Button btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.iv_state;
      ImageView ivState = rootView.findViewById(id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.pb_check;
      ProgressBar pbCheck = rootView.findViewById(id);
      if (pbCheck == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = rootView.findViewById(id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_router_support;
      TextView tvRouterSupport = rootView.findViewById(id);
      if (tvRouterSupport == null) {
        break missingId;
      }

      id = R.id.tv_statue;
      TextView tvStatue = rootView.findViewById(id);
      if (tvStatue == null) {
        break missingId;
      }

      id = R.id.tv_wifi_name;
      TextView tvWifiName = rootView.findViewById(id);
      if (tvWifiName == null) {
        break missingId;
      }

      // Requires the layout's top-level element to be a LinearLayout.
      return new FragmentRouterBindCheckBinding((LinearLayout) rootView, btnNext, ivState, pbCheck,
          tvDeviceName, tvRouterSupport, tvStatue, tvWifiName);
    }
    // For example, if btn_next and iv_state resolve but pb_check does not, id holds R.id.pb_check
    // and the exception names it. The four text views after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
