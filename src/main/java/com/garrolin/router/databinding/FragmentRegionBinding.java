/*
 * Wraps the view tree of the fragment_region layout: a ConstraintLayout root with a FrameLayout, a
 * RecyclerView and the app's SideBarLayout as required children. inflate hands the new tree to
 * bind. bind builds the binding only after all three lookups succeed, and otherwise throws naming
 * the first missing id.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;
import com.garrolin.router.view.widget.SideBarLayout;

public final class FragmentRegionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout layReginSearch;

  @NonNull
  public final RecyclerView recyclerRegion;

  @NonNull
  public final SideBarLayout sideBarLayout;

  private FragmentRegionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout layReginSearch, @NonNull RecyclerView recyclerRegion,
      @NonNull SideBarLayout sideBarLayout) {
    this.rootView = rootView;
    this.layReginSearch = layReginSearch;
    this.recyclerRegion = recyclerRegion;
    this.sideBarLayout = sideBarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegionBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the tree detached, with no parent-derived layout params for its root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens through addView below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegionBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.lay_regin_search;
      FrameLayout layReginSearch = rootView.findViewById(id);
      if (layReginSearch == null) {
        break missingId;
      }

      id = R.id.recycler_region;
      RecyclerView recyclerRegion = rootView.findViewById(id);
      if (recyclerRegion == null) {
        break missingId;
      }

      id = R.id.sideBarLayout;
      // The id here is R.id.sideBarLayout as declared in resources. A view under it that is not a
      // SideBarLayout throws ClassCastException at this assignment.
      SideBarLayout sideBarLayout = rootView.findViewById(id);
      if (sideBarLayout == null) {
        break missingId;
      }

      // Needs the root to be the androidx ConstraintLayout, not another layout type.
      return new FragmentRegionBinding((ConstraintLayout) rootView, layReginSearch, recyclerRegion,
          sideBarLayout);
    }
    // For example, a layout lacking recycler_region leaves id at R.id.recycler_region, whose name
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
