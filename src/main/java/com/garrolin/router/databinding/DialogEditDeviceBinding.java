/*
 * Holds the views of the dialog_edit_device layout: a LinearLayout root, the TextViews
 * btn_negative and btn_positive, the RecyclerView recycler_device and the TextView tv_tip_title.
 * inflate expands the layout and passes its root to bind. bind resolves the four children by id in
 * that order and stores them with the root in final public fields, throwing when one is missing.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class DialogEditDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnNegative;

  @NonNull
  public final TextView btnPositive;

  /**
   * No adapter or layout manager is set on this RecyclerView by this class.
   */
  @NonNull
  public final RecyclerView recyclerDevice;

  @NonNull
  public final TextView tvTipTitle;

  private DialogEditDeviceBinding(@NonNull LinearLayout rootView, @NonNull TextView btnNegative,
      @NonNull TextView btnPositive, @NonNull RecyclerView recyclerDevice,
      @NonNull TextView tvTipTitle) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.recyclerDevice = recyclerDevice;
    this.tvTipTitle = tvTipTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_edit_device, parent, false);
    if (attachToParent) {
      // addView runs after inflating, so the returned holder is the same whether the root is
      // attached or left detached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditDeviceBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_negative;
      TextView btnNegative = rootView.findViewById(id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      TextView btnPositive = rootView.findViewById(id);
      if (btnPositive == null) {
        break missingId;
      }

      // Assigning the result to a RecyclerView local checks the view's type, so an id mapped to
      // another view class fails with ClassCastException rather than with a null.
      id = R.id.recycler_device;
      RecyclerView recyclerDevice = rootView.findViewById(id);
      if (recyclerDevice == null) {
        break missingId;
      }

      id = R.id.tv_tip_title;
      TextView tvTipTitle = rootView.findViewById(id);
      if (tvTipTitle == null) {
        break missingId;
      }

      return new DialogEditDeviceBinding((LinearLayout) rootView, btnNegative, btnPositive,
          recyclerDevice, tvTipTitle);
    }
    // id here is the first unresolved of the four views, for example recycler_device when both
    // buttons were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
