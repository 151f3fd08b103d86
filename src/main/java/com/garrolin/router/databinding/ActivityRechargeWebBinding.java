/*
 * Binds the activity_recharge_web layout, made of an included title bar and a ProgressWebView, to
 * typed fields. inflate creates the root and calls bind. bind looks up lay_title first and wraps
 * it in a LayoutTitleBinding, then looks up web_view. It returns a binding only when both are
 * found and throws otherwise.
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

public final class ActivityRechargeWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutTitleBinding layTitle;

  @NonNull
  public final ProgressWebView webView;

  private ActivityRechargeWebBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutTitleBinding layTitle, @NonNull ProgressWebView webView) {
    this.rootView = rootView;
    this.layTitle = layTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRechargeWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRechargeWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so that it happens only when requested; a true flag
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_recharge_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRechargeWebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lay_title;
      View layTitle = rootView.findViewById(id);
      if (layTitle == null) {
        break missingId;
      }
      // The include's root is wrapped in LayoutTitleBinding, which resolves the title bar's own
      // children.
      LayoutTitleBinding binding_layTitle = LayoutTitleBinding.bind(layTitle);

      id = R.id.web_view;
      // The cast assumes the view under web_view is a ProgressWebView; any other type throws
      // ClassCastException.
      ProgressWebView webView = (ProgressWebView) rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityRechargeWebBinding((LinearLayout) rootView, binding_layTitle, webView);
    }
    // id still holds the lookup that failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
