/*
 * Binds layout_support_router_footer: a LinearLayout root holding one TextView with the id
 * tv_join_qq. The inflate methods produce the root view and pass it to bind, which resolves that
 * single child and wraps both in a holder.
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

public final class LayoutSupportRouterFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvJoinQq;

  private LayoutSupportRouterFooterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvJoinQq) {
    this.rootView = rootView;
    this.tvJoinQq = tvJoinQq;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSupportRouterFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSupportRouterFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while leaving attachment to the code below lets the parent shape the layout
    // params even when the view is not attached; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_support_router_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSupportRouterFooterBinding bind(@NonNull View rootView) {
    // The id is declared outside the block so the code after it can report which resource was not
    // found.
    int id;
    missingId: {
      id = R.id.tv_join_qq;
      TextView tvJoinQq = rootView.findViewById(id);
      if (tvJoinQq == null) {
        break missingId;
      }

      return new LayoutSupportRouterFooterBinding((LinearLayout) rootView, tvJoinQq);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
