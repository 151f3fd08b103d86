/*
 * Connects the dialog_user_agreement_o layout to a FrameLayout root and five required children,
 * including a nested LinearLayout. inflate builds the view tree, optionally adds it to a parent,
 * and passes the layout root to bind. bind looks up each ID in a fixed order and throws, naming
 * the first one it cannot find.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

/**
 * Only bind can create an instance, so all five child fields hold views from one root.
 */
public final class DialogUserAgreementOBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout, so the layout must use that root type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound from the btn_cancle ID. The field name and the ID must keep the same spelling as the
   * layout for the lookup to find the view.
   */
  @NonNull
  public final TextView btnCancle;

  @NonNull
  public final TextView btnTutorial;

  @NonNull
  public final LinearLayout layBottom;

  @NonNull
  public final TextView tvUserAgreementInfo;

  @NonNull
  public final TextView tvUserAgreementWhole;

  private DialogUserAgreementOBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCancle,
      @NonNull TextView btnTutorial, @NonNull LinearLayout layBottom,
      @NonNull TextView tvUserAgreementInfo, @NonNull TextView tvUserAgreementWhole) {
    this.rootView = rootView;
    this.btnCancle = btnCancle;
    this.btnTutorial = btnTutorial;
    this.layBottom = layBottom;
    this.tvUserAgreementInfo = tvUserAgreementInfo;
    this.tvUserAgreementWhole = tvUserAgreementWhole;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserAgreementOBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserAgreementOBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that bind gets the layout root. A requested attach then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_user_agreement_o, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserAgreementOBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // A missing view breaks out here, skipping construction and reaching the exception.
    missingId: {
      // btn_cancle is checked first, so if it and other views are absent, only btn_cancle is
      // reported.
      id = R.id.btn_cancle;
      TextView btnCancle = rootView.findViewById(id);
      if (btnCancle == null) {
        break missingId;
      }

      id = R.id.btn_tutorial;
      TextView btnTutorial = rootView.findViewById(id);
      if (btnTutorial == null) {
        break missingId;
      }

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

      // Runs only when all five views were found. The cast throws ClassCastException for a root
      // that is not a FrameLayout.
      return new DialogUserAgreementOBinding((FrameLayout) rootView, btnCancle, btnTutorial,
          layBottom, tvUserAgreementInfo, tvUserAgreementWhole);
    }
    // For example, if tv_user_agreement_info is the first ID not found, id holds it, and the
    // message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
