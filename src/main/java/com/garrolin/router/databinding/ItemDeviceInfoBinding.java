/*
 * Binds item_device_info, a RelativeLayout root with five TextViews and one ImageButton, to typed
 * final fields. inflate returns the result of bind. bind finds each child by id in field order and
 * builds the binding only when all six are found; otherwise it throws NullPointerException with
 * the first absent id's resource name.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class ItemDeviceInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound as TextView, unlike the Button that item_device binds to the same btn_acc id, so code
   * using this field gets only TextView methods.
   */
  @NonNull
  public final TextView btnAcc;

  @NonNull
  public final TextView btnAccTime;

  /**
   * An ImageButton rather than an ImageView, so its lookup needs that class or a subclass in the
   * layout.
   */
  @NonNull
  public final ImageButton btnEdit;

  @NonNull
  public final TextView tvItemDeviceTitle;

  @NonNull
  public final TextView tvItemSelectGame;

  @NonNull
  public final TextView tvItemSelectGameServer;

  private ItemDeviceInfoBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnAcc,
      @NonNull TextView btnAccTime, @NonNull ImageButton btnEdit,
      @NonNull TextView tvItemDeviceTitle, @NonNull TextView tvItemSelectGame,
      @NonNull TextView tvItemSelectGameServer) {
    this.rootView = rootView;
    this.btnAcc = btnAcc;
    this.btnAccTime = btnAccTime;
    this.btnEdit = btnEdit;
    this.tvItemDeviceTitle = tvItemDeviceTitle;
    this.tvItemSelectGame = tvItemSelectGame;
    this.tvItemSelectGameServer = tvItemSelectGameServer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root is returned unattached with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is this layout's RelativeLayout root
    // and not the parent.
    View root = inflater.inflate(R.layout.item_device_info, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Storing id before each lookup keeps the failing id available after a break. For example, a
      // layout lacking btn_edit breaks at the third check, and the message names btn_edit.
      id = R.id.btn_acc;
      TextView btnAcc = rootView.findViewById(id);
      if (btnAcc == null) {
        break missingId;
      }

      id = R.id.btn_acc_time;
      TextView btnAccTime = rootView.findViewById(id);
      if (btnAccTime == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      ImageButton btnEdit = rootView.findViewById(id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.tv_item_device_title;
      TextView tvItemDeviceTitle = rootView.findViewById(id);
      if (tvItemDeviceTitle == null) {
        break missingId;
      }

      id = R.id.tv_item_select_game;
      TextView tvItemSelectGame = rootView.findViewById(id);
      if (tvItemSelectGame == null) {
        break missingId;
      }

      id = R.id.tv_item_select_game_server;
      TextView tvItemSelectGameServer = rootView.findViewById(id);
      if (tvItemSelectGameServer == null) {
        break missingId;
      }

      // Reached only when all six views were found. The cast fails with ClassCastException for a
      // non-RelativeLayout root.
      return new ItemDeviceInfoBinding((RelativeLayout) rootView, btnAcc, btnAccTime, btnEdit,
          tvItemDeviceTitle, tvItemSelectGame, tvItemSelectGameServer);
    }
    // Only the first missing id is reported, because the checks stop at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
