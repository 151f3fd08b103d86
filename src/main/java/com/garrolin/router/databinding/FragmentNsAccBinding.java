/*
 * Wraps the view tree of the fragment_ns_acc layout, a RelativeLayout root holding seven required
 * children. Among them are a MarqueeView from the app's own widget package and vStatue, which is
 * looked up as a plain View. inflate passes the inflated root to bind, and bind constructs the
 * binding only when every child is found; otherwise it throws with the first missing id.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;
import com.garrolin.router.view.widget.MarqueeView;

public final class FragmentNsAccBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnAccSetinfo;

  @NonNull
  public final FrameLayout layAccContain;

  @NonNull
  public final LinearLayout layTitle;

  /**
   * Typed as the app's MarqueeView, so the tv_notice view in the layout must be that class or a
   * subclass of it.
   */
  @NonNull
  public final MarqueeView tvNotice;

  @NonNull
  public final TextView tvTitleHotspot;

  @NonNull
  public final TextView tvTitleWifiShare;

  /**
   * Declared as plain View, so a view of any type under v_statue satisfies the lookup.
   */
  @NonNull
  public final View vStatue;

  private FragmentNsAccBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnAccSetinfo, @NonNull FrameLayout layAccContain,
      @NonNull LinearLayout layTitle, @NonNull MarqueeView tvNotice,
      @NonNull TextView tvTitleHotspot, @NonNull TextView tvTitleWifiShare, @NonNull View vStatue) {
    this.rootView = rootView;
    this.btnAccSetinfo = btnAccSetinfo;
    this.layAccContain = layAccContain;
    this.layTitle = layTitle;
    this.tvNotice = tvNotice;
    this.tvTitleHotspot = tvTitleHotspot;
    this.tvTitleWifiShare = tvTitleWifiShare;
    this.vStatue = vStatue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNsAccBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNsAccBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only shapes the root's layout params. The manual addView below runs only when
    // attachToParent is true, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ns_acc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNsAccBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.btn_acc_setinfo;
      TextView btnAccSetinfo = rootView.findViewById(id);
      if (btnAccSetinfo == null) {
        break missingId;
      }

      id = R.id.lay_acc_contain;
      FrameLayout layAccContain = rootView.findViewById(id);
      if (layAccContain == null) {
        break missingId;
      }

      id = R.id.lay_title;
      LinearLayout layTitle = rootView.findViewById(id);
      if (layTitle == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      // A tv_notice view of another class throws ClassCastException at this assignment instead of
      // taking the missing-view path.
      MarqueeView tvNotice = rootView.findViewById(id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_title_hotspot;
      TextView tvTitleHotspot = rootView.findViewById(id);
      if (tvTitleHotspot == null) {
        break missingId;
      }

      id = R.id.tv_title_wifi_share;
      TextView tvTitleWifiShare = rootView.findViewById(id);
      if (tvTitleWifiShare == null) {
        break missingId;
      }

      id = R.id.v_statue;
      View vStatue = rootView.findViewById(id);
      if (vStatue == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root.
      return new FragmentNsAccBinding((RelativeLayout) rootView, btnAccSetinfo, layAccContain,
          layTitle, tvNotice, tvTitleHotspot, tvTitleWifiShare, vStatue);
    }
    // If btn_acc_setinfo is present but lay_acc_contain is not, the break leaves id at
    // R.id.lay_acc_contain, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
