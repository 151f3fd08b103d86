/*
 * Binds the hotspot setup dialog layout to one object with a final, non-null field for each view:
 * sixteen children, including two ConstraintLayout Guidelines and a Button, under a LinearLayout
 * root. inflate builds the layout without attaching it, attaches it with addView when asked, and
 * hands the root to bind. bind looks the ids up in a fixed order and sets id before each lookup.
 * On the first null it jumps out of a labeled block and throws with that view's resource name, so
 * no binding ever exists with a field left unset.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

/** A view binding for layout files {@code R.layout.dialog_set_hotspot} */
@SuppressWarnings("unused")
public final class DialogSetHotspotBinding implements ViewBinding {
  /**
   * The view bind was given, cast to LinearLayout; a root of another type throws
   * ClassCastException once all lookups have passed.
   */
  @NonNull
  private final LinearLayout rootView;

  /** {@code @+id/btn_cancel} */
  @NonNull
  public final TextView btnCancel;

  /** {@code @+id/btn_open_phone_hotspot} */
  @NonNull
  public final Button btnOpenPhoneHotspot;

  /** {@code @+id/btn_tutorial} */
  @NonNull
  public final TextView btnTutorial;

  /** {@code @+id/guideline} */
  @NonNull
  public final Guideline guideline;

  /** {@code @+id/guideline2} */
  @NonNull
  public final Guideline guideline2;

  /** {@code @+id/iv_icon} */
  @NonNull
  public final ImageView ivIcon;

  /** {@code @+id/lay_bottom} */
  @NonNull
  public final LinearLayout layBottom;

  /** {@code @+id/pb_acc_check} */
  @NonNull
  public final ProgressBar pbAccCheck;

  /** {@code @+id/tv_check_ns} */
  @NonNull
  public final TextView tvCheckNs;

  /** {@code @+id/tv_connect_link} */
  @NonNull
  public final TextView tvConnectLink;

  /** {@code @+id/tv_ns_port} */
  @NonNull
  public final TextView tvNsPort;

  /** {@code @+id/tv_ns_port_title} */
  @NonNull
  public final TextView tvNsPortTitle;

  /** {@code @+id/tv_ns_server} */
  @NonNull
  public final TextView tvNsServer;

  /** {@code @+id/tv_ns_server_title} */
  @NonNull
  public final TextView tvNsServerTitle;

  /** {@code @+id/tv_title} */
  @NonNull
  public final TextView tvTitle;

  /** {@code @+id/tv_title_info} */
  @NonNull
  public final TextView tvTitleInfo;

  /**
   * Private, so the only way to get an instance is through bind, which checks each view for null
   * first.
   */
  private DialogSetHotspotBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull Button btnOpenPhoneHotspot, @NonNull TextView btnTutorial,
      @NonNull Guideline guideline, @NonNull Guideline guideline2, @NonNull ImageView ivIcon,
      @NonNull LinearLayout layBottom, @NonNull ProgressBar pbAccCheck,
      @NonNull TextView tvCheckNs, @NonNull TextView tvConnectLink, @NonNull TextView tvNsPort,
      @NonNull TextView tvNsPortTitle, @NonNull TextView tvNsServer,
      @NonNull TextView tvNsServerTitle, @NonNull TextView tvTitle, @NonNull TextView tvTitleInfo) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOpenPhoneHotspot = btnOpenPhoneHotspot;
    this.btnTutorial = btnTutorial;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.ivIcon = ivIcon;
    this.layBottom = layBottom;
    this.pbAccCheck = pbAccCheck;
    this.tvCheckNs = tvCheckNs;
    this.tvConnectLink = tvConnectLink;
    this.tvNsPort = tvNsPort;
    this.tvNsPortTitle = tvNsPortTitle;
    this.tvNsServer = tvNsServer;
    this.tvNsServerTitle = tvNsServerTitle;
    this.tvTitle = tvTitle;
    this.tvTitleInfo = tvTitleInfo;
  }

  /**
   * Returns the root held since construction, the view to show or add to a container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetHotspotBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetHotspotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed on purpose: with true, LayoutInflater would return the parent, not the root
    // that bind needs.
    View root = inflater.inflate(R.layout.dialog_set_hotspot, parent, false);
    // When true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetHotspotBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the missing view.
    int id;
    // Lookups run in field order, so a missing view late in the list is found only after every
    // earlier one has been searched. For example, if only tv_title_info is absent, fifteen lookups
    // succeed, id becomes R.id.tv_title_info, and the exception names it.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_open_phone_hotspot;
      // Declared as Button, unlike the TextView fields, so a view with this id that is not a
      // Button throws ClassCastException here rather than being reported as missing.
      Button btnOpenPhoneHotspot = rootView.findViewById(id);
      if (btnOpenPhoneHotspot == null) {
        break missingId;
      }

      id = R.id.btn_tutorial;
      TextView btnTutorial = rootView.findViewById(id);
      if (btnTutorial == null) {
        break missingId;
      }

      id = R.id.guideline;
      // Guideline comes from ConstraintLayout; this lookup, like the others, searches the whole
      // tree below the root, not just its direct children.
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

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

      // Reached only when all sixteen lookups returned non-null views.
      return new DialogSetHotspotBinding((LinearLayout) rootView, btnCancel, btnOpenPhoneHotspot,
          btnTutorial, guideline, guideline2, ivIcon, layBottom, pbAccCheck, tvCheckNs,
          tvConnectLink, tvNsPort, tvNsPortTitle, tvNsServer, tvNsServerTitle, tvTitle,
          tvTitleInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, such as "com.garrolin.router:id/tv_title_info",
    // not the raw integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
