/*
 * Binds the activity_test_ssh layout, holding its LinearLayout root, a command input, a status
 * text view and three buttons. Either inflate overload passes the inflated root to bind, which
 * looks up command, connectstatus, endsessionbutton, enterbutton and sendCmd in that order. bind
 * stops at the first one missing and throws an exception naming it.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class ActivityTestSshBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An EditText, so the typed command text is read from this field; bind fails if the view under
   * this ID is not an EditText.
   */
  @NonNull
  public final EditText command;

  @NonNull
  public final TextView connectstatus;

  @NonNull
  public final Button endsessionbutton;

  @NonNull
  public final Button enterbutton;

  @NonNull
  public final Button sendCmd;

  private ActivityTestSshBinding(@NonNull LinearLayout rootView, @NonNull EditText command,
      @NonNull TextView connectstatus, @NonNull Button endsessionbutton,
      @NonNull Button enterbutton, @NonNull Button sendCmd) {
    this.rootView = rootView;
    this.command = command;
    this.connectstatus = connectstatus;
    this.endsessionbutton = endsessionbutton;
    this.enterbutton = enterbutton;
    this.sendCmd = sendCmd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestSshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestSshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_test_ssh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestSshBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.command;
      // Each lookup's result is cast to the declared widget class, so a view under this ID of the
      // wrong class throws ClassCastException before the null check.
      EditText command = rootView.findViewById(id);
      if (command == null) {
        break missingId;
      }

      id = R.id.connectstatus;
      TextView connectstatus = rootView.findViewById(id);
      if (connectstatus == null) {
        break missingId;
      }

      id = R.id.endsessionbutton;
      Button endsessionbutton = rootView.findViewById(id);
      if (endsessionbutton == null) {
        break missingId;
      }

      id = R.id.enterbutton;
      Button enterbutton = rootView.findViewById(id);
      if (enterbutton == null) {
        break missingId;
      }

      id = R.id.sendCmd;
      // Unlike the other IDs in this layout, sendCmd is mixed case; the field name and the R.id
      // constant are spelled the same.
      Button sendCmd = rootView.findViewById(id);
      if (sendCmd == null) {
        break missingId;
      }

      // All five child views are non-null here; the cast of the root still requires a
      // LinearLayout.
      return new ActivityTestSshBinding((LinearLayout) rootView, command, connectstatus,
          endsessionbutton, enterbutton, sendCmd);
    }
    // id holds the last ID tried, which is the missing one, so the message names it, for example
    // one ending in id/enterbutton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
