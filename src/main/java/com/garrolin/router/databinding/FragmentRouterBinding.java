/*
 * Gives typed access to the router screen's views: buttons, images, two nested containers, a list,
 * a switch, a divider, a barrier and many text views. inflate builds the layout and passes the
 * root to bind. bind checks all 22 children in alphabetical id order, throwing at the first one
 * missing. On success it hands every reference to the private constructor, and the instance keeps
 * them unchanged, rooted at a ConstraintLayout.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class FragmentRouterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier is a View, so it is found by id like any other child even though it
   * draws nothing itself.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Button btnBind;

  /**
   * Declared as TextView despite its name, so only the TextView API is available without a further
   * cast; the same holds for btnRebind.
   */
  @NonNull
  public final TextView btnCustomer;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final TextView btnRebind;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final ImageView ivDeviceRefresh;

  @NonNull
  public final ImageView ivTopBg;

  /**
   * layBind and layException are nested containers. Their children are still looked up from
   * rootView, because findViewById searches the whole subtree.
   */
  @NonNull
  public final LinearLayout layBind;

  @NonNull
  public final ConstraintLayout layException;

  /**
   * Typed as plain View, so only base View methods are available through this field.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView recyclerDevice;

  /**
   * Typed as SwitchCompat, so the element in the layout must be that class or a subclass, or the
   * lookup throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat switchDevice;

  @NonNull
  public final TextView tvDeviceList;

  @NonNull
  public final TextView tvException;

  @NonNull
  public final TextView tvFailedTitle;

  @NonNull
  public final TextView tvRouterModel;

  @NonNull
  public final TextView tvStep1;

  @NonNull
  public final TextView tvStep2;

  @NonNull
  public final TextView tvStep3;

  @NonNull
  public final TextView tvStep4;

  @NonNull
  public final TextView tvStepCustomer;

  /**
   * Many parameters share the TextView type, so the argument order in bind must match this list
   * exactly. A swapped pair still compiles and silently binds the wrong views.
   */
  private FragmentRouterBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull Button btnBind, @NonNull TextView btnCustomer, @NonNull Button btnLogin,
      @NonNull TextView btnRebind, @NonNull Button btnRefresh, @NonNull ImageView ivDeviceRefresh,
      @NonNull ImageView ivTopBg, @NonNull LinearLayout layBind,
      @NonNull ConstraintLayout layException, @NonNull View line,
      @NonNull RecyclerView recyclerDevice, @NonNull SwitchCompat switchDevice,
      @NonNull TextView tvDeviceList, @NonNull TextView tvException,
      @NonNull TextView tvFailedTitle, @NonNull TextView tvRouterModel, @NonNull TextView tvStep1,
      @NonNull TextView tvStep2, @NonNull TextView tvStep3, @NonNull TextView tvStep4,
      @NonNull TextView tvStepCustomer) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.btnBind = btnBind;
    this.btnCustomer = btnCustomer;
    this.btnLogin = btnLogin;
    this.btnRebind = btnRebind;
    this.btnRefresh = btnRefresh;
    this.ivDeviceRefresh = ivDeviceRefresh;
    this.ivTopBg = ivTopBg;
    this.layBind = layBind;
    this.layException = layException;
    this.line = line;
    this.recyclerDevice = recyclerDevice;
    this.switchDevice = switchDevice;
    this.tvDeviceList = tvDeviceList;
    this.tvException = tvException;
    this.tvFailedTitle = tvFailedTitle;
    this.tvRouterModel = tvRouterModel;
    this.tvStep1 = tvStep1;
    this.tvStep2 = tvStep2;
    this.tvStep3 = tvStep3;
    this.tvStep4 = tvStep4;
    this.tvStepCustomer = tvStepCustomer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouterBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to build layout params, since attach is always false here. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_router, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error names the first missing view.
    int id;
    // The labeled block collects every failure at one exit; each break jumps past the constructor
    // with id left on the failed lookup.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btn_bind;
      Button btnBind = rootView.findViewById(id);
      if (btnBind == null) {
        break missingId;
      }

      id = R.id.btn_customer;
      // The generic lookup casts to TextView, so any view class that extends TextView satisfies
      // it; an unrelated type throws ClassCastException here.
      TextView btnCustomer = rootView.findViewById(id);
      if (btnCustomer == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_rebind;
      TextView btnRebind = rootView.findViewById(id);
      if (btnRebind == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      Button btnRefresh = rootView.findViewById(id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.iv_device_refresh;
      ImageView ivDeviceRefresh = rootView.findViewById(id);
      if (ivDeviceRefresh == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = rootView.findViewById(id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.lay_bind;
      LinearLayout layBind = rootView.findViewById(id);
      if (layBind == null) {
        break missingId;
      }

      id = R.id.lay_exception;
      ConstraintLayout layException = rootView.findViewById(id);
      if (layException == null) {
        break missingId;
      }

      // The id line sorts between lay_exception and recycler_device, which is why it is checked at
      // this point.
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.recycler_device;
      RecyclerView recyclerDevice = rootView.findViewById(id);
      if (recyclerDevice == null) {
        break missingId;
      }

      id = R.id.switch_device;
      SwitchCompat switchDevice = rootView.findViewById(id);
      if (switchDevice == null) {
        break missingId;
      }

      id = R.id.tv_device_list;
      TextView tvDeviceList = rootView.findViewById(id);
      if (tvDeviceList == null) {
        break missingId;
      }

      id = R.id.tv_exception;
      TextView tvException = rootView.findViewById(id);
      if (tvException == null) {
        break missingId;
      }

      id = R.id.tv_failed_title;
      TextView tvFailedTitle = rootView.findViewById(id);
      if (tvFailedTitle == null) {
        break missingId;
      }

      id = R.id.tv_router_model;
      TextView tvRouterModel = rootView.findViewById(id);
      if (tvRouterModel == null) {
        break missingId;
      }

      // The step views are checked in the order tv_step_1 through tv_step_4, then
      // tv_step_customer, matching alphabetical order.
      id = R.id.tv_step_1;
      TextView tvStep1 = rootView.findViewById(id);
      if (tvStep1 == null) {
        break missingId;
      }

      id = R.id.tv_step_2;
      TextView tvStep2 = rootView.findViewById(id);
      if (tvStep2 == null) {
        break missingId;
      }

      id = R.id.tv_step_3;
      TextView tvStep3 = rootView.findViewById(id);
      if (tvStep3 == null) {
        break missingId;
      }

      id = R.id.tv_step_4;
      TextView tvStep4 = rootView.findViewById(id);
      if (tvStep4 == null) {
        break missingId;
      }

      id = R.id.tv_step_customer;
      TextView tvStepCustomer = rootView.findViewById(id);
      if (tvStepCustomer == null) {
        break missingId;
      }

      // Requires the layout's root element to be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new FragmentRouterBinding((ConstraintLayout) rootView, barrier, btnBind, btnCustomer,
          btnLogin, btnRebind, btnRefresh, ivDeviceRefresh, ivTopBg, layBind, layException, line,
          recyclerDevice, switchDevice, tvDeviceList, tvException, tvFailedTitle, tvRouterModel,
          tvStep1, tvStep2, tvStep3, tvStep4, tvStepCustomer);
    }
    // For example, if only tv_step_customer is missing, 21 lookups succeed, the 22nd breaks, and
    // the message ends with a name of the form package:id/tv_step_customer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
