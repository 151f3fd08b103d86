/*
 * Wraps the view tree of the fragment_login_phone layout, a LinearLayout root with eight required
 * children: a login button, btnPhoneCode, phone and verify inputs, ivRegion, layRegion, tvRegion
 * and a failure text. Construction runs from inflate to bind to the private constructor. bind
 * creates an instance only after all eight lookups succeed, so every public field is non-null.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class FragmentLoginPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogin;

  /**
   * Typed as TextView, so the view behind btn_phone_code may be any TextView subclass, Button
   * included.
   */
  @NonNull
  public final TextView btnPhoneCode;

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

  private FragmentLoginPhoneBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogin,
      @NonNull TextView btnPhoneCode, @NonNull EditText editPhone, @NonNull EditText editVerify,
      @NonNull ImageView ivRegion, @NonNull LinearLayout layRegion, @NonNull TextView tvFail,
      @NonNull TextView tvRegion) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnPhoneCode = btnPhoneCode;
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
  public static FragmentLoginPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout params from, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; attachment is done by hand below. So attachToParent
    // true needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_login_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginPhoneBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_phone_code;
      // findViewById casts the found view to the declared type. A btn_phone_code view that is not
      // a TextView therefore throws ClassCastException instead of being reported as missing.
      TextView btnPhoneCode = rootView.findViewById(id);
      if (btnPhoneCode == null) {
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

      // Requires the root view itself to be a LinearLayout.
      return new FragmentLoginPhoneBinding((LinearLayout) rootView, btnLogin, btnPhoneCode,
          editPhone, editVerify, ivRegion, layRegion, tvFail, tvRegion);
    }
    // For example, if every lookup through edit_verify succeeds but iv_region is absent, id still
    // holds R.id.iv_region and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
