/*
 * Binds item_game_server, whose root is itself a ScrollingTextView from the app's widget package.
 * The binding's root and tvServer field are one and the same view.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;
import com.garrolin.router.view.widget.ScrollingTextView;

public final class ItemGameServerBinding implements ViewBinding {
  @NonNull
  private final ScrollingTextView rootView;

  @NonNull
  public final ScrollingTextView tvServer;

  private ItemGameServerBinding(@NonNull ScrollingTextView rootView,
      @NonNull ScrollingTextView tvServer) {
    this.rootView = rootView;
    this.tvServer = tvServer;
  }

  @Override
  @NonNull
  public ScrollingTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGameServerBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the view comes back standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGameServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so bind receives the ScrollingTextView root itself rather
    // than the parent.
    View root = inflater.inflate(R.layout.item_game_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGameServerBinding bind(@NonNull View rootView) {
    // Explicit null check, since this bind does no child lookup that could report a missing view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast directly, with no findViewById. A root of any other class throws
    // ClassCastException.
    ScrollingTextView tvServer = (ScrollingTextView) rootView;

    return new ItemGameServerBinding((ScrollingTextView) rootView, tvServer);
  }
}
