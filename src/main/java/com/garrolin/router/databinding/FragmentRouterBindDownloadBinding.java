/*
 * Gives typed access to the download step's next button, state image and four text views. inflate
 * always creates the layout detached and then hands the root to bind. bind checks the six children
 * in alphabetical id order and throws on the first one missing. A successful bind yields a holder
 * rooted at a LinearLayout, with fields that never change.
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

public final class FragmentRouterBindDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvRouterSupport;

  @NonNull
  public final TextView tvStatue;

  @NonNull
  public final TextView tvWifiName;

  /**
   * Receives only views that bind has already checked, so no field can be null once construction
   * finishes.
   */
  private FragmentRouterBindDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnNext, @NonNull ImageView ivState, @NonNull TextView tvDeviceName,
      @NonNull TextView tvRouterSupport, @NonNull TextView tvStatue, @NonNull TextView tvWifiName) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.ivState = ivState;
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
  public static FragmentRouterBindDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching; the caller then owns
    // placement of getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouterBindDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView gives the same parent-derived layout
    // params either way. It also means bind always sees the layout's own root, never the parent.
    View root = inflater.inflate(R.layout.fragment_router_bind_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouterBindDownloadBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error names the first missing view.
    int id;
    // Each break leaves id on the lookup that failed, so the code after the block can name that
    // view without tracking extra state.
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

      // Throws ClassCastException if the layout's root is not a LinearLayout; bind does no type
      // check before casting.
      return new FragmentRouterBindDownloadBinding((LinearLayout) rootView, btnNext, ivState,
          tvDeviceName, tvRouterSupport, tvStatue, tvWifiName);
    }
    // For example, if only tv_statue is missing, the first four lookups succeed, id is left at
    // R.id.tv_statue, and tv_wifi_name is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
