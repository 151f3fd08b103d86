/*
 * Binds the activity_register layout to typed fields: an agreement checkbox, a content frame, an
 * included toolbar and an agreement text. Both inflate methods pass the root to bind. bind
 * searches the four ids in a fixed order and wraps the toolbar include in a LayoutToolbarBinding.
 * It either returns a binding with every field set or throws for the first missing view.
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

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final FrameLayout frameContent;

  @NonNull
  public final LayoutToolbarBinding layToolbar;

  @NonNull
  public final TextView userAgreement;

  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbAgreement,
      @NonNull FrameLayout frameContent, @NonNull LayoutToolbarBinding layToolbar,
      @NonNull TextView userAgreement) {
    this.rootView = rootView;
    this.cbAgreement = cbAgreement;
    this.frameContent = frameContent;
    this.layToolbar = layToolbar;
    this.userAgreement = userAgreement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below so it happens only when asked; then parent must not
    // be null.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block routes every failed lookup to one error path, with id identifying the
    // failure.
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
      // The include's root is turned into a LayoutToolbarBinding so the toolbar's children are
      // reachable as fields.
      LayoutToolbarBinding binding_layToolbar = LayoutToolbarBinding.bind(layToolbar);

      // user_agreement is searched last, so it is reported only when all earlier views are
      // present.
      id = R.id.user_agreement;
      TextView userAgreement = (TextView) rootView.findViewById(id);
      if (userAgreement == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout for this cast.
      return new ActivityRegisterBinding((LinearLayout) rootView, cbAgreement, frameContent,
          binding_layToolbar, userAgreement);
    }
    // The failing id becomes a resource name in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
