/*
 * Binds item_game_zone, a LinearLayout root holding a title TextView and a RecyclerView, to typed
 * final fields. inflate delegates to bind. bind finds both children by id, checking the
 * RecyclerView first, and throws NullPointerException naming the first absent one.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class ItemGameZoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerServer;

  @NonNull
  public final TextView tvZoneTitle;

  private ItemGameZoneBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerServer,
      @NonNull TextView tvZoneTitle) {
    this.rootView = rootView;
    this.recyclerServer = recyclerServer;
    this.tvZoneTitle = tvZoneTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGameZoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGameZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root, which bind needs.
    View root = inflater.inflate(R.layout.item_game_zone, parent, false);
    // Requires a non-null parent when attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGameZoneBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // recycler_server is checked first, so when both children are missing the message names it
      // rather than tv_zone_title.
      id = R.id.recycler_server;
      RecyclerView recyclerServer = rootView.findViewById(id);
      if (recyclerServer == null) {
        break missingId;
      }

      id = R.id.tv_zone_title;
      TextView tvZoneTitle = rootView.findViewById(id);
      if (tvZoneTitle == null) {
        break missingId;
      }

      // Runs only when both views were found. The cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new ItemGameZoneBinding((LinearLayout) rootView, recyclerServer, tvZoneTitle);
    }
    // Maps the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
