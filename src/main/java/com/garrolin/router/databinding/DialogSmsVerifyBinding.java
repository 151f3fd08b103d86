/*
 * Connects the dialog_sms_verify layout's root FrameLayout and its eight required children to
 * typed final fields. inflate builds the layout, optionally adds it to a parent, and hands the
 * layout root to bind. bind finds each child by ID, then either builds the object or throws,
 * naming the first missing ID.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

/**
 * Only bind can create instances, so every field is non-null once an instance exists.
 */
public final class DialogSmsVerifyBinding implements ViewBinding {
  /**
   * The root must be a FrameLayout, because bind casts to that type when it builds the object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextView getVerifyCode;

  @NonNull
  public final LinearLayout loginVerifyCodeLayout;

  @NonNull
  public final EditText phoneNumberEdit;

  @NonNull
  public final TextView tvFail;

  @NonNull
  public final TextView tvTipTitle;

  @NonNull
  public final EditText verifyCodeEdit;

  /**
   * Only copies references, relying on bind's null checks.
   */
  private DialogSmsVerifyBinding(@NonNull FrameLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull TextView getVerifyCode,
      @NonNull LinearLayout loginVerifyCodeLayout, @NonNull EditText phoneNumberEdit,
      @NonNull TextView tvFail, @NonNull TextView tvTipTitle, @NonNull EditText verifyCodeEdit) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.getVerifyCode = getVerifyCode;
    this.loginVerifyCodeLayout = loginVerifyCodeLayout;
    this.phoneNumberEdit = phoneNumberEdit;
    this.tvFail = tvFail;
    this.tvTipTitle = tvTipTitle;
    this.verifyCodeEdit = verifyCodeEdit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSmsVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSmsVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is called with attachToRoot false, so it returns this layout's root. The parent is
    // still used to build the root's layout params.
    View root = inflater.inflate(R.layout.dialog_sms_verify, parent, false);
    // A true attachToParent with a null parent fails in addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSmsVerifyBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Every failed lookup leaves this block early. The return inside it runs only when all eight
    // views exist.
    missingId: {
      // The btn_cancel ID also appears in other dialog layouts. That does not clash, because
      // findViewById searches only this rootView's subtree.
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.get_verify_code;
      // This field is a TextView, so the layout's get_verify_code view must be a TextView or a
      // subclass of it, or the assignment throws ClassCastException.
      TextView getVerifyCode = rootView.findViewById(id);
      if (getVerifyCode == null) {
        break missingId;
      }

      id = R.id.login_verify_code_layout;
      LinearLayout loginVerifyCodeLayout = rootView.findViewById(id);
      if (loginVerifyCodeLayout == null) {
        break missingId;
      }

      id = R.id.phone_number_edit;
      EditText phoneNumberEdit = rootView.findViewById(id);
      if (phoneNumberEdit == null) {
        break missingId;
      }

      id = R.id.tv_fail;
      TextView tvFail = rootView.findViewById(id);
      if (tvFail == null) {
        break missingId;
      }

      id = R.id.tv_tip_title;
      TextView tvTipTitle = rootView.findViewById(id);
      if (tvTipTitle == null) {
        break missingId;
      }

      id = R.id.verify_code_edit;
      EditText verifyCodeEdit = rootView.findViewById(id);
      if (verifyCodeEdit == null) {
        break missingId;
      }

      // Casting rootView to FrameLayout throws ClassCastException if the layout root is of another
      // type.
      return new DialogSmsVerifyBinding((FrameLayout) rootView, btnCancel, btnConfirm, getVerifyCode,
          loginVerifyCodeLayout, phoneNumberEdit, tvFail, tvTipTitle, verifyCodeEdit);
    }
    // id holds whichever lookup failed last. For example, if btn_cancel and btn_confirm are found
    // but get_verify_code is not, this names get_verify_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
