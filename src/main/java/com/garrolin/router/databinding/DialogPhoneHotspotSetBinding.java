/*
 * Wraps the views of the phone hotspot setup dialog layout in one object with a typed, non-null
 * field for each view. Callers get an instance from inflate, which builds the layout and hands its
 * root to bind, or they call bind directly on a view tree they already hold. bind looks up each
 * required id in a fixed order and throws on the first one that is absent. A returned binding
 * therefore always has all thirteen child fields and the FrameLayout root set, and the fields are
 * final, so they never change after construction.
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

/** A view binding for layout files {@code R.layout.dialog_phone_hotspot_set} */
@SuppressWarnings("unused")
public final class DialogPhoneHotspotSetBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it was given to FrameLayout, so a root of another type
   * fails with ClassCastException, and only after every child lookup has passed.
   */
  @NonNull
  private final FrameLayout rootView;

  /** {@code @+id/btn_cancle} */
  @NonNull
  public final TextView btnCancle;

  /** {@code @+id/btn_open_phone_hotspot} */
  @NonNull
  public final TextView btnOpenPhoneHotspot;

  /** {@code @+id/btn_tutorial} */
  @NonNull
  public final TextView btnTutorial;

  /** {@code @+id/lay_bottom} */
  @NonNull
  public final LinearLayout layBottom;

  /** {@code @+id/lay_title} */
  @NonNull
  public final RelativeLayout layTitle;

  /** {@code @+id/pb_acc_check} */
  @NonNull
  public final ProgressBar pbAccCheck;

  /** {@code @+id/tv_acc_success_title} */
  @NonNull
  public final TextView tvAccSuccessTitle;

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

  /**
   * Private, so instances come only from bind, which passes in views it has already checked for
   * null.
   */
  private DialogPhoneHotspotSetBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCancle,
      @NonNull TextView btnOpenPhoneHotspot, @NonNull TextView btnTutorial,
      @NonNull LinearLayout layBottom, @NonNull RelativeLayout layTitle,
      @NonNull ProgressBar pbAccCheck, @NonNull TextView tvAccSuccessTitle,
      @NonNull TextView tvCheckNs, @NonNull TextView tvConnectLink, @NonNull TextView tvNsPort,
      @NonNull TextView tvNsPortTitle, @NonNull TextView tvNsServer,
      @NonNull TextView tvNsServerTitle) {
    this.rootView = rootView;
    this.btnCancle = btnCancle;
    this.btnOpenPhoneHotspot = btnOpenPhoneHotspot;
    this.btnTutorial = btnTutorial;
    this.layBottom = layBottom;
    this.layTitle = layTitle;
    this.pbAccCheck = pbAccCheck;
    this.tvAccSuccessTitle = tvAccSuccessTitle;
    this.tvCheckNs = tvCheckNs;
    this.tvConnectLink = tvConnectLink;
    this.tvNsPort = tvNsPort;
    this.tvNsPortTitle = tvNsPortTitle;
    this.tvNsServer = tvNsServer;
    this.tvNsServerTitle = tvNsServerTitle;
  }

  /**
   * Returns the same root view that bind received, which is the view to show or add to a
   * container.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-specific layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static DialogPhoneHotspotSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhoneHotspotSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here even when the caller wants the view attached, because
    // with true LayoutInflater returns the parent instead of the layout root, and bind needs the
    // root. The parent, if given, still supplies the root's layout params.
    View root = inflater.inflate(R.layout.dialog_phone_hotspot_set, parent, false);
    // Attaching needs a non-null parent; a true flag with a null parent makes addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhoneHotspotSetBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup fails and the block is left, id still holds
    // the missing view's id.
    int id;
    // The labeled block lets any failed lookup skip the constructor call and go straight to the
    // error path, so only the first missing view is reported. For example, if pb_acc_check is
    // absent, the first five lookups succeed, id is set to R.id.pb_acc_check, the break runs, and
    // the exception names that id.
    missingId: {
      id = R.id.btn_cancle;
      // findViewById searches rootView and all its descendants, and the result is cast to the
      // declared type, so a view with this id but an unrelated type throws ClassCastException
      // instead of breaking out.
      TextView btnCancle = rootView.findViewById(id);
      if (btnCancle == null) {
        break missingId;
      }

      id = R.id.btn_open_phone_hotspot;
      TextView btnOpenPhoneHotspot = rootView.findViewById(id);
      if (btnOpenPhoneHotspot == null) {
        break missingId;
      }

      id = R.id.btn_tutorial;
      TextView btnTutorial = rootView.findViewById(id);
      if (btnTutorial == null) {
        break missingId;
      }

      id = R.id.lay_bottom;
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

      // Reached only when all thirteen lookups returned non-null views.
      return new DialogPhoneHotspotSetBinding((FrameLayout) rootView, btnCancle,
          btnOpenPhoneHotspot, btnTutorial, layBottom, layTitle, pbAccCheck, tvAccSuccessTitle,
          tvCheckNs, tvConnectLink, tvNsPort, tvNsPortTitle, tvNsServer, tvNsServerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The id is turned into its resource name, such as "com.garrolin.router:id/tv_ns_port", so the
    // message says which view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
