/*
 * Binds item_support_title, a LinearLayout root with one TextView found under the id
 * tv_regin_title, the same id and field name that ItemReginTitleBinding uses for its layout.
 * Inflating goes through bind, which throws if that view is absent.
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

public final class ItemSupportTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvReginTitle;

  private ItemSupportTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvReginTitle) {
    this.rootView = rootView;
    this.tvReginTitle = tvReginTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSupportTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSupportTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to the code below, so a true attachToParent with a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.item_support_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSupportTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_regin_title;
      TextView tvReginTitle = rootView.findViewById(id);
      if (tvReginTitle == null) {
        break missingId;
      }

      return new ItemSupportTitleBinding((LinearLayout) rootView, tvReginTitle);
    }
    // Reached only after a break; getResourceName turns the numeric id into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
