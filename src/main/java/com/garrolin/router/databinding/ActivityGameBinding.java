/*
 * Binds the game-list layout, a LinearLayout root holding a ClickableEditText, a TabLayout, a
 * nested toolbar, a RecyclerView inside a SwipeRefreshLayout and a TextView. inflate produces the
 * tree, and bind resolves the six views in order, building the toolbar's own binding on the way. A
 * null from any lookup aborts with a NullPointerException naming that view.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.garrolin.router.R;
import com.garrolin.router.view.widget.ClickableEditText;

public final class ActivityGameBinding implements ViewBinding {
  /**
   * Root handed to bind; getRoot returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClickableEditText etGameSearch;

  @NonNull
  public final TabLayout layTab;

  @NonNull
  public final LayoutToolbarBinding layToolbar;

  @NonNull
  public final RecyclerView recyclerGame;

  @NonNull
  public final SwipeRefreshLayout refreshGame;

  @NonNull
  public final TextView tvEmpty;

  private ActivityGameBinding(@NonNull LinearLayout rootView,
      @NonNull ClickableEditText etGameSearch, @NonNull TabLayout layTab,
      @NonNull LayoutToolbarBinding layToolbar, @NonNull RecyclerView recyclerGame,
      @NonNull SwipeRefreshLayout refreshGame, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.etGameSearch = etGameSearch;
    this.layTab = layTab;
    this.layToolbar = layToolbar;
    this.recyclerGame = recyclerGame;
    this.refreshGame = refreshGame;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, since the inflater is never asked
    // to attach.
    View root = inflater.inflate(R.layout.activity_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found, for the error message.
    int id;
    // Every assignment to id comes before its lookup, so the break carries the failing id out of
    // the block; a layout lacking refresh_game reports that name even though four views were
    // already found.
    missingId: {
      id = R.id.et_game_search;
      ClickableEditText etGameSearch = rootView.findViewById(id);
      if (etGameSearch == null) {
        break missingId;
      }

      id = R.id.lay_tab;
      TabLayout layTab = rootView.findViewById(id);
      if (layTab == null) {
        break missingId;
      }

      id = R.id.lay_toolbar;
      View layToolbar = rootView.findViewById(id);
      if (layToolbar == null) {
        break missingId;
      }
      // The toolbar's inner views are bound here, before the recycler_game lookup.
      LayoutToolbarBinding binding_layToolbar = LayoutToolbarBinding.bind(layToolbar);

      id = R.id.recycler_game;
      RecyclerView recyclerGame = rootView.findViewById(id);
      if (recyclerGame == null) {
        break missingId;
      }

      id = R.id.refresh_game;
      SwipeRefreshLayout refreshGame = rootView.findViewById(id);
      if (refreshGame == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = rootView.findViewById(id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Casting to LinearLayout needs the root to be one; any other root type throws
      // ClassCastException.
      return new ActivityGameBinding((LinearLayout) rootView, etGameSearch, layTab,
          binding_layToolbar, recyclerGame, refreshGame, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
