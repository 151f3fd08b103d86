/*
 * Gives typed access to the fragment_accelerate layout: a root LinearLayout holding fifteen
 * required children, namely two Buttons, an ImageView, two LinearLayouts, a FrameLayout, a
 * ProgressBar, a TextSwitchCompat and seven TextViews. Both inflate overloads feed the built tree
 * to bind, which resolves each child in a fixed order and returns a complete instance or throws
 * naming the first one missing; instances keep nothing but these references.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;
import com.garrolin.router.view.widget.TextSwitchCompat;

public final class FragmentAccelerateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAccelerateStart;

  @NonNull
  public final Button btnAccelerateStop;

  @NonNull
  public final ImageView ivGameIcon;

  @NonNull
  public final LinearLayout layGame;

  @NonNull
  public final FrameLayout layPbAcc;

  @NonNull
  public final LinearLayout layServer;

  @NonNull
  public final ProgressBar pbAcc;

  @NonNull
  public final TextSwitchCompat switchType;

  @NonNull
  public final TextView tvAccTime;

  @NonNull
  public final TextView tvAccelerateModel;

  @NonNull
  public final TextView tvGame;

  @NonNull
  public final TextView tvHotspot;

  @NonNull
  public final TextView tvServer;

  @NonNull
  public final TextView tvSetInfo;

  @NonNull
  public final TextView tvSupportNs;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field of a returned instance is
   * null.
   */
  private FragmentAccelerateBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAccelerateStart, @NonNull Button btnAccelerateStop,
      @NonNull ImageView ivGameIcon, @NonNull LinearLayout layGame, @NonNull FrameLayout layPbAcc,
      @NonNull LinearLayout layServer, @NonNull ProgressBar pbAcc,
      @NonNull TextSwitchCompat switchType, @NonNull TextView tvAccTime,
      @NonNull TextView tvAccelerateModel, @NonNull TextView tvGame, @NonNull TextView tvHotspot,
      @NonNull TextView tvServer, @NonNull TextView tvSetInfo, @NonNull TextView tvSupportNs) {
    this.rootView = rootView;
    this.btnAccelerateStart = btnAccelerateStart;
    this.btnAccelerateStop = btnAccelerateStop;
    this.ivGameIcon = ivGameIcon;
    this.layGame = layGame;
    this.layPbAcc = layPbAcc;
    this.layServer = layServer;
    this.pbAcc = pbAcc;
    this.switchType = switchType;
    this.tvAccTime = tvAccTime;
    this.tvAccelerateModel = tvAccelerateModel;
    this.tvGame = tvGame;
    this.tvHotspot = tvHotspot;
    this.tvServer = tvServer;
    this.tvSetInfo = tvSetInfo;
    this.tvSupportNs = tvSupportNs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccelerateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccelerateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only supplies layout params during inflation; attaching is done by
    // the addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_accelerate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccelerateBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its id.
    int id;
    // A break lands on the throw with id set to the failed lookup; if the first seven views
    // through pb_acc are found but switch_type is missing, the message names switch_type and the
    // seven TextView ids after it are never searched.
    missingId: {
      id = R.id.btn_accelerate_start;
      Button btnAccelerateStart = rootView.findViewById(id);
      if (btnAccelerateStart == null) {
        break missingId;
      }

      id = R.id.btn_accelerate_stop;
      Button btnAccelerateStop = rootView.findViewById(id);
      if (btnAccelerateStop == null) {
        break missingId;
      }

      id = R.id.iv_game_icon;
      ImageView ivGameIcon = rootView.findViewById(id);
      if (ivGameIcon == null) {
        break missingId;
      }

      id = R.id.lay_game;
      LinearLayout layGame = rootView.findViewById(id);
      if (layGame == null) {
        break missingId;
      }

      id = R.id.lay_pb_acc;
      FrameLayout layPbAcc = rootView.findViewById(id);
      if (layPbAcc == null) {
        break missingId;
      }

      id = R.id.lay_server;
      LinearLayout layServer = rootView.findViewById(id);
      if (layServer == null) {
        break missingId;
      }

      id = R.id.pb_acc;
      ProgressBar pbAcc = rootView.findViewById(id);
      if (pbAcc == null) {
        break missingId;
      }

      id = R.id.switch_type;
      // The generic lookup is checked against TextSwitchCompat on assignment, so the view under
      // switch_type must be that class or a subclass; anything else throws ClassCastException
      // instead of the missing-view exception.
      TextSwitchCompat switchType = rootView.findViewById(id);
      if (switchType == null) {
        break missingId;
      }

      id = R.id.tv_acc_time;
      TextView tvAccTime = rootView.findViewById(id);
      if (tvAccTime == null) {
        break missingId;
      }

      id = R.id.tv_accelerate_model;
      TextView tvAccelerateModel = rootView.findViewById(id);
      if (tvAccelerateModel == null) {
        break missingId;
      }

      id = R.id.tv_game;
      TextView tvGame = rootView.findViewById(id);
      if (tvGame == null) {
        break missingId;
      }

      id = R.id.tv_hotspot;
      TextView tvHotspot = rootView.findViewById(id);
      if (tvHotspot == null) {
        break missingId;
      }

      id = R.id.tv_server;
      TextView tvServer = rootView.findViewById(id);
      if (tvServer == null) {
        break missingId;
      }

      id = R.id.tv_set_info;
      TextView tvSetInfo = rootView.findViewById(id);
      if (tvSetInfo == null) {
        break missingId;
      }

      id = R.id.tv_support_ns;
      TextView tvSupportNs = rootView.findViewById(id);
      if (tvSupportNs == null) {
        break missingId;
      }

      // The root is cast to LinearLayout and the rest passed in constructor order; since seven
      // arguments share the TextView type, a swapped pair would compile but wire fields to the
      // wrong views.
      return new FragmentAccelerateBinding((LinearLayout) rootView, btnAccelerateStart,
          btnAccelerateStop, ivGameIcon, layGame, layPbAcc, layServer, pbAcc, switchType,
          tvAccTime, tvAccelerateModel, tvGame, tvHotspot, tvServer, tvSetInfo, tvSupportNs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name, not the raw integer, goes into the message so the absent view can be
    // traced to its entry in the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
