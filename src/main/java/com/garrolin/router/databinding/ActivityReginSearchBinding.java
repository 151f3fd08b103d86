/*
 * Binds the activity_regin_search layout to typed fields: a search EditText, an empty-state image,
 * an included toolbar and a RecyclerView list. Both inflate methods inflate the root and pass it
 * to bind. bind checks et_regin_search, iv_empty, lay_toolbar and line_list in that order. It
 * returns a binding with all of them or throws naming the first one not found.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class ActivityReginSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etReginSearch;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final LayoutToolbarBinding layToolbar;

  @NonNull
  public final RecyclerView lineList;

  private ActivityReginSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etReginSearch, @NonNull ImageView ivEmpty,
      @NonNull LayoutToolbarBinding layToolbar, @NonNull RecyclerView lineList) {
    this.rootView = rootView;
    this.etReginSearch = etReginSearch;
    this.ivEmpty = ivEmpty;
    this.layToolbar = layToolbar;
    this.lineList = lineList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReginSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut form: no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReginSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching, then adding only when attachToParent is true, means a true flag
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_regin_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReginSearchBinding bind(@NonNull View rootView) {
    int id;
    // A failing lookup breaks out of this block with id still set, so the code after it knows
    // which view was missing.
    missingId: {
      id = R.id.et_regin_search;
      EditText etReginSearch = (EditText) rootView.findViewById(id);
      if (etReginSearch == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = (ImageView) rootView.findViewById(id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.lay_toolbar;
      View layToolbar = rootView.findViewById(id);
      if (layToolbar == null) {
        break missingId;
      }
      // The toolbar include is wrapped in LayoutToolbarBinding so its children are typed too.
      LayoutToolbarBinding binding_layToolbar = LayoutToolbarBinding.bind(layToolbar);

      id = R.id.line_list;
      RecyclerView lineList = (RecyclerView) rootView.findViewById(id);
      if (lineList == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ActivityReginSearchBinding((RelativeLayout) rootView, etReginSearch, ivEmpty,
          binding_layToolbar, lineList);
    }
    // The stored id is mapped to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
