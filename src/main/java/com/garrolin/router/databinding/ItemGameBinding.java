/*
 * Binds the item_game layout, a RelativeLayout root with three ImageViews and one TextView, to
 * typed final fields. Each inflate overload ends in bind. bind looks up the four children by id in
 * field order and calls the private constructor only when all are present; otherwise it throws
 * NullPointerException naming the first absent id.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class ItemGameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivDownloadAcc;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvGame;

  private ItemGameBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivAdd,
      @NonNull ImageView ivDownloadAcc, @NonNull ImageView ivIcon, @NonNull TextView tvGame) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivDownloadAcc = ivDownloadAcc;
    this.ivIcon = ivIcon;
    this.tvGame = tvGame;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the item root, not the parent.
    View root = inflater.inflate(R.layout.item_game, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGameBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id holds the current lookup's resource id, so a break reports exactly this view when it is
      // absent.
      id = R.id.iv_add;
      ImageView ivAdd = rootView.findViewById(id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_download_acc;
      ImageView ivDownloadAcc = rootView.findViewById(id);
      if (ivDownloadAcc == null) {
        break missingId;
      }

      // item_device also binds an iv_icon id; lookups here search only this item's tree, so the
      // two do not interfere.
      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_game;
      TextView tvGame = rootView.findViewById(id);
      if (tvGame == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast needs a RelativeLayout root or throws
      // ClassCastException.
      return new ItemGameBinding((RelativeLayout) rootView, ivAdd, ivDownloadAcc, ivIcon, tvGame);
    }
    // Converts the failing id to its resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
