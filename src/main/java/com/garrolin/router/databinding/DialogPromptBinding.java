/*
 * Binds the prompt dialog layout, a LinearLayout root with a title, a message and three button
 * TextViews, to final non-null fields. Both inflate overloads end in bind, and bind also works on
 * a view tree inflated elsewhere. A binding is returned only when all five ids resolve. Otherwise
 * the first missing id, in field order, is reported in a NullPointerException.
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

/** A view binding for layout files {@code R.layout.dialog_prompt} */
@SuppressWarnings("unused")
public final class DialogPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /** {@code @+id/btn_alone} */
  @NonNull
  public final TextView btnAlone;

  /** {@code @+id/btn_negative} */
  @NonNull
  public final TextView btnNegative;

  /** {@code @+id/btn_positive} */
  @NonNull
  public final TextView btnPositive;

  /** {@code @+id/tv_message} */
  @NonNull
  public final TextView tvMessage;

  /** {@code @+id/tv_title} */
  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only caller and passes views it has already found.
   */
  private DialogPromptBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAlone,
      @NonNull TextView btnNegative, @NonNull TextView btnPositive, @NonNull TextView tvMessage,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAlone = btnAlone;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPromptBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root, which bind needs; the parent, if
    // given, only provides layout params until addView attaches the root.
    View root = inflater.inflate(R.layout.dialog_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPromptBinding bind(@NonNull View rootView) {
    int id;
    // For example, in a layout lacking btn_positive, btn_alone and btn_negative are found, id
    // becomes R.id.btn_positive, the lookup returns null, and control jumps to the lines after the
    // block, which throw with that id's resource name.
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

      id = R.id.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all five views are present; the root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new DialogPromptBinding((LinearLayout) rootView, btnAlone, btnNegative, btnPositive,
          tvMessage, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
