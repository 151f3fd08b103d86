/*
 * Connects the dialog_upgrade layout to a FrameLayout root, a ProgressBar and two TextViews.
 * inflate builds and optionally attaches the view tree, then passes the layout root to bind. bind
 * looks up the three IDs in turn and throws, naming the first one it cannot find.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

/**
 * Instances come only from bind, so all three children were found under the same root.
 */
public final class DialogUpgradeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar pbPlugin;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvTipTitle;

  private DialogUpgradeBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar pbPlugin,
      @NonNull TextView tvProgress, @NonNull TextView tvTipTitle) {
    this.rootView = rootView;
    this.pbPlugin = pbPlugin;
    this.tvProgress = tvProgress;
    this.tvTipTitle = tvTipTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root for bind. A requested
    // attach is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpgradeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Any failed lookup jumps past the return to the code that reports the missing ID.
    missingId: {
      id = R.id.pb_plugin;
      ProgressBar pbPlugin = rootView.findViewById(id);
      if (pbPlugin == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_tip_title;
      TextView tvTipTitle = rootView.findViewById(id);
      if (tvTipTitle == null) {
        break missingId;
      }

      // Reached only when pb_plugin, tv_progress and tv_tip_title were all found. The cast needs a
      // FrameLayout root.
      return new DialogUpgradeBinding((FrameLayout) rootView, pbPlugin, tvProgress, tvTipTitle);
    }
    // If pb_plugin is found but tv_progress is not, id is R.id.tv_progress, and that name appears
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
