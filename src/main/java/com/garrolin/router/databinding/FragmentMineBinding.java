/*
 * Wraps the view tree of the fragment_mine layout, whose root is a RelativeLayout, and exposes
 * twelve required children as public final fields: a recharge button, six LinearLayout rows, a top
 * image and four text views. inflate builds the tree and hands it to bind. bind looks up the
 * children in declaration order and calls the private constructor only when all of them are found.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnRecharge;

  @NonNull
  public final LinearLayout layAbout;

  @NonNull
  public final LinearLayout layAccount;

  @NonNull
  public final LinearLayout layCustomer;

  @NonNull
  public final LinearLayout layDevice;

  @NonNull
  public final LinearLayout layNotice;

  @NonNull
  public final LinearLayout layUserVip;

  @NonNull
  public final ImageView topBg;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvAccountChange;

  @NonNull
  public final TextView tvSvip;

  @NonNull
  public final TextView tvWebAbout;

  private FragmentMineBinding(@NonNull RelativeLayout rootView, @NonNull Button btnRecharge,
      @NonNull LinearLayout layAbout, @NonNull LinearLayout layAccount,
      @NonNull LinearLayout layCustomer, @NonNull LinearLayout layDevice,
      @NonNull LinearLayout layNotice, @NonNull LinearLayout layUserVip, @NonNull ImageView topBg,
      @NonNull TextView tvAccount, @NonNull TextView tvAccountChange, @NonNull TextView tvSvip,
      @NonNull TextView tvWebAbout) {
    this.rootView = rootView;
    this.btnRecharge = btnRecharge;
    this.layAbout = layAbout;
    this.layAccount = layAccount;
    this.layCustomer = layCustomer;
    this.layDevice = layDevice;
    this.layNotice = layNotice;
    this.layUserVip = layUserVip;
    this.topBg = topBg;
    this.tvAccount = tvAccount;
    this.tvAccountChange = tvAccountChange;
    this.tvSvip = tvSvip;
    this.tvWebAbout = tvWebAbout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached tree with no parent from which to derive the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false here. When attachment is requested, the root is added with addView
    // instead, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still set,
    // instead of repeating the throw twelve times.
    missingId: {
      id = R.id.btn_recharge;
      Button btnRecharge = rootView.findViewById(id);
      if (btnRecharge == null) {
        break missingId;
      }

      id = R.id.lay_about;
      LinearLayout layAbout = rootView.findViewById(id);
      if (layAbout == null) {
        break missingId;
      }

      id = R.id.lay_account;
      LinearLayout layAccount = rootView.findViewById(id);
      if (layAccount == null) {
        break missingId;
      }

      id = R.id.lay_customer;
      LinearLayout layCustomer = rootView.findViewById(id);
      if (layCustomer == null) {
        break missingId;
      }

      id = R.id.lay_device;
      LinearLayout layDevice = rootView.findViewById(id);
      if (layDevice == null) {
        break missingId;
      }

      id = R.id.lay_notice;
      LinearLayout layNotice = rootView.findViewById(id);
      if (layNotice == null) {
        break missingId;
      }

      id = R.id.lay_user_vip;
      LinearLayout layUserVip = rootView.findViewById(id);
      if (layUserVip == null) {
        break missingId;
      }

      // Each lookup searches the whole subtree under rootView, so a child nested inside one of the
      // lay_ rows is found as well.
      id = R.id.top_bg;
      ImageView topBg = rootView.findViewById(id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = rootView.findViewById(id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_account_change;
      TextView tvAccountChange = rootView.findViewById(id);
      if (tvAccountChange == null) {
        break missingId;
      }

      id = R.id.tv_svip;
      TextView tvSvip = rootView.findViewById(id);
      if (tvSvip == null) {
        break missingId;
      }

      id = R.id.tv_web_about;
      TextView tvWebAbout = rootView.findViewById(id);
      if (tvWebAbout == null) {
        break missingId;
      }

      // The RelativeLayout cast throws ClassCastException if bind is handed a root of another
      // type, even when all twelve children exist.
      return new FragmentMineBinding((RelativeLayout) rootView, btnRecharge, layAbout, layAccount,
          layCustomer, layDevice, layNotice, layUserVip, topBg, tvAccount, tvAccountChange, tvSvip,
          tvWebAbout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException carrying the resource name; for example, a layout
    // lacking tv_svip yields a message ending in "id/tv_svip" after the package prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
