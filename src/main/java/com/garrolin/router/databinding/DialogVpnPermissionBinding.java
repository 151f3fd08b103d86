/*
 * Gives typed access to the dialog_vpn_permission layout: a root LinearLayout, an ImageView and
 * two TextViews. Either inflate overload hands the tree to bind, which returns a filled instance
 * or throws naming the first of the three ids it cannot find.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class DialogVpnPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView failureText;

  @NonNull
  public final TextView retryVpnPermission;

  private DialogVpnPermissionBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeBtn,
      @NonNull TextView failureText, @NonNull TextView retryVpnPermission) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.failureText = failureText;
    this.retryVpnPermission = retryVpnPermission;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVpnPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVpnPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is separate from inflation, so the parent only supplies layout params here;
    // attachToParent true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.dialog_vpn_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVpnPermissionBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its id.
    int id;
    // A break lands on the throw with id still set to the failed lookup; if close_btn is present
    // but failure_text is not, the message names failure_text and retry_vpn_permission is never
    // searched.
    missingId: {
      id = R.id.close_btn;
      ImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.failure_text;
      TextView failureText = rootView.findViewById(id);
      if (failureText == null) {
        break missingId;
      }

      id = R.id.retry_vpn_permission;
      TextView retryVpnPermission = rootView.findViewById(id);
      if (retryVpnPermission == null) {
        break missingId;
      }

      // Casting to LinearLayout requires the view given to bind to be one, otherwise a
      // ClassCastException is thrown here.
      return new DialogVpnPermissionBinding((LinearLayout) rootView, closeBtn, failureText,
          retryVpnPermission);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
