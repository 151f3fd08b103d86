/*
 * Holds the views of the dialog_cdn_acc_info layout: a FrameLayout root and the TextViews btn_ok
 * and btn_to_web. inflate expands the layout and passes its root to bind. bind resolves both
 * children by id and keeps them with the root in final fields, throwing if either is absent.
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

public final class DialogCdnAccInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final TextView btnToWeb;

  private DialogCdnAccInfoBinding(@NonNull FrameLayout rootView, @NonNull TextView btnOk,
      @NonNull TextView btnToWeb) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.btnToWeb = btnToWeb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCdnAccInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller decides where the returned root
    // is placed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCdnAccInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_cdn_acc_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCdnAccInfoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The block ends at the first child not found. If btn_ok is found but btn_to_web is not, the
    // message names btn_to_web.
    missingId: {
      id = R.id.btn_ok;
      TextView btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btn_to_web;
      TextView btnToWeb = rootView.findViewById(id);
      if (btnToWeb == null) {
        break missingId;
      }

      return new DialogCdnAccInfoBinding((FrameLayout) rootView, btnOk, btnToWeb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
