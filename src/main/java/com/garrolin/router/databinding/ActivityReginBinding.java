/*
 * Binds the activity_regin layout to typed fields: a search frame, an included title bar, a
 * RecyclerView list, a SideBarLayout and a main title. Both inflate methods end in bind. bind
 * looks up five ids in a fixed order and wraps lay_title in a LayoutTitleBinding. The binding
 * exists only when all five are present; otherwise a NullPointerException names the first one
 * missing.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;
import com.garrolin.router.view.widget.SideBarLayout;

public final class ActivityReginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout layReginSearch;

  @NonNull
  public final LayoutTitleBinding layTitle;

  @NonNull
  public final RecyclerView lineList;

  @NonNull
  public final SideBarLayout sideBarLayout;

  @NonNull
  public final TextView tvMainTitle;

  private ActivityReginBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout layReginSearch, @NonNull LayoutTitleBinding layTitle,
      @NonNull RecyclerView lineList, @NonNull SideBarLayout sideBarLayout,
      @NonNull TextView tvMainTitle) {
    this.rootView = rootView;
    this.layReginSearch = layReginSearch;
    this.layTitle = layTitle;
    this.lineList = lineList;
    this.sideBarLayout = sideBarLayout;
    this.tvMainTitle = tvMainTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. The root is added to parent below only when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_regin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReginBinding bind(@NonNull View rootView) {
    int id;
    // Every step assigns id before its search, so a break carries the failing id out to the error
    // path.
    missingId: {
      id = R.id.lay_regin_search;
      FrameLayout layReginSearch = (FrameLayout) rootView.findViewById(id);
      if (layReginSearch == null) {
        break missingId;
      }

      id = R.id.lay_title;
      View layTitle = rootView.findViewById(id);
      if (layTitle == null) {
        break missingId;
      }
      // lay_title is kept as a LayoutTitleBinding so callers reach the title bar's children
      // through it.
      LayoutTitleBinding binding_layTitle = LayoutTitleBinding.bind(layTitle);

      id = R.id.line_list;
      RecyclerView lineList = (RecyclerView) rootView.findViewById(id);
      if (lineList == null) {
        break missingId;
      }

      // This id is spelled in camel case, unlike the others, and must match the layout's id
      // exactly.
      id = R.id.sideBarLayout;
      SideBarLayout sideBarLayout = (SideBarLayout) rootView.findViewById(id);
      if (sideBarLayout == null) {
        break missingId;
      }

      id = R.id.tv_main_title;
      TextView tvMainTitle = (TextView) rootView.findViewById(id);
      if (tvMainTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new ActivityReginBinding((RelativeLayout) rootView, layReginSearch, binding_layTitle,
          lineList, sideBarLayout, tvMainTitle);
    }
    // Only reached by a break; the resource name makes the missing view identifiable in the crash
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
