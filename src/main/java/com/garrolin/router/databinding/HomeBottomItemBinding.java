/*
 * Binds the home_bottom_item layout, a LinearLayout root holding one icon and one label, to two
 * typed final fields. inflate delegates to bind, which finds both children by id and throws
 * NullPointerException naming the first absent one.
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

public final class HomeBottomItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bottomItemIcon;

  @NonNull
  public final TextView bottomItemName;

  private HomeBottomItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView bottomItemIcon,
      @NonNull TextView bottomItemName) {
    this.rootView = rootView;
    this.bottomItemIcon = bottomItemIcon;
    this.bottomItemName = bottomItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBottomItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the item root comes back standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeBottomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the item root rather than the parent. It
    // attaches only through addView when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.home_bottom_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBottomItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // findViewById searches the root and its descendants. The icon is checked first, so it is
      // the one named when both views are missing.
      id = R.id.bottom_item_icon;
      ImageView bottomItemIcon = rootView.findViewById(id);
      if (bottomItemIcon == null) {
        break missingId;
      }

      id = R.id.bottom_item_name;
      TextView bottomItemName = rootView.findViewById(id);
      if (bottomItemName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other class throws
      // ClassCastException.
      return new HomeBottomItemBinding((LinearLayout) rootView, bottomItemIcon, bottomItemName);
    }
    // Maps the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
