/*
 * Holds the views of the dialog_edit_deviceo layout: a FrameLayout root and nine TextViews. These
 * are btn_left, btn_right, the title tv_tip_title and six entries: v_other, v_pc, v_ps4, v_ps5,
 * v_switch and v_xbox. The inflate overloads expand the layout and give its root to bind. bind
 * resolves the nine children in the order declared and stores them with the root in final fields,
 * and any one missing stops binding with an exception naming it.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class DialogEditDeviceoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final TextView btnRight;

  @NonNull
  public final TextView tvTipTitle;

  /**
   * The six v_ fields are separate TextViews, and nothing here groups them or tracks which one is
   * chosen.
   */
  @NonNull
  public final TextView vOther;

  @NonNull
  public final TextView vPc;

  @NonNull
  public final TextView vPs4;

  @NonNull
  public final TextView vPs5;

  @NonNull
  public final TextView vSwitch;

  @NonNull
  public final TextView vXbox;

  /**
   * The ten arguments come in the same order as the fields, and bind is the only caller, passing
   * them as found.
   */
  private DialogEditDeviceoBinding(@NonNull FrameLayout rootView, @NonNull TextView btnLeft,
      @NonNull TextView btnRight, @NonNull TextView tvTipTitle, @NonNull TextView vOther,
      @NonNull TextView vPc, @NonNull TextView vPs4, @NonNull TextView vPs5,
      @NonNull TextView vSwitch, @NonNull TextView vXbox) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.tvTipTitle = tvTipTitle;
    this.vOther = vOther;
    this.vPc = vPc;
    this.vPs4 = vPs4;
    this.vPs5 = vPs5;
    this.vSwitch = vSwitch;
    this.vXbox = vXbox;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditDeviceoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditDeviceoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without attaching, so its layout params fit the parent
    // and the returned view is the layout root.
    View root = inflater.inflate(R.layout.dialog_edit_deviceo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditDeviceoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // There are nine lookups in a row. A break at v_ps5, for example, means btn_left through v_ps4
    // were found, and v_switch and v_xbox were never searched.
    missingId: {
      id = R.id.btn_left;
      TextView btnLeft = rootView.findViewById(id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      TextView btnRight = rootView.findViewById(id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.tv_tip_title;
      TextView tvTipTitle = rootView.findViewById(id);
      if (tvTipTitle == null) {
        break missingId;
      }

      id = R.id.v_other;
      TextView vOther = rootView.findViewById(id);
      if (vOther == null) {
        break missingId;
      }

      id = R.id.v_pc;
      TextView vPc = rootView.findViewById(id);
      if (vPc == null) {
        break missingId;
      }

      id = R.id.v_ps4;
      TextView vPs4 = rootView.findViewById(id);
      if (vPs4 == null) {
        break missingId;
      }

      id = R.id.v_ps5;
      TextView vPs5 = rootView.findViewById(id);
      if (vPs5 == null) {
        break missingId;
      }

      id = R.id.v_switch;
      TextView vSwitch = rootView.findViewById(id);
      if (vSwitch == null) {
        break missingId;
      }

      id = R.id.v_xbox;
      TextView vXbox = rootView.findViewById(id);
      if (vXbox == null) {
        break missingId;
      }

      return new DialogEditDeviceoBinding((FrameLayout) rootView, btnLeft, btnRight, tvTipTitle,
          vOther, vPc, vPs4, vPs5, vSwitch, vXbox);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
