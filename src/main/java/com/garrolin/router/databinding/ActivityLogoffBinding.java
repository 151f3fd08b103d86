/*
 * Binds the logoff button, the agreement checkbox and the included toolbar of the activity_logoff
 * layout to typed fields. Both inflate methods hand the new root to bind. bind checks btn_logoff,
 * cb_agreement and lay_toolbar in that order, then either builds the binding with all three or
 * throws naming the first one absent.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class ActivityLogoffBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogoff;

  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final LayoutToolbarBinding layToolbar;

  private ActivityLogoffBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogoff,
      @NonNull CheckBox cbAgreement, @NonNull LayoutToolbarBinding layToolbar) {
    this.rootView = rootView;
    this.btnLogoff = btnLogoff;
    this.cbAgreement = cbAgreement;
    this.layToolbar = layToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogoffBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogoffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater, and only when asked; a true
    // flag with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.activity_logoff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogoffBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that, after a break, it identifies which view was not
    // found.
    missingId: {
      id = R.id.btn_logoff;
      Button btnLogoff = (Button) rootView.findViewById(id);
      if (btnLogoff == null) {
        break missingId;
      }

      id = R.id.cb_agreement;
      CheckBox cbAgreement = (CheckBox) rootView.findViewById(id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.lay_toolbar;
      View layToolbar = rootView.findViewById(id);
      if (layToolbar == null) {
        break missingId;
      }
      // The toolbar include is bound through LayoutToolbarBinding rather than stored as a plain
      // View.
      LayoutToolbarBinding binding_layToolbar = LayoutToolbarBinding.bind(layToolbar);

      return new ActivityLogoffBinding((LinearLayout) rootView, btnLogoff, cbAgreement,
          binding_layToolbar);
    }
    // The id left by the failing step is resolved to its name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
