/*
 * Gives typed access to the region-search layout's text field, empty-state image and list, so
 * callers skip repeated id lookups. Both inflate overloads create the layout and pass its root to
 * bind. bind resolves each child once and fails fast if one is absent. bind can also be called
 * directly on a root that has already been inflated.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

/**
 * Instances are built only by bind, so every field is non-null and stays fixed for the binding's
 * life.
 */
public final class FragmentRegionSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etReginSearch;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final RecyclerView recyclerRegion;

  private FragmentRegionSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etReginSearch, @NonNull ImageView ivEmpty,
      @NonNull RecyclerView recyclerRegion) {
    this.rootView = rootView;
    this.etReginSearch = etReginSearch;
    this.ivEmpty = ivEmpty;
    this.recyclerRegion = recyclerRegion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegionSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegionSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the inflater build layout params from the parent
    // without adding the view. Attaching then happens explicitly, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_region_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegionSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error names the first missing view.
    int id;
    // The lookups run in alphabetical id order: et_regin_search, iv_empty, recycler_region.
    missingId: {
      id = R.id.et_regin_search;
      EditText etReginSearch = rootView.findViewById(id);
      if (etReginSearch == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = rootView.findViewById(id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.recycler_region;
      RecyclerView recyclerRegion = rootView.findViewById(id);
      if (recyclerRegion == null) {
        break missingId;
      }

      // The cast requires the layout's top-level element to be a ConstraintLayout; any other root
      // type throws ClassCastException here.
      return new FragmentRegionSearchBinding((ConstraintLayout) rootView, etReginSearch, ivEmpty,
          recyclerRegion);
    }
    // This point is reached only through a break, so id still holds the failed lookup. For
    // example, a layout without iv_empty gives a message ending in a name of the form
    // package:id/iv_empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
