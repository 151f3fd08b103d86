/*
 * Holds the views of the dialog_app_back_run layout: a FrameLayout root, the TextViews btn_cancle
 * and btn_tutorial, the CheckBox cb_tip and the LinearLayout lay_bottom. The inflate overloads
 * expand the layout and pass its root to bind. bind resolves all four children by id and stores
 * them with the root in final public fields, and getRoot returns the root.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class DialogAppBackRunBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnCancle;

  @NonNull
  public final TextView btnTutorial;

  @NonNull
  public final CheckBox cbTip;

  @NonNull
  public final LinearLayout layBottom;

  private DialogAppBackRunBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCancle,
      @NonNull TextView btnTutorial, @NonNull CheckBox cbTip, @NonNull LinearLayout layBottom) {
    this.rootView = rootView;
    this.btnCancle = btnCancle;
    this.btnTutorial = btnTutorial;
    this.cbTip = cbTip;
    this.layBottom = layBottom;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppBackRunBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppBackRunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_app_back_run, parent, false);
    // The root is added to the parent only when attaching is asked for, so parent must be non-null
    // on that path.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppBackRunBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each lookup sets id before searching, so on a break id names exactly the view that failed.
    // Views after it are not searched.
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

      id = R.id.cb_tip;
      CheckBox cbTip = rootView.findViewById(id);
      if (cbTip == null) {
        break missingId;
      }

      id = R.id.lay_bottom;
      LinearLayout layBottom = rootView.findViewById(id);
      if (layBottom == null) {
        break missingId;
      }

      return new DialogAppBackRunBinding((FrameLayout) rootView, btnCancle, btnTutorial, cbTip,
          layBottom);
    }
    // getResourceName turns the numeric id into its full resource name, with package, type and
    // entry such as btn_tutorial, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
