/*
 * Binds the item_device layout to typed final fields. Its LinearLayout root holds nine children,
 * among them a ConstraintLayout group and a LinearLayout title row. Both inflate overloads end in
 * bind. bind looks up each child by id in field order and only then calls the private constructor,
 * so every field of a returned binding is non-null. If any lookup fails, bind throws
 * NullPointerException carrying the resource name of the first missing id.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class ItemDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as Button here, while item_device_info binds the same btn_acc id as a TextView. Each
   * lookup is scoped to its own inflated root, so the shared id does not clash.
   */
  @NonNull
  public final Button btnAcc;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ConstraintLayout layGame;

  @NonNull
  public final LinearLayout layTitle;

  @NonNull
  public final TextView tvAccTime;

  @NonNull
  public final TextView tvSelectGame;

  @NonNull
  public final TextView tvSelectServer;

  @NonNull
  public final TextView tvTitle;

  private ItemDeviceBinding(@NonNull LinearLayout rootView, @NonNull Button btnAcc,
      @NonNull ImageView ivEdit, @NonNull ImageView ivIcon, @NonNull ConstraintLayout layGame,
      @NonNull LinearLayout layTitle, @NonNull TextView tvAccTime, @NonNull TextView tvSelectGame,
      @NonNull TextView tvSelectServer, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAcc = btnAcc;
    this.ivEdit = ivEdit;
    this.ivIcon = ivIcon;
    this.layGame = layGame;
    this.layTitle = layTitle;
    this.tvAccTime = tvAccTime;
    this.tvSelectGame = tvSelectGame;
    this.tvSelectServer = tvSelectServer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so inflate returns this layout's root, not the parent. A
    // given parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_device, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is assigned before each lookup so that the error path after a break reports the exact
      // view that was absent.
      id = R.id.btn_acc;
      Button btnAcc = rootView.findViewById(id);
      if (btnAcc == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = rootView.findViewById(id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.lay_game;
      // A ConstraintLayout child, so the layout needs the ConstraintLayout library on the
      // classpath.
      ConstraintLayout layGame = rootView.findViewById(id);
      if (layGame == null) {
        break missingId;
      }

      id = R.id.lay_title;
      LinearLayout layTitle = rootView.findViewById(id);
      if (layTitle == null) {
        break missingId;
      }

      id = R.id.tv_acc_time;
      TextView tvAccTime = rootView.findViewById(id);
      if (tvAccTime == null) {
        break missingId;
      }

      id = R.id.tv_select_game;
      TextView tvSelectGame = rootView.findViewById(id);
      if (tvSelectGame == null) {
        break missingId;
      }

      id = R.id.tv_select_server;
      TextView tvSelectServer = rootView.findViewById(id);
      if (tvSelectServer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only when all nine lookups succeeded. The cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new ItemDeviceBinding((LinearLayout) rootView, btnAcc, ivEdit, ivIcon, layGame,
          layTitle, tvAccTime, tvSelectGame, tvSelectServer, tvTitle);
    }
    // Turns the failing numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
