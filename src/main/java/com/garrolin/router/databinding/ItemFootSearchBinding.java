/*
 * Binds item_foot_search, a FrameLayout root holding one count TextView, to a typed final field.
 * inflate delegates to bind, which throws NullPointerException naming tv_search_count if that
 * child is absent.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class ItemFootSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvSearchCount;

  private ItemFootSearchBinding(@NonNull FrameLayout rootView, @NonNull TextView tvSearchCount) {
    this.rootView = rootView;
    this.tvSearchCount = tvSearchCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFootSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the footer root is returned standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFootSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as this layout's root, which bind expects.
    View root = inflater.inflate(R.layout.item_foot_search, parent, false);
    // Requires a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFootSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // findViewById searches the root and its descendants, returning null when tv_search_count is
      // absent, which sends control to the error path.
      id = R.id.tv_search_count;
      TextView tvSearchCount = rootView.findViewById(id);
      if (tvSearchCount == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; another class throws
      // ClassCastException.
      return new ItemFootSearchBinding((FrameLayout) rootView, tvSearchCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
