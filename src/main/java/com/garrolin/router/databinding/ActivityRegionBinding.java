/*
 * Binds the activity_region layout, a content frame plus an included toolbar, to typed fields.
 * inflate creates the root and hands it to bind. bind looks up frame_content and then lay_toolbar,
 * wraps the toolbar in a LayoutToolbarBinding, and builds the binding only when both exist.
 * Otherwise it throws naming the first absent id.
 */
package com.garrolin.router.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrolin.router.R;

public final class ActivityRegionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameContent;

  @NonNull
  public final LayoutToolbarBinding layToolbar;

  private ActivityRegionBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameContent, @NonNull LayoutToolbarBinding layToolbar) {
    this.rootView = rootView;
    this.frameContent = frameContent;
    this.layToolbar = layToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegionBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached below by hand and only on request, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegionBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search so that, when frame_content is found but lay_toolbar is
    // not, the error names lay_toolbar.
    missingId: {
      id = R.id.frame_content;
      FrameLayout frameContent = (FrameLayout) rootView.findViewById(id);
      if (frameContent == null) {
        break missingId;
      }

      id = R.id.lay_toolbar;
      View layToolbar = rootView.findViewById(id);
      if (layToolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_layToolbar = LayoutToolbarBinding.bind(layToolbar);

      // The cast requires the layout's root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new ActivityRegionBinding((LinearLayout) rootView, frameContent, binding_layToolbar);
    }
    // Reached only from a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
