/*
 * Binds the game-server layout, a LinearLayout root with a nested toolbar and a RecyclerView.
 * inflate builds the tree and calls bind, which finds the toolbar, wraps it in its own binding,
 * then finds the list. If either is absent, bind throws a NullPointerException naming that id.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class ActivityGameServerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutToolbarBinding layToolbar;

  @NonNull
  public final RecyclerView recyclerServer;

  private ActivityGameServerBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutToolbarBinding layToolbar, @NonNull RecyclerView recyclerServer) {
    this.rootView = rootView;
    this.layToolbar = layToolbar;
    this.recyclerServer = recyclerServer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; only the addView below does, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_game_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameServerBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    // With the toolbar present but recycler_server absent, id ends as R.id.recycler_server and the
    // message names that resource.
    missingId: {
      id = R.id.lay_toolbar;
      View layToolbar = rootView.findViewById(id);
      if (layToolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_layToolbar = LayoutToolbarBinding.bind(layToolbar);

      id = R.id.recycler_server;
      RecyclerView recyclerServer = rootView.findViewById(id);
      if (recyclerServer == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new ActivityGameServerBinding((LinearLayout) rootView, binding_layToolbar,
          recyclerServer);
    }
    // getResourceName yields the full resource name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
