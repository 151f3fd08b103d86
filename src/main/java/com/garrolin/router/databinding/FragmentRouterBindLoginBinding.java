/*
 * Gives typed access to the router login step: a next button, password and username fields, and
 * two text views. Callers get an instance from inflate, or from bind on an existing root. bind
 * resolves the five children in alphabetical id order and throws a NullPointerException naming the
 * first child it cannot find.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class FragmentRouterBindLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final TextView tvLoginResult;

  @NonNull
  public final TextView tvRouterSupport;

  /**
   * Only bind calls this, after confirming each view exists; the argument order here must match
   * that call exactly.
   */
  private FragmentRouterBindLoginBinding(@NonNull LinearLayout rootView, @NonNull Button btnNext,
      @NonNull EditText etPassword, @NonNull EditText etUsername, @NonNull TextView tvLoginResult,
      @NonNull TextView tvRouterSupport) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.tvLoginResult = tvLoginResult;
    this.tvRouterSupport = tvRouterSupport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouterBindLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back unattached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouterBindLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here supplies layout params only. The actual attach below requires parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_router_bind_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouterBindLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error names the first missing view.
    int id;
    // Because of alphabetical order, et_password is checked before et_username. A layout missing
    // both reports et_password.
    missingId: {
      id = R.id.btn_next;
      Button btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_username;
      EditText etUsername = rootView.findViewById(id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.tv_login_result;
      TextView tvLoginResult = rootView.findViewById(id);
      if (tvLoginResult == null) {
        break missingId;
      }

      id = R.id.tv_router_support;
      TextView tvRouterSupport = rootView.findViewById(id);
      if (tvRouterSupport == null) {
        break missingId;
      }

      // The cast to LinearLayout requires that the layout's root element is that type.
      return new FragmentRouterBindLoginBinding((LinearLayout) rootView, btnNext, etPassword,
          etUsername, tvLoginResult, tvRouterSupport);
    }
    // getResourceName returns the full name, of the form package:id/entry, so a missing
    // tv_login_result appears as package:id/tv_login_result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
