/*
 * Connects the views of the dialog_set_wifi layout to typed final fields, so callers can reach
 * each child view without looking it up themselves. Callers normally start with inflate, which
 * builds the layout, attaches it to a parent if asked, and passes the layout's root to bind. bind
 * can also be called directly on a root that was inflated elsewhere. It looks up every child ID in
 * a fixed order and either builds the object or throws on the first ID it cannot find. The object
 * only holds view references and keeps no other state.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

/**
 * The constructor is private, so an instance can only come from bind, which means every public
 * field refers to a view found under the same root.
 */
public final class DialogSetWifiBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to LinearLayout, so a root of any other type fails
   * with ClassCastException and no object is built.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnTutorial;

  /**
   * The four Guideline fields are found the same way as the other children and must all be
   * present, even though they carry no text or input.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout layBottom;

  @NonNull
  public final ProgressBar pbAccCheck;

  @NonNull
  public final TextView tvCheckNs;

  @NonNull
  public final TextView tvConnectLink;

  @NonNull
  public final TextView tvNsDns;

  @NonNull
  public final TextView tvNsDnsTitle;

  @NonNull
  public final TextView tvNsGateway;

  @NonNull
  public final TextView tvNsGatewayTitle;

  @NonNull
  public final TextView tvNsIp;

  @NonNull
  public final TextView tvNsIpTitle;

  @NonNull
  public final TextView tvNsPort;

  @NonNull
  public final TextView tvNsPortTitle;

  @NonNull
  public final TextView tvNsServer;

  @NonNull
  public final TextView tvNsServerTitle;

  @NonNull
  public final TextView tvNsWifiShareKeep;

  @NonNull
  public final TextView tvNsWifiShareSetInfo;

  @NonNull
  public final TextView tvSubnetMask;

  @NonNull
  public final TextView tvSubnetMaskTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleInfo;

  /**
   * Stores references only and does no checking. Non-null arguments rely on bind having found
   * every view first.
   */
  private DialogSetWifiBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnTutorial, @NonNull Guideline guideline, @NonNull Guideline guideline2,
      @NonNull Guideline guideline3, @NonNull Guideline guideline4, @NonNull ImageView ivIcon,
      @NonNull LinearLayout layBottom, @NonNull ProgressBar pbAccCheck,
      @NonNull TextView tvCheckNs, @NonNull TextView tvConnectLink, @NonNull TextView tvNsDns,
      @NonNull TextView tvNsDnsTitle, @NonNull TextView tvNsGateway,
      @NonNull TextView tvNsGatewayTitle, @NonNull TextView tvNsIp, @NonNull TextView tvNsIpTitle,
      @NonNull TextView tvNsPort, @NonNull TextView tvNsPortTitle, @NonNull TextView tvNsServer,
      @NonNull TextView tvNsServerTitle, @NonNull TextView tvNsWifiShareKeep,
      @NonNull TextView tvNsWifiShareSetInfo, @NonNull TextView tvSubnetMask,
      @NonNull TextView tvSubnetMaskTitle, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleInfo) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnTutorial = btnTutorial;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.ivIcon = ivIcon;
    this.layBottom = layBottom;
    this.pbAccCheck = pbAccCheck;
    this.tvCheckNs = tvCheckNs;
    this.tvConnectLink = tvConnectLink;
    this.tvNsDns = tvNsDns;
    this.tvNsDnsTitle = tvNsDnsTitle;
    this.tvNsGateway = tvNsGateway;
    this.tvNsGatewayTitle = tvNsGatewayTitle;
    this.tvNsIp = tvNsIp;
    this.tvNsIpTitle = tvNsIpTitle;
    this.tvNsPort = tvNsPort;
    this.tvNsPortTitle = tvNsPortTitle;
    this.tvNsServer = tvNsServer;
    this.tvNsServerTitle = tvNsServerTitle;
    this.tvNsWifiShareKeep = tvNsWifiShareKeep;
    this.tvNsWifiShareSetInfo = tvNsWifiShareSetInfo;
    this.tvSubnetMask = tvSubnetMask;
    this.tvSubnetMaskTitle = tvSubnetMaskTitle;
    this.tvTitle = tvTitle;
    this.tvTitleInfo = tvTitleInfo;
  }

  /**
   * Returns the view that was passed to bind, typed as LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. Without a parent, LayoutInflater creates no layout params from the
   * root element's layout_ attributes, so they only take effect once the view is added somewhere
   * that supplies params.
   */
  @NonNull
  public static DialogSetWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so inflate returns the layout's own root instead of
    // parent. The parent, when present, is still used to build layout params from the root's
    // layout_ attributes.
    View root = inflater.inflate(R.layout.dialog_set_wifi, parent, false);
    // When attachToParent is true, parent must not be null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the layout root, not parent, so the lookups search only this layout's views.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree contains all 27 required IDs. It returns a new binding on every
   * call, and the caller decides whether to keep it.
   */
  @NonNull
  public static DialogSetWifiBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block and skips the return. The code after the block
    // therefore runs only when a view is missing.
    missingId: {
      // Lookups run in field order, so if several views are absent, only the first one missing in
      // this order is named in the exception.
      id = R.id.btn_cancel;
      // findViewById searches rootView itself and its descendants. A view that has the ID but a
      // different class fails here with ClassCastException rather than being reported as missing.
      TextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_tutorial;
      TextView btnTutorial = rootView.findViewById(id);
      if (btnTutorial == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = rootView.findViewById(id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = rootView.findViewById(id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      // lay_bottom is a LinearLayout child that is separate from the root, which is also a
      // LinearLayout. Each is bound on its own.
      id = R.id.lay_bottom;
      LinearLayout layBottom = rootView.findViewById(id);
      if (layBottom == null) {
        break missingId;
      }

      id = R.id.pb_acc_check;
      ProgressBar pbAccCheck = rootView.findViewById(id);
      if (pbAccCheck == null) {
        break missingId;
      }

      id = R.id.tv_check_ns;
      TextView tvCheckNs = rootView.findViewById(id);
      if (tvCheckNs == null) {
        break missingId;
      }

      id = R.id.tv_connect_link;
      TextView tvConnectLink = rootView.findViewById(id);
      if (tvConnectLink == null) {
        break missingId;
      }

      id = R.id.tv_ns_dns;
      TextView tvNsDns = rootView.findViewById(id);
      if (tvNsDns == null) {
        break missingId;
      }

      id = R.id.tv_ns_dns_title;
      TextView tvNsDnsTitle = rootView.findViewById(id);
      if (tvNsDnsTitle == null) {
        break missingId;
      }

      id = R.id.tv_ns_gateway;
      TextView tvNsGateway = rootView.findViewById(id);
      if (tvNsGateway == null) {
        break missingId;
      }

      id = R.id.tv_ns_gateway_title;
      TextView tvNsGatewayTitle = rootView.findViewById(id);
      if (tvNsGatewayTitle == null) {
        break missingId;
      }

      id = R.id.tv_ns_ip;
      TextView tvNsIp = rootView.findViewById(id);
      if (tvNsIp == null) {
        break missingId;
      }

      id = R.id.tv_ns_ip_title;
      TextView tvNsIpTitle = rootView.findViewById(id);
      if (tvNsIpTitle == null) {
        break missingId;
      }

      id = R.id.tv_ns_port;
      TextView tvNsPort = rootView.findViewById(id);
      if (tvNsPort == null) {
        break missingId;
      }

      id = R.id.tv_ns_port_title;
      TextView tvNsPortTitle = rootView.findViewById(id);
      if (tvNsPortTitle == null) {
        break missingId;
      }

      id = R.id.tv_ns_server;
      TextView tvNsServer = rootView.findViewById(id);
      if (tvNsServer == null) {
        break missingId;
      }

      id = R.id.tv_ns_server_title;
      TextView tvNsServerTitle = rootView.findViewById(id);
      if (tvNsServerTitle == null) {
        break missingId;
      }

      id = R.id.tv_ns_wifi_share_keep;
      TextView tvNsWifiShareKeep = rootView.findViewById(id);
      if (tvNsWifiShareKeep == null) {
        break missingId;
      }

      id = R.id.tv_ns_wifi_share_set_info;
      TextView tvNsWifiShareSetInfo = rootView.findViewById(id);
      if (tvNsWifiShareSetInfo == null) {
        break missingId;
      }

      id = R.id.tv_subnet_mask;
      TextView tvSubnetMask = rootView.findViewById(id);
      if (tvSubnetMask == null) {
        break missingId;
      }

      id = R.id.tv_subnet_mask_title;
      TextView tvSubnetMaskTitle = rootView.findViewById(id);
      if (tvSubnetMaskTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_info;
      TextView tvTitleInfo = rootView.findViewById(id);
      if (tvTitleInfo == null) {
        break missingId;
      }

      // Reached only when all 27 views were found. The cast also requires rootView itself to be a
      // LinearLayout.
      return new DialogSetWifiBinding((LinearLayout) rootView, btnCancel, btnTutorial, guideline,
          guideline2, guideline3, guideline4, ivIcon, layBottom, pbAccCheck, tvCheckNs,
          tvConnectLink, tvNsDns, tvNsDnsTitle, tvNsGateway, tvNsGatewayTitle, tvNsIp, tvNsIpTitle,
          tvNsPort, tvNsPortTitle, tvNsServer, tvNsServerTitle, tvNsWifiShareKeep,
          tvNsWifiShareSetInfo, tvSubnetMask, tvSubnetMaskTitle, tvTitle, tvTitleInfo);
    }
    // id still holds the ID of the lookup that failed. For example, if the first 17 lookups
    // succeed, it is R.id.tv_ns_port. getResourceName turns it into the full package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a layout without a required view is reported when binding happens, not
    // later when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
