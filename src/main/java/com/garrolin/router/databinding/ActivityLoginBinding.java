/*
 * Binds the views of the activity_login layout to typed fields so callers can use them without
 * repeated lookups. Both inflate methods end in bind, which looks up each required child by id,
 * wraps the included toolbar in its own binding and only then calls the private constructor.
 * Because of that, every public field is non-null once a binding exists.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final FrameLayout frameContent;

  @NonNull
  public final LayoutToolbarBinding layToolbar;

  @NonNull
  public final TextView loginRegisterBtn;

  @NonNull
  public final TextView tvTitlePhoneLogin;

  @NonNull
  public final TextView tvTitleXyLogin;

  @NonNull
  public final TextView userAgreement;

  /**
   * Private, so the only way to get an instance is through bind, after every lookup has succeeded.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbAgreement,
      @NonNull FrameLayout frameContent, @NonNull LayoutToolbarBinding layToolbar,
      @NonNull TextView loginRegisterBtn, @NonNull TextView tvTitlePhoneLogin,
      @NonNull TextView tvTitleXyLogin, @NonNull TextView userAgreement) {
    this.rootView = rootView;
    this.cbAgreement = cbAgreement;
    this.frameContent = frameContent;
    this.layToolbar = layToolbar;
    this.loginRegisterBtn = loginRegisterBtn;
    this.tvTitlePhoneLogin = tvTitlePhoneLogin;
    this.tvTitleXyLogin = tvTitleXyLogin;
    this.userAgreement = userAgreement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can size the root from it.
    // Adding happens below, and a true flag there needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its search, so a break leaves id holding the first missing view.
    // For example, if cb_agreement is found and frame_content is not, the error names
    // frame_content and the later ids are never searched.
    missingId: {
      id = R.id.cb_agreement;
      CheckBox cbAgreement = (CheckBox) rootView.findViewById(id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.frame_content;
      FrameLayout frameContent = (FrameLayout) rootView.findViewById(id);
      if (frameContent == null) {
        break missingId;
      }

      id = R.id.lay_toolbar;
      View layToolbar = rootView.findViewById(id);
      if (layToolbar == null) {
        break missingId;
      }
      // The included root becomes a LayoutToolbarBinding, which resolves the toolbar's own
      // children.
      LayoutToolbarBinding binding_layToolbar = LayoutToolbarBinding.bind(layToolbar);

      id = R.id.login_register_btn;
      TextView loginRegisterBtn = (TextView) rootView.findViewById(id);
      if (loginRegisterBtn == null) {
        break missingId;
      }

      id = R.id.tv_title_phone_login;
      TextView tvTitlePhoneLogin = (TextView) rootView.findViewById(id);
      if (tvTitlePhoneLogin == null) {
        break missingId;
      }

      id = R.id.tv_title_xy_login;
      TextView tvTitleXyLogin = (TextView) rootView.findViewById(id);
      if (tvTitleXyLogin == null) {
        break missingId;
      }

      id = R.id.user_agreement;
      TextView userAgreement = (TextView) rootView.findViewById(id);
      if (userAgreement == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, or a ClassCastException is
      // thrown.
      return new ActivityLoginBinding((LinearLayout) rootView, cbAgreement, frameContent,
          binding_layToolbar, loginRegisterBtn, tvTitlePhoneLogin, tvTitleXyLogin, userAgreement);
    }
    // Reached only through a break. Turning the numeric id into its resource name makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
