/*
 * Holds fourteen view references for the layout_device_empty layout, which gets no root view of
 * its own in this binding: inflate adds the layout's views straight into a caller-supplied parent,
 * and bind then searches that parent. The fields include the containers under lay_normal_device,
 * lay_devices_exception and lay_empty_device, along with buttons, step texts, an image and a line
 * view. bind resolves all fourteen in a fixed order and fails on the first one absent.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class LayoutDeviceEmptyBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever view bind received; when reached through inflate it
   * is the parent passed in, not a view from the layout.
   */
  @NonNull
  private final View rootView;

  /**
   * Typed as TextView, so the view under btn_customer must be a TextView or subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView btnCustomer;

  @NonNull
  public final TextView btnFailedInstall;

  @NonNull
  public final Button btnInstall;

  @NonNull
  public final ImageView ivWait;

  @NonNull
  public final RelativeLayout layDevicesException;

  @NonNull
  public final FrameLayout layEmptyDevice;

  @NonNull
  public final LinearLayout layNormalDevice;

  @NonNull
  public final LinearLayout layStep3;

  @NonNull
  public final TextView tvExceptionTitle;

  @NonNull
  public final TextView tvFailedTitle;

  @NonNull
  public final TextView tvStep1to2;

  @NonNull
  public final TextView tvStep4;

  @NonNull
  public final TextView tvStepCustomer;

  /**
   * Typed as View, so any kind of view under v_line is accepted.
   */
  @NonNull
  public final View vLine;

  private LayoutDeviceEmptyBinding(@NonNull View rootView, @NonNull TextView btnCustomer,
      @NonNull TextView btnFailedInstall, @NonNull Button btnInstall, @NonNull ImageView ivWait,
      @NonNull RelativeLayout layDevicesException, @NonNull FrameLayout layEmptyDevice,
      @NonNull LinearLayout layNormalDevice, @NonNull LinearLayout layStep3,
      @NonNull TextView tvExceptionTitle, @NonNull TextView tvFailedTitle,
      @NonNull TextView tvStep1to2, @NonNull TextView tvStep4, @NonNull TextView tvStepCustomer,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.btnCustomer = btnCustomer;
    this.btnFailedInstall = btnFailedInstall;
    this.btnInstall = btnInstall;
    this.ivWait = ivWait;
    this.layDevicesException = layDevicesException;
    this.layEmptyDevice = layEmptyDevice;
    this.layNormalDevice = layNormalDevice;
    this.layStep3 = layStep3;
    this.tvExceptionTitle = tvExceptionTitle;
    this.tvFailedTitle = tvFailedTitle;
    this.tvStep1to2 = tvStep1to2;
    this.tvStep4 = tvStep4;
    this.tvStepCustomer = tvStepCustomer;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required and there is no overload without it: the two-argument inflate attaches the
   * layout's views to parent, and bind then runs on parent itself, so the returned binding's root
   * is that parent.
   */
  @NonNull
  public static LayoutDeviceEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early with a message naming parent, before the inflater is called.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_device_empty, parent);
    // findViewById on parent searches every descendant, not only the views just added, so any view
    // already in parent under one of these ids is a candidate for the lookup.
    return bind(parent);
  }

  @NonNull
  public static LayoutDeviceEmptyBinding bind(@NonNull View rootView) {
    // Lookups run in field order from btn_customer to v_line; for example, if only lay_step_3 is
    // missing, the first seven succeed and the exception names lay_step_3.
    int id;
    missingId: {
      id = R.id.btn_customer;
      TextView btnCustomer = rootView.findViewById(id);
      if (btnCustomer == null) {
        break missingId;
      }

      id = R.id.btn_failed_install;
      TextView btnFailedInstall = rootView.findViewById(id);
      if (btnFailedInstall == null) {
        break missingId;
      }

      id = R.id.btn_install;
      Button btnInstall = rootView.findViewById(id);
      if (btnInstall == null) {
        break missingId;
      }

      id = R.id.iv_wait;
      ImageView ivWait = rootView.findViewById(id);
      if (ivWait == null) {
        break missingId;
      }

      id = R.id.lay_devices_exception;
      RelativeLayout layDevicesException = rootView.findViewById(id);
      if (layDevicesException == null) {
        break missingId;
      }

      id = R.id.lay_empty_device;
      FrameLayout layEmptyDevice = rootView.findViewById(id);
      if (layEmptyDevice == null) {
        break missingId;
      }

      id = R.id.lay_normal_device;
      LinearLayout layNormalDevice = rootView.findViewById(id);
      if (layNormalDevice == null) {
        break missingId;
      }

      id = R.id.lay_step_3;
      LinearLayout layStep3 = rootView.findViewById(id);
      if (layStep3 == null) {
        break missingId;
      }

      id = R.id.tv_exception_title;
      TextView tvExceptionTitle = rootView.findViewById(id);
      if (tvExceptionTitle == null) {
        break missingId;
      }

      id = R.id.tv_failed_title;
      TextView tvFailedTitle = rootView.findViewById(id);
      if (tvFailedTitle == null) {
        break missingId;
      }

      id = R.id.tv_step_1to2;
      TextView tvStep1to2 = rootView.findViewById(id);
      if (tvStep1to2 == null) {
        break missingId;
      }

      id = R.id.tv_step_4;
      TextView tvStep4 = rootView.findViewById(id);
      if (tvStep4 == null) {
        break missingId;
      }

      id = R.id.tv_step_customer;
      TextView tvStepCustomer = rootView.findViewById(id);
      if (tvStepCustomer == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      // rootView is not cast here, so any View type, including the parent from inflate, is
      // accepted as the root.
      return new LayoutDeviceEmptyBinding(rootView, btnCustomer, btnFailedInstall, btnInstall,
          ivWait, layDevicesException, layEmptyDevice, layNormalDevice, layStep3, tvExceptionTitle,
          tvFailedTitle, tvStep1to2, tvStep4, tvStepCustomer, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
