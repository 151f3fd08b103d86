/*
 * Wraps the item_regin_title layout, whose LinearLayout root holds one required TextView. inflate
 * produces a detached or attached view and hands it to bind, which finds the title view by id and
 * throws if it is missing.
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

public final class ItemReginTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvReginTitle;

  private ItemReginTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView tvReginTitle) {
    this.rootView = rootView;
    this.tvReginTitle = tvReginTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReginTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-specific layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReginTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_regin_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReginTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById searches rootView and its descendants; the id is kept in the outer variable
      // so the failure message can name it.
      id = R.id.tv_regin_title;
      TextView tvReginTitle = rootView.findViewById(id);
      if (tvReginTitle == null) {
        break missingId;
      }

      return new ItemReginTitleBinding((LinearLayout) rootView, tvReginTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
