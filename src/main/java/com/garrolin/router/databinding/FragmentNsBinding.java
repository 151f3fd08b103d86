/*
 * Wraps the view tree of the fragment_ns layout, with a RelativeLayout root and seventeen required
 * children, including a ProgressBar, a MarqueeView and vStatue looked up as plain View. inflate
 * produces the tree, and bind resolves the children one by one in declaration order, creating the
 * binding only when all seventeen are present. Any view missing from the layout stops binding with
 * a NullPointerException naming the first absent id, so fields on a built binding are never null.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;
import com.garrolin.router.view.widget.MarqueeView;

public final class FragmentNsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnAccSetinfo;

  /**
   * Typed as FrameLayout, so the btn_speedup view must be a FrameLayout or a subclass of it.
   */
  @NonNull
  public final FrameLayout btnSpeedup;

  @NonNull
  public final ImageView ivDownloadAcc;

  @NonNull
  public final ImageView ivGameIcon;

  /**
   * This RelativeLayout is a child found by lay_acc_game_info, separate from the private root of
   * the same type.
   */
  @NonNull
  public final RelativeLayout layAccGameInfo;

  @NonNull
  public final ProgressBar pbAcc;

  @NonNull
  public final TextView tvAcc;

  @NonNull
  public final TextView tvAccTime;

  @NonNull
  public final TextView tvGame;

  @NonNull
  public final TextView tvGameServer;

  @NonNull
  public final MarqueeView tvNotice;

  @NonNull
  public final TextView tvSelectAccPhoneHotspot;

  @NonNull
  public final TextView tvSelectAccWifi;

  @NonNull
  public final TextView tvSelectGame;

  @NonNull
  public final TextView tvSelectGameServer;

  @NonNull
  public final TextView tvSupportNs;

  @NonNull
  public final View vStatue;

  /**
   * Argument order matches the field order and the lookup order in bind. Reordering parameters
   * without updating that call would silently swap same-typed views such as the many TextViews.
   */
  private FragmentNsBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnAccSetinfo,
      @NonNull FrameLayout btnSpeedup, @NonNull ImageView ivDownloadAcc,
      @NonNull ImageView ivGameIcon, @NonNull RelativeLayout layAccGameInfo,
      @NonNull ProgressBar pbAcc, @NonNull TextView tvAcc, @NonNull TextView tvAccTime,
      @NonNull TextView tvGame, @NonNull TextView tvGameServer, @NonNull MarqueeView tvNotice,
      @NonNull TextView tvSelectAccPhoneHotspot, @NonNull TextView tvSelectAccWifi,
      @NonNull TextView tvSelectGame, @NonNull TextView tvSelectGameServer,
      @NonNull TextView tvSupportNs, @NonNull View vStatue) {
    this.rootView = rootView;
    this.btnAccSetinfo = btnAccSetinfo;
    this.btnSpeedup = btnSpeedup;
    this.ivDownloadAcc = ivDownloadAcc;
    this.ivGameIcon = ivGameIcon;
    this.layAccGameInfo = layAccGameInfo;
    this.pbAcc = pbAcc;
    this.tvAcc = tvAcc;
    this.tvAccTime = tvAccTime;
    this.tvGame = tvGame;
    this.tvGameServer = tvGameServer;
    this.tvNotice = tvNotice;
    this.tvSelectAccPhoneHotspot = tvSelectAccPhoneHotspot;
    this.tvSelectAccWifi = tvSelectAccWifi;
    this.tvSelectGame = tvSelectGame;
    this.tvSelectGameServer = tvSelectGameServer;
    this.tvSupportNs = tvSupportNs;
    this.vStatue = vStatue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout instance that bind received.
    return rootView;
  }

  @NonNull
  public static FragmentNsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params derived from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // Lookups run in field order, and only the first failure is reported. A layout missing both
    // tv_game and tv_support_ns therefore gives a message about tv_game alone.
    missingId: {
      id = R.id.btn_acc_setinfo;
      TextView btnAccSetinfo = rootView.findViewById(id);
      if (btnAccSetinfo == null) {
        break missingId;
      }

      id = R.id.btn_speedup;
      FrameLayout btnSpeedup = rootView.findViewById(id);
      if (btnSpeedup == null) {
        break missingId;
      }

      id = R.id.iv_download_acc;
      ImageView ivDownloadAcc = rootView.findViewById(id);
      if (ivDownloadAcc == null) {
        break missingId;
      }

      id = R.id.iv_game_icon;
      ImageView ivGameIcon = rootView.findViewById(id);
      if (ivGameIcon == null) {
        break missingId;
      }

      id = R.id.lay_acc_game_info;
      RelativeLayout layAccGameInfo = rootView.findViewById(id);
      if (layAccGameInfo == null) {
        break missingId;
      }

      id = R.id.pb_acc;
      // findViewById casts to ProgressBar here, so a pb_acc view of another class throws
      // ClassCastException instead of reaching the missing-id path.
      ProgressBar pbAcc = rootView.findViewById(id);
      if (pbAcc == null) {
        break missingId;
      }

      id = R.id.tv_acc;
      TextView tvAcc = rootView.findViewById(id);
      if (tvAcc == null) {
        break missingId;
      }

      id = R.id.tv_acc_time;
      TextView tvAccTime = rootView.findViewById(id);
      if (tvAccTime == null) {
        break missingId;
      }

      id = R.id.tv_game;
      TextView tvGame = rootView.findViewById(id);
      if (tvGame == null) {
        break missingId;
      }

      id = R.id.tv_game_server;
      TextView tvGameServer = rootView.findViewById(id);
      if (tvGameServer == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      // The MarqueeView lookup likewise requires that widget class, or a subclass, under
      // tv_notice.
      MarqueeView tvNotice = rootView.findViewById(id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_select_acc_phone_hotspot;
      TextView tvSelectAccPhoneHotspot = rootView.findViewById(id);
      if (tvSelectAccPhoneHotspot == null) {
        break missingId;
      }

      id = R.id.tv_select_acc_wifi;
      TextView tvSelectAccWifi = rootView.findViewById(id);
      if (tvSelectAccWifi == null) {
        break missingId;
      }

      id = R.id.tv_select_game;
      TextView tvSelectGame = rootView.findViewById(id);
      if (tvSelectGame == null) {
        break missingId;
      }

      id = R.id.tv_select_game_server;
      TextView tvSelectGameServer = rootView.findViewById(id);
      if (tvSelectGameServer == null) {
        break missingId;
      }

      id = R.id.tv_support_ns;
      TextView tvSupportNs = rootView.findViewById(id);
      if (tvSupportNs == null) {
        break missingId;
      }

      id = R.id.v_statue;
      // Plain View, so only the presence of v_statue is checked, not its class.
      View vStatue = rootView.findViewById(id);
      if (vStatue == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws ClassCastException even
      // after all seventeen lookups have passed.
      return new FragmentNsBinding((RelativeLayout) rootView, btnAccSetinfo, btnSpeedup,
          ivDownloadAcc, ivGameIcon, layAccGameInfo, pbAcc, tvAcc, tvAccTime, tvGame, tvGameServer,
          tvNotice, tvSelectAccPhoneHotspot, tvSelectAccWifi, tvSelectGame, tvSelectGameServer,
          tvSupportNs, vStatue);
    }
    // Resolves the id left by the break into its resource name; the NullPointerException below is
    // the only failure path for absent views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
