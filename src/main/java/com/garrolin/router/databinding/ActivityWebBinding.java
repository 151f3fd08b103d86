/*
 * Binds the activity_web layout, holding its LinearLayout root, the included toolbar as a nested
 * LayoutToolbarBinding, and a ProgressWebView. Both inflate overloads end in bind, which looks up
 * lay_toolbar and then web_view, stopping at the first one missing with an exception naming it.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;
import com.garrolin.router.view.widget.ProgressWebView;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutToolbarBinding layToolbar;

  /**
   * Typed as the app's ProgressWebView, so the view under web_view must be that class or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final ProgressWebView webView;

  private ActivityWebBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutToolbarBinding layToolbar, @NonNull ProgressWebView webView) {
    this.rootView = rootView;
    this.layToolbar = layToolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.lay_toolbar;
      View layToolbar = rootView.findViewById(id);
      if (layToolbar == null) {
        break missingId;
      }
      // Wrapping happens only once the toolbar view is known to exist; anything thrown by the
      // nested bind propagates out of this method.
      LayoutToolbarBinding binding_layToolbar = LayoutToolbarBinding.bind(layToolbar);

      id = R.id.web_view;
      // If web_view holds a view of another class, this assignment throws ClassCastException
      // instead of the missing-view error.
      ProgressWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Both lookups have succeeded here, so only the cast of the root to LinearLayout can still
      // fail.
      return new ActivityWebBinding((LinearLayout) rootView, binding_layToolbar, webView);
    }
    // Converts the failing ID into its full resource name for the message, for example one ending
    // in id/web_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
