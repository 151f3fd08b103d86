/*
 * Holds typed references to the views of the activity_router_accelerate_success layout, so each
 * view is looked up once rather than on every use. Both inflate overloads end in bind, and callers
 * that already have the view tree can call bind directly. bind looks up each required ID in turn
 * and stops at the first one absent, throwing an error that names that ID. The included toolbar is
 * kept as a nested LayoutToolbarBinding rather than a raw view, and the root view also serves as
 * layAccelerate.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;
import com.garrolin.router.view.widget.MarqueeView;

public final class ActivityRouterAccelerateSuccessBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the concrete LinearLayout type so
   * callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnStop;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivGameIcon;

  /**
   * Not looked up by ID: bind stores the root itself here, so this is the same object that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout layAccelerate;

  @NonNull
  public final LinearLayout layDeviceInfo;

  @NonNull
  public final LinearLayout layDownloadInfo;

  /**
   * A nested binding for the included toolbar, not a view; the toolbar's own children are reached
   * through it.
   */
  @NonNull
  public final LayoutToolbarBinding layToolbar;

  @NonNull
  public final TextView tvAreaName;

  @NonNull
  public final TextView tvDelay;

  @NonNull
  public final TextView tvDeviceInfo;

  @NonNull
  public final TextView tvDownloadCdn;

  @NonNull
  public final TextView tvGameAccTime;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final TextView tvNatTitle;

  @NonNull
  public final TextView tvNatType;

  @NonNull
  public final MarqueeView tvNotice;

  @NonNull
  public final TextView tvPacketLoss;

  @NonNull
  public final TextView tvPacketLossTitle;

  /**
   * Private, so every instance comes from bind; it stores the references without checks because
   * bind has already rejected any null one.
   */
  private ActivityRouterAccelerateSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnStop, @NonNull ImageView ivDevice, @NonNull ImageView ivGameIcon,
      @NonNull LinearLayout layAccelerate, @NonNull LinearLayout layDeviceInfo,
      @NonNull LinearLayout layDownloadInfo, @NonNull LayoutToolbarBinding layToolbar,
      @NonNull TextView tvAreaName, @NonNull TextView tvDelay, @NonNull TextView tvDeviceInfo,
      @NonNull TextView tvDownloadCdn, @NonNull TextView tvGameAccTime,
      @NonNull TextView tvGameName, @NonNull TextView tvNatTitle, @NonNull TextView tvNatType,
      @NonNull MarqueeView tvNotice, @NonNull TextView tvPacketLoss,
      @NonNull TextView tvPacketLossTitle) {
    this.rootView = rootView;
    this.btnStop = btnStop;
    this.ivDevice = ivDevice;
    this.ivGameIcon = ivGameIcon;
    this.layAccelerate = layAccelerate;
    this.layDeviceInfo = layDeviceInfo;
    this.layDownloadInfo = layDownloadInfo;
    this.layToolbar = layToolbar;
    this.tvAreaName = tvAreaName;
    this.tvDelay = tvDelay;
    this.tvDeviceInfo = tvDeviceInfo;
    this.tvDownloadCdn = tvDownloadCdn;
    this.tvGameAccTime = tvGameAccTime;
    this.tvGameName = tvGameName;
    this.tvNatTitle = tvNatTitle;
    this.tvNatType = tvNatType;
    this.tvNotice = tvNotice;
    this.tvPacketLoss = tvPacketLoss;
    this.tvPacketLossTitle = tvPacketLossTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRouterAccelerateSuccessBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not resolve the layout root's layout_* attributes against
    // a container, and the returned root is left detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouterAccelerateSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it, with attaching
    // left to the next step; this keeps the return value the inflated view itself rather than the
    // parent, which inflate returns when it attaches.
    View root = inflater.inflate(R.layout.activity_router_accelerate_success, parent, false);
    // Passing true with a null parent throws a NullPointerException here, so attaching requires a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate routes finish in bind, so the lookups and failures are the same whether or not
    // this class did the inflating.
    return bind(root);
  }

  @NonNull
  public static ActivityRouterAccelerateSuccessBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block with id still holding the ID just tried; success
    // returns from inside, so the code after the block runs only on failure.
    missingId: {
      id = R.id.btn_stop;
      // findViewById searches rootView and its descendants, and the assignment casts the result,
      // so a view with this ID but a different class throws ClassCastException instead of reaching
      // the null check.
      TextView btnStop = rootView.findViewById(id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.iv_device;
      ImageView ivDevice = rootView.findViewById(id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.iv_game_icon;
      ImageView ivGameIcon = rootView.findViewById(id);
      if (ivGameIcon == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not a LinearLayout fails here
      // with ClassCastException before the remaining lookups run.
      LinearLayout layAccelerate = (LinearLayout) rootView;

      id = R.id.lay_device_info;
      LinearLayout layDeviceInfo = rootView.findViewById(id);
      if (layDeviceInfo == null) {
        break missingId;
      }

      id = R.id.lay_download_info;
      LinearLayout layDownloadInfo = rootView.findViewById(id);
      if (layDownloadInfo == null) {
        break missingId;
      }

      id = R.id.lay_toolbar;
      // The toolbar is found as a plain View and wrapped only after the null check; anything
      // LayoutToolbarBinding.bind throws leaves this method unchanged.
      View layToolbar = rootView.findViewById(id);
      if (layToolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_layToolbar = LayoutToolbarBinding.bind(layToolbar);

      id = R.id.tv_area_name;
      TextView tvAreaName = rootView.findViewById(id);
      if (tvAreaName == null) {
        break missingId;
      }

      id = R.id.tv_delay;
      TextView tvDelay = rootView.findViewById(id);
      if (tvDelay == null) {
        break missingId;
      }

      id = R.id.tv_device_info;
      TextView tvDeviceInfo = rootView.findViewById(id);
      if (tvDeviceInfo == null) {
        break missingId;
      }

      id = R.id.tv_download_cdn;
      TextView tvDownloadCdn = rootView.findViewById(id);
      if (tvDownloadCdn == null) {
        break missingId;
      }

      id = R.id.tv_game_acc_time;
      TextView tvGameAccTime = rootView.findViewById(id);
      if (tvGameAccTime == null) {
        break missingId;
      }

      id = R.id.tv_game_name;
      TextView tvGameName = rootView.findViewById(id);
      if (tvGameName == null) {
        break missingId;
      }

      id = R.id.tv_nat_title;
      TextView tvNatTitle = rootView.findViewById(id);
      if (tvNatTitle == null) {
        break missingId;
      }

      id = R.id.tv_nat_type;
      TextView tvNatType = rootView.findViewById(id);
      if (tvNatType == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      MarqueeView tvNotice = rootView.findViewById(id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_packet_loss;
      TextView tvPacketLoss = rootView.findViewById(id);
      if (tvPacketLoss == null) {
        break missingId;
      }

      id = R.id.tv_packet_loss_title;
      TextView tvPacketLossTitle = rootView.findViewById(id);
      if (tvPacketLossTitle == null) {
        break missingId;
      }

      // rootView reaches the constructor twice, once as the root and once as layAccelerate, so
      // both fields end up holding one object.
      return new ActivityRouterAccelerateSuccessBinding((LinearLayout) rootView, btnStop, ivDevice,
          ivGameIcon, layAccelerate, layDeviceInfo, layDownloadInfo, binding_layToolbar, tvAreaName,
          tvDelay, tvDeviceInfo, tvDownloadCdn, tvGameAccTime, tvGameName, tvNatTitle, tvNatType,
          tvNotice, tvPacketLoss, tvPacketLossTitle);
    }
    // getResourceName gives the full package:type/entry form, for example one ending in
    // id/tv_delay when that lookup failed. The local variable may share the label's name because
    // Java keeps labels apart from variables.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus that resource name, and it is unchecked, so bind
    // declares no exceptions.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
