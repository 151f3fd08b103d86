/*
 * Gives code typed access to the seven child views of the fragment_speedup layout so it never has
 * to look them up by id. Both inflate overloads end in bind. bind finds each child by id under the
 * root and passes them all to the private constructor, so a binding exists only when every child
 * was found. The fields are final and set once. The binding holds references into one inflated
 * view tree and keeps no other state.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class FragmentSpeedupBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout. bind casts the root to that type, so a layout with a different root class
   * fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bntShowAll;

  @NonNull
  public final Button btnSsh;

  @NonNull
  public final ImageView ivRefreshDevices;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final RecyclerView rvDeviceList;

  @NonNull
  public final TextView tvDeviceList;

  @NonNull
  public final TextView tvRouterName;

  private FragmentSpeedupBinding(@NonNull RelativeLayout rootView, @NonNull TextView bntShowAll,
      @NonNull Button btnSsh, @NonNull ImageView ivRefreshDevices, @NonNull ImageView ivTopBg,
      @NonNull RecyclerView rvDeviceList, @NonNull TextView tvDeviceList,
      @NonNull TextView tvRouterName) {
    this.rootView = rootView;
    this.bntShowAll = bntShowAll;
    this.btnSsh = btnSsh;
    this.ivRefreshDevices = ivRefreshDevices;
    this.ivTopBg = ivTopBg;
    this.rvDeviceList = rvDeviceList;
    this.tvDeviceList = tvDeviceList;
    this.tvRouterName = tvRouterName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpeedupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the new root is not attached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeedupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. With true, LayoutInflater would return the parent
    // instead of the new root, and bind would search the wrong view. A non-null parent still
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_speedup, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpeedupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each id is stored before its lookup, so after a break, id names the absent view. For
      // example, if bnt_show_all is found but btn_ssh is not, the loop breaks at the second check
      // and the message names btn_ssh.
      id = R.id.bnt_show_all;
      TextView bntShowAll = rootView.findViewById(id);
      if (bntShowAll == null) {
        break missingId;
      }

      id = R.id.btn_ssh;
      Button btnSsh = rootView.findViewById(id);
      if (btnSsh == null) {
        break missingId;
      }

      id = R.id.iv_refresh_devices;
      ImageView ivRefreshDevices = rootView.findViewById(id);
      if (ivRefreshDevices == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = rootView.findViewById(id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.rv_device_list;
      RecyclerView rvDeviceList = rootView.findViewById(id);
      if (rvDeviceList == null) {
        break missingId;
      }

      id = R.id.tv_device_List;
      TextView tvDeviceList = rootView.findViewById(id);
      if (tvDeviceList == null) {
        break missingId;
      }

      id = R.id.tv_router_name;
      TextView tvRouterName = rootView.findViewById(id);
      if (tvRouterName == null) {
        break missingId;
      }

      return new FragmentSpeedupBinding((RelativeLayout) rootView, bntShowAll, btnSsh,
          ivRefreshDevices, ivTopBg, rvDeviceList, tvDeviceList, tvRouterName);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    // Checks run in field order, so only the first missing id is reported even if several are
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
