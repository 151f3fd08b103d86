/*
 * Binds the fragment_ssh_user layout (a RelativeLayout root with one button, one LinearLayout and
 * four EditText inputs) to typed final fields. Each inflate overload delegates to bind. bind finds
 * every child under the root by id and builds the binding only when all six are present. Otherwise
 * it throws NullPointerException naming the first absent id.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class FragmentSshUserBinding implements ViewBinding {
  /**
   * Returned by getRoot as a RelativeLayout. The cast in bind enforces that type on the layout
   * root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button enterbutton;

  @NonNull
  public final EditText hostname;

  @NonNull
  public final LinearLayout inputlayout;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText portnum;

  @NonNull
  public final EditText username;

  private FragmentSshUserBinding(@NonNull RelativeLayout rootView, @NonNull Button enterbutton,
      @NonNull EditText hostname, @NonNull LinearLayout inputlayout, @NonNull EditText password,
      @NonNull EditText portnum, @NonNull EditText username) {
    this.rootView = rootView;
    this.enterbutton = enterbutton;
    this.hostname = hostname;
    this.inputlayout = inputlayout;
    this.password = password;
    this.portnum = portnum;
    this.username = username;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSshUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSshUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is this layout's own root, which bind needs.
    // Attaching happens afterwards through addView.
    View root = inflater.inflate(R.layout.fragment_ssh_user, parent, false);
    // Requires a non-null parent when true; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSshUserBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the shared error
    // path. At that point id still holds the failing lookup's id.
    missingId: {
      id = R.id.enterbutton;
      Button enterbutton = rootView.findViewById(id);
      if (enterbutton == null) {
        break missingId;
      }

      id = R.id.hostname;
      EditText hostname = rootView.findViewById(id);
      if (hostname == null) {
        break missingId;
      }

      id = R.id.inputlayout;
      LinearLayout inputlayout = rootView.findViewById(id);
      if (inputlayout == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.portnum;
      EditText portnum = rootView.findViewById(id);
      if (portnum == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      // Reached only after all six lookups return non-null views, so every field of the binding is
      // set.
      return new FragmentSshUserBinding((RelativeLayout) rootView, enterbutton, hostname,
          inputlayout, password, portnum, username);
    }
    // Resolves the failing id to its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
