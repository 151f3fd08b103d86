/*
 * Holds the views of the dialog_loading layout: a LinearLayout root, the ProgressBars
 * progress_load and progress_ring, and the TextView tv_message. The inflate overloads expand the
 * layout and give its root to bind. bind finds the three children by id and keeps them with the
 * root in final fields, and a missing one makes bind throw.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Two ProgressBars are held side by side, and nothing here sets which one shows or what their
   * progress is.
   */
  @NonNull
  public final ProgressBar progressLoad;

  @NonNull
  public final ProgressBar progressRing;

  @NonNull
  public final TextView tvMessage;

  private DialogLoadingBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressLoad,
      @NonNull ProgressBar progressRing, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.progressLoad = progressLoad;
    this.progressRing = progressRing;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from the parent
    // while keeping it detached until the check below.
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.progress_load;
      ProgressBar progressLoad = rootView.findViewById(id);
      if (progressLoad == null) {
        break missingId;
      }

      id = R.id.progress_ring;
      ProgressBar progressRing = rootView.findViewById(id);
      if (progressRing == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      // This is reached only when all three lookups returned a view, so every field of the holder
      // is non-null.
      return new DialogLoadingBinding((LinearLayout) rootView, progressLoad, progressRing,
          tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
