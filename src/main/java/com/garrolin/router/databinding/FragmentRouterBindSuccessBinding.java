/*
 * Gives typed access to the bind-success screen's next button, state image and four text views,
 * one of them for a user name. inflate creates the layout detached and routes the root through
 * bind. bind finds the six children in alphabetical id order and returns a holder with fields that
 * never change. If a child is absent it throws instead, naming the first missing id.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class FragmentRouterBindSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvStatue;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvWifiName;

  /**
   * Fields are set once here from views that bind has already found; nothing reassigns them later.
   */
  private FragmentRouterBindSuccessBinding(@NonNull LinearLayout rootView, @NonNull Button btnNext,
      @NonNull ImageView ivState, @NonNull TextView tvDeviceName, @NonNull TextView tvStatue,
      @NonNull TextView tvUserName, @NonNull TextView tvWifiName) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.ivState = ivState;
    this.tvDeviceName = tvDeviceName;
    this.tvStatue = tvStatue;
    this.tvUserName = tvUserName;
    this.tvWifiName = tvWifiName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouterBindSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument form with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouterBindSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so that bind always receives the inflated root. Any attaching is done
    // by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_router_bind_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouterBindSuccessBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error names the first missing view.
    int id;
    // findViewById searches the whole subtree under rootView, so nested children are found as well
    // as direct ones.
    missingId: {
      id = R.id.btn_next;
      Button btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.iv_state;
      ImageView ivState = rootView.findViewById(id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = rootView.findViewById(id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_statue;
      TextView tvStatue = rootView.findViewById(id);
      if (tvStatue == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      // tv_user_name sorts after tv_statue, so a layout missing both reports tv_statue.
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_wifi_name;
      TextView tvWifiName = rootView.findViewById(id);
      if (tvWifiName == null) {
        break missingId;
      }

      // Requires the layout's root element to be a LinearLayout, or the cast throws
      // ClassCastException.
      return new FragmentRouterBindSuccessBinding((LinearLayout) rootView, btnNext, ivState,
          tvDeviceName, tvStatue, tvUserName, tvWifiName);
    }
    // For example, a layout without iv_state stops after btn_next, and the message names iv_state;
    // the remaining text views are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
