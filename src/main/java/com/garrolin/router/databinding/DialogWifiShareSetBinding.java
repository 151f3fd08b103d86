/*
 * Gives typed access to the dialog_wifi_share_set layout, whose root is a FrameLayout holding
 * twenty-two required children: nineteen TextViews, a LinearLayout, a RelativeLayout and a
 * ProgressBar. Both inflate overloads route the built tree into bind, which finds each child in a
 * fixed order and either returns an instance with all fields set or throws for the first child
 * that is absent. Instances keep nothing but these view references, so callers work on the fields
 * directly.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class DialogWifiShareSetBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout roots of the dialog bindings above, this root is typed FrameLayout and
   * bind casts to it, so the layout's top element must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnCancle;

  @NonNull
  public final TextView btnTutorial;

  @NonNull
  public final LinearLayout layBottom;

  @NonNull
  public final RelativeLayout layTitle;

  @NonNull
  public final ProgressBar pbAccCheck;

  @NonNull
  public final TextView tvAccSuccessTitle;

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
  public final TextView tvNsHttpProxyServer;

  @NonNull
  public final TextView tvNsHttpProxyTitle;

  @NonNull
  public final TextView tvNsIp;

  @NonNull
  public final TextView tvNsIpTitle;

  @NonNull
  public final TextView tvNsProxyPort;

  @NonNull
  public final TextView tvNsProxyPortTitle;

  @NonNull
  public final TextView tvNsWifiShareKeep;

  @NonNull
  public final TextView tvNsWifiShareSetInfo;

  @NonNull
  public final TextView tvSubnetMask;

  @NonNull
  public final TextView tvSubnetMaskTitle;

  /**
   * Private so that only bind builds instances; all twenty-three arguments, root included, have
   * already been checked non-null by the time it runs.
   */
  private DialogWifiShareSetBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCancle,
      @NonNull TextView btnTutorial, @NonNull LinearLayout layBottom,
      @NonNull RelativeLayout layTitle, @NonNull ProgressBar pbAccCheck,
      @NonNull TextView tvAccSuccessTitle, @NonNull TextView tvCheckNs,
      @NonNull TextView tvConnectLink, @NonNull TextView tvNsDns, @NonNull TextView tvNsDnsTitle,
      @NonNull TextView tvNsGateway, @NonNull TextView tvNsGatewayTitle,
      @NonNull TextView tvNsHttpProxyServer, @NonNull TextView tvNsHttpProxyTitle,
      @NonNull TextView tvNsIp, @NonNull TextView tvNsIpTitle, @NonNull TextView tvNsProxyPort,
      @NonNull TextView tvNsProxyPortTitle, @NonNull TextView tvNsWifiShareKeep,
      @NonNull TextView tvNsWifiShareSetInfo, @NonNull TextView tvSubnetMask,
      @NonNull TextView tvSubnetMaskTitle) {
    this.rootView = rootView;
    this.btnCancle = btnCancle;
    this.btnTutorial = btnTutorial;
    this.layBottom = layBottom;
    this.layTitle = layTitle;
    this.pbAccCheck = pbAccCheck;
    this.tvAccSuccessTitle = tvAccSuccessTitle;
    this.tvCheckNs = tvCheckNs;
    this.tvConnectLink = tvConnectLink;
    this.tvNsDns = tvNsDns;
    this.tvNsDnsTitle = tvNsDnsTitle;
    this.tvNsGateway = tvNsGateway;
    this.tvNsGatewayTitle = tvNsGatewayTitle;
    this.tvNsHttpProxyServer = tvNsHttpProxyServer;
    this.tvNsHttpProxyTitle = tvNsHttpProxyTitle;
    this.tvNsIp = tvNsIp;
    this.tvNsIpTitle = tvNsIpTitle;
    this.tvNsProxyPort = tvNsProxyPort;
    this.tvNsProxyPortTitle = tvNsProxyPortTitle;
    this.tvNsWifiShareKeep = tvNsWifiShareKeep;
    this.tvNsWifiShareSetInfo = tvNsWifiShareSetInfo;
    this.tvSubnetMask = tvSubnetMask;
    this.tvSubnetMaskTitle = tvSubnetMaskTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the view given to bind; after inflate with attachToParent true it is already a child
    // of that parent.
    return rootView;
  }

  @NonNull
  public static DialogWifiShareSetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params and is left unattached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWifiShareSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching still uses the parent, when present, to build layout params; the
    // explicit addView then attaches it, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_wifi_share_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWifiShareSetBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its id.
    int id;
    // Every break skips the return and reaches the throw with id naming the lookup that failed; if
    // the first eight views through tv_connect_link are found but tv_ns_dns is missing, the
    // exception names tv_ns_dns and the remaining thirteen ids are never searched.
    missingId: {
      id = R.id.btn_cancle;
      TextView btnCancle = rootView.findViewById(id);
      if (btnCancle == null) {
        break missingId;
      }

      id = R.id.btn_tutorial;
      TextView btnTutorial = rootView.findViewById(id);
      if (btnTutorial == null) {
        break missingId;
      }

      id = R.id.lay_bottom;
      // findViewById is generic, so the declared local type is checked on assignment: a view under
      // lay_bottom that is not a LinearLayout throws ClassCastException rather than taking the
      // missing-view path.
      LinearLayout layBottom = rootView.findViewById(id);
      if (layBottom == null) {
        break missingId;
      }

      id = R.id.lay_title;
      RelativeLayout layTitle = rootView.findViewById(id);
      if (layTitle == null) {
        break missingId;
      }

      id = R.id.pb_acc_check;
      // The same type rule holds for every lookup, here requiring the view under pb_acc_check to
      // be a ProgressBar.
      ProgressBar pbAccCheck = rootView.findViewById(id);
      if (pbAccCheck == null) {
        break missingId;
      }

      id = R.id.tv_acc_success_title;
      TextView tvAccSuccessTitle = rootView.findViewById(id);
      if (tvAccSuccessTitle == null) {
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

      id = R.id.tv_ns_http_proxy_server;
      TextView tvNsHttpProxyServer = rootView.findViewById(id);
      if (tvNsHttpProxyServer == null) {
        break missingId;
      }

      id = R.id.tv_ns_http_proxy_title;
      TextView tvNsHttpProxyTitle = rootView.findViewById(id);
      if (tvNsHttpProxyTitle == null) {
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

      id = R.id.tv_ns_proxy_port;
      TextView tvNsProxyPort = rootView.findViewById(id);
      if (tvNsProxyPort == null) {
        break missingId;
      }

      id = R.id.tv_ns_proxy_port_title;
      TextView tvNsProxyPortTitle = rootView.findViewById(id);
      if (tvNsProxyPortTitle == null) {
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

      // Reached only when all twenty-two lookups succeed; arguments follow the constructor's
      // order, and since most share the TextView type, swapping two would still compile yet bind
      // fields to the wrong views.
      return new DialogWifiShareSetBinding((FrameLayout) rootView, btnCancle, btnTutorial,
          layBottom, layTitle, pbAccCheck, tvAccSuccessTitle, tvCheckNs, tvConnectLink, tvNsDns,
          tvNsDnsTitle, tvNsGateway, tvNsGatewayTitle, tvNsHttpProxyServer, tvNsHttpProxyTitle,
          tvNsIp, tvNsIpTitle, tvNsProxyPort, tvNsProxyPortTitle, tvNsWifiShareKeep,
          tvNsWifiShareSetInfo, tvSubnetMask, tvSubnetMaskTitle);
    }
    // getResourceName turns the numeric id into its resource name for the message; it throws
    // Resources.NotFoundException itself if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
