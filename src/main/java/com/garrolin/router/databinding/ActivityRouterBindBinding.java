/*
 * Binds the activity_router_bind layout and holds typed references to its content frame, progress
 * bar, two text views and the included toolbar. Inflating and binding work as in the other
 * bindings: both inflate overloads end in bind. bind checks each required ID in order and stops at
 * the first one missing, reporting its resource name.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class ActivityRouterBindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameContent;

  /**
   * The toolbar is held as its own LayoutToolbarBinding, so its child views are reached through
   * this field rather than directly.
   */
  @NonNull
  public final LayoutToolbarBinding layToolbar;

  @NonNull
  public final ProgressBar pbRouter;

  @NonNull
  public final TextView tvCheck;

  @NonNull
  public final TextView tvInstall;

  private ActivityRouterBindBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameContent, @NonNull LayoutToolbarBinding layToolbar,
      @NonNull ProgressBar pbRouter, @NonNull TextView tvCheck, @NonNull TextView tvInstall) {
    this.rootView = rootView;
    this.frameContent = frameContent;
    this.layToolbar = layToolbar;
    this.pbRouter = pbRouter;
    this.tvCheck = tvCheck;
    this.tvInstall = tvInstall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRouterBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouterBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the result is always the layout's own root; attaching, when
    // requested, happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_router_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRouterBindBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // On a missing view, control leaves this block with id set to the ID that failed; the return
    // inside it is reached only when every lookup succeeds.
    missingId: {
      id = R.id.frame_content;
      FrameLayout frameContent = rootView.findViewById(id);
      if (frameContent == null) {
        break missingId;
      }

      id = R.id.lay_toolbar;
      View layToolbar = rootView.findViewById(id);
      if (layToolbar == null) {
        break missingId;
      }
      // Runs only once the toolbar view is known to be non-null; an exception from the nested bind
      // propagates to the caller.
      LayoutToolbarBinding binding_layToolbar = LayoutToolbarBinding.bind(layToolbar);

      id = R.id.pb_router;
      ProgressBar pbRouter = rootView.findViewById(id);
      if (pbRouter == null) {
        break missingId;
      }

      id = R.id.tv_check;
      TextView tvCheck = rootView.findViewById(id);
      if (tvCheck == null) {
        break missingId;
      }

      id = R.id.tv_install;
      TextView tvInstall = rootView.findViewById(id);
      if (tvInstall == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's top view is
      // another class, even after every lookup has passed.
      return new ActivityRouterBindBinding((LinearLayout) rootView, frameContent,
          binding_layToolbar, pbRouter, tvCheck, tvInstall);
    }
    // Turns the failing ID into a readable resource name, such as one ending in id/pb_router, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
