/*
 * Binds the activity_user_delete layout: its RelativeLayout root, a delete button, an agreement
 * check box, a container, a text view and the included title as a nested LayoutTitleBinding. Both
 * inflate overloads finish in bind. bind resolves btn_delete, cb_agreement, lay_title,
 * lay_user_check and tv_delete_check in that order, and on the first one missing it throws with
 * that ID's resource name.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class ActivityUserDeleteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final CheckBox cbAgreement;

  /**
   * A nested binding for the included title layout; its child views are reached through it rather
   * than through this class.
   */
  @NonNull
  public final LayoutTitleBinding layTitle;

  @NonNull
  public final LinearLayout layUserCheck;

  @NonNull
  public final TextView tvDeleteCheck;

  private ActivityUserDeleteBinding(@NonNull RelativeLayout rootView, @NonNull Button btnDelete,
      @NonNull CheckBox cbAgreement, @NonNull LayoutTitleBinding layTitle,
      @NonNull LinearLayout layUserCheck, @NonNull TextView tvDeleteCheck) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.cbAgreement = cbAgreement;
    this.layTitle = layTitle;
    this.layUserCheck = layUserCheck;
    this.tvDeleteCheck = tvDeleteCheck;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserDeleteBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_delete;
      Button btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.cb_agreement;
      CheckBox cbAgreement = rootView.findViewById(id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.lay_title;
      // Found as a plain View because it is handed to LayoutTitleBinding.bind for wrapping instead
      // of being stored directly.
      View layTitle = rootView.findViewById(id);
      if (layTitle == null) {
        break missingId;
      }
      // Runs only after the null check above; an exception from the nested bind reaches the caller
      // as is, before lay_user_check and tv_delete_check are looked up.
      LayoutTitleBinding binding_layTitle = LayoutTitleBinding.bind(layTitle);

      id = R.id.lay_user_check;
      LinearLayout layUserCheck = rootView.findViewById(id);
      if (layUserCheck == null) {
        break missingId;
      }

      id = R.id.tv_delete_check;
      TextView tvDeleteCheck = rootView.findViewById(id);
      if (tvDeleteCheck == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the root must be a RelativeLayout or the cast
      // throws ClassCastException.
      return new ActivityUserDeleteBinding((RelativeLayout) rootView, btnDelete, cbAgreement,
          binding_layTitle, layUserCheck, tvDeleteCheck);
    }
    // Reports the one ID that failed, such as one ending in id/cb_agreement, so a layout missing
    // several views shows only the first in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
