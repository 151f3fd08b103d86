/*
 * Holds typed references to the views of the item_regin layout: an ImageView and two TextViews
 * under a LinearLayout root. Callers either use an inflate method, which ends in bind, or call
 * bind on a view they already have. bind looks up each child by id and builds the holder, whose
 * fields never change afterwards, or throws if any child is absent.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class ItemReginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRegin;

  @NonNull
  public final TextView tvAreaCode;

  @NonNull
  public final TextView tvRegin;

  private ItemReginBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRegin,
      @NonNull TextView tvAreaCode, @NonNull TextView tvRegin) {
    this.rootView = rootView;
    this.ivRegin = ivRegin;
    this.tvAreaCode = tvAreaCode;
    this.tvRegin = tvRegin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params suited to that parent while attaching is
   * done here instead; when attachToParent is true, parent must be non-null or addView throws
   * NullPointerException.
   */
  @NonNull
  public static ItemReginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_regin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReginBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so on a break the exception names the first missing
    // view; for example, if tv_area_code is absent, the message names that resource and tv_regin
    // is never searched.
    int id;
    missingId: {
      id = R.id.iv_regin;
      ImageView ivRegin = rootView.findViewById(id);
      if (ivRegin == null) {
        break missingId;
      }

      id = R.id.tv_area_code;
      TextView tvAreaCode = rootView.findViewById(id);
      if (tvAreaCode == null) {
        break missingId;
      }

      id = R.id.tv_regin;
      TextView tvRegin = rootView.findViewById(id);
      if (tvRegin == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; any other type throws
      // ClassCastException.
      return new ItemReginBinding((LinearLayout) rootView, ivRegin, tvAreaCode, tvRegin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
