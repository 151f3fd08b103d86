/*
 * Gives typed access to the dialog_user_logoff_phone layout: a root LinearLayout plus ten
 * children, among them two EditTexts, an ImageView and a nested LinearLayout. Either inflate
 * overload passes the built tree to bind, which checks the children in a fixed order and returns a
 * complete instance or throws on the first one that is absent.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class DialogUserLogoffPhoneBinding implements ViewBinding {
  /**
   * Returned by getRoot; since bind casts the view it receives to LinearLayout, a layout with
   * another root type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAlone;

  @NonNull
  public final TextView btnNegative;

  @NonNull
  public final TextView btnPhoneCode;

  @NonNull
  public final TextView btnPositive;

  @NonNull
  public final EditText editPhone;

  @NonNull
  public final EditText editVerify;

  @NonNull
  public final ImageView ivRegion;

  @NonNull
  public final LinearLayout layRegion;

  @NonNull
  public final TextView tvFail;

  @NonNull
  public final TextView tvRegion;

  /**
   * Only bind calls this, after all ten lookups succeed, so every field of a returned instance is
   * non-null.
   */
  private DialogUserLogoffPhoneBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAlone,
      @NonNull TextView btnNegative, @NonNull TextView btnPhoneCode, @NonNull TextView btnPositive,
      @NonNull EditText editPhone, @NonNull EditText editVerify, @NonNull ImageView ivRegion,
      @NonNull LinearLayout layRegion, @NonNull TextView tvFail, @NonNull TextView tvRegion) {
    this.rootView = rootView;
    this.btnAlone = btnAlone;
    this.btnNegative = btnNegative;
    this.btnPhoneCode = btnPhoneCode;
    this.btnPositive = btnPositive;
    this.editPhone = editPhone;
    this.editVerify = editVerify;
    this.ivRegion = ivRegion;
    this.layRegion = layRegion;
    this.tvFail = tvFail;
    this.tvRegion = tvRegion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserLogoffPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container's layout params and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserLogoffPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation; with attachToParent true the parent must be
    // non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_user_logoff_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserLogoffPhoneBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its id.
    int id;
    // Each break jumps past the return to the throw with id still holding the failed lookup; with
    // the first four views present but edit_phone absent, the message names edit_phone and the
    // last five ids, edit_verify through tv_region, are never looked up.
    missingId: {
      id = R.id.btn_alone;
      TextView btnAlone = rootView.findViewById(id);
      if (btnAlone == null) {
        break missingId;
      }

      id = R.id.btn_negative;
      TextView btnNegative = rootView.findViewById(id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_phone_code;
      TextView btnPhoneCode = rootView.findViewById(id);
      if (btnPhoneCode == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      TextView btnPositive = rootView.findViewById(id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.edit_phone;
      EditText editPhone = rootView.findViewById(id);
      if (editPhone == null) {
        break missingId;
      }

      id = R.id.edit_verify;
      EditText editVerify = rootView.findViewById(id);
      if (editVerify == null) {
        break missingId;
      }

      id = R.id.iv_region;
      // The local's declared type fixes what the id must resolve to: a view under iv_region that
      // is not an ImageView raises ClassCastException on this assignment instead of taking the
      // missing-view path.
      ImageView ivRegion = rootView.findViewById(id);
      if (ivRegion == null) {
        break missingId;
      }

      id = R.id.lay_region;
      LinearLayout layRegion = rootView.findViewById(id);
      if (layRegion == null) {
        break missingId;
      }

      id = R.id.tv_fail;
      TextView tvFail = rootView.findViewById(id);
      if (tvFail == null) {
        break missingId;
      }

      id = R.id.tv_region;
      TextView tvRegion = rootView.findViewById(id);
      if (tvRegion == null) {
        break missingId;
      }

      return new DialogUserLogoffPhoneBinding((LinearLayout) rootView, btnAlone, btnNegative,
          btnPhoneCode, btnPositive, editPhone, editVerify, ivRegion, layRegion, tvFail, tvRegion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
