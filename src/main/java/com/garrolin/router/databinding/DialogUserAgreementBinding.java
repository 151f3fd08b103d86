/*
 * Connects the dialog_user_agreement layout to a LinearLayout root and five required children, one
 * of them a nested LinearLayout. inflate creates the view tree, attaches it to a parent if asked,
 * and passes the layout root to bind. bind finds each ID in order and throws on the first one
 * absent.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

/**
 * The constructor is private, so bind is the only source of instances and every field holds a
 * found view.
 */
public final class DialogUserAgreementBinding implements ViewBinding {
  /**
   * Typed as LinearLayout here, unlike the FrameLayout roots of some other dialog layouts. bind's
   * cast enforces this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnSure;

  @NonNull
  public final LinearLayout layBottom;

  @NonNull
  public final TextView tvUserAgreementInfo;

  @NonNull
  public final TextView tvUserAgreementWhole;

  private DialogUserAgreementBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnSure, @NonNull LinearLayout layBottom,
      @NonNull TextView tvUserAgreementInfo, @NonNull TextView tvUserAgreementWhole) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSure = btnSure;
    this.layBottom = layBottom;
    this.tvUserAgreementInfo = tvUserAgreementInfo;
    this.tvUserAgreementWhole = tvUserAgreementWhole;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root even when a parent is
    // given. The parent only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_user_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserAgreementBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Each null result exits this block, so the constructor runs only when all five lookups
    // succeed.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_sure;
      TextView btnSure = rootView.findViewById(id);
      if (btnSure == null) {
        break missingId;
      }

      // The nested lay_bottom LinearLayout is looked up by ID like the text views. It is a
      // separate view from the root.
      id = R.id.lay_bottom;
      LinearLayout layBottom = rootView.findViewById(id);
      if (layBottom == null) {
        break missingId;
      }

      id = R.id.tv_user_agreement_info;
      TextView tvUserAgreementInfo = rootView.findViewById(id);
      if (tvUserAgreementInfo == null) {
        break missingId;
      }

      id = R.id.tv_user_agreement_whole;
      TextView tvUserAgreementWhole = rootView.findViewById(id);
      if (tvUserAgreementWhole == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new DialogUserAgreementBinding((LinearLayout) rootView, btnCancel, btnSure, layBottom,
          tvUserAgreementInfo, tvUserAgreementWhole);
    }
    // id names the lookup that failed. For example, when btn_cancel and btn_sure exist but
    // lay_bottom does not, the message names lay_bottom.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
