/*
 * Gives typed access to the dialog_user_logoff_acount layout: a root LinearLayout plus five child
 * views held in final fields. Both inflate overloads build the view tree and hand it to bind,
 * which either returns an instance with every field filled or throws naming the first child it
 * could not find.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class DialogUserLogoffAcountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAlone;

  @NonNull
  public final TextView btnNegative;

  @NonNull
  public final TextView btnPositive;

  @NonNull
  public final EditText editPassword;

  @NonNull
  public final TextView tvFail;

  /**
   * Private, so bind is the only way to get an instance, and every instance therefore holds all
   * five views non-null.
   */
  private DialogUserLogoffAcountBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAlone, @NonNull TextView btnNegative, @NonNull TextView btnPositive,
      @NonNull EditText editPassword, @NonNull TextView tvFail) {
    this.rootView = rootView;
    this.btnAlone = btnAlone;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.editPassword = editPassword;
    this.tvFail = tvFail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserLogoffAcountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserLogoffAcountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply to the root; attachment happens
    // separately below, so attachToParent true with a null parent fails in addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_user_logoff_acount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserLogoffAcountBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its id.
    int id;
    // A break skips the return and reaches the throw with id still set to the failed lookup; if
    // btn_alone and btn_negative are found but btn_positive is not, the message names btn_positive
    // and edit_password and tv_fail are never searched.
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

      id = R.id.btn_positive;
      TextView btnPositive = rootView.findViewById(id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.edit_password;
      EditText editPassword = rootView.findViewById(id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.tv_fail;
      TextView tvFail = rootView.findViewById(id);
      if (tvFail == null) {
        break missingId;
      }

      return new DialogUserLogoffAcountBinding((LinearLayout) rootView, btnAlone, btnNegative,
          btnPositive, editPassword, tvFail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
