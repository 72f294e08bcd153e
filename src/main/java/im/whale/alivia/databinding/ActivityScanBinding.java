/*
 * Holds typed references to an inner FrameLayout, the back icon and the viewfinder widget of the
 * activity_scan layout, whose root is also a FrameLayout. inflate creates the tree and delegates
 * to bind. bind resolves the three child IDs in order and either builds the instance or throws
 * with the first missing ID's name.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.common.widget.ViewfinderView;

import im.whale.alivia.R;

/**
 * Binding for activity_scan.
 */
public final class ActivityScanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is a child container found by frame_layout, distinct from the root returned by getRoot,
   * even though both are FrameLayouts.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ViewfinderView viewfinderView;

  private ActivityScanBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frameLayout,
      @NonNull ImageView ivBack, @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.ivBack = ivBack;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false uses parent only for layout parameters. The explicit attach below dereferences
    // parent, so it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so breaking out leaves the missing view's ID in it. For
    // example, if frame_layout and iv_back resolve but viewfinder_view does not, the message names
    // viewfinder_view.
    missingId: {
      id = R.id.frame_layout;
      // The search covers the root's descendants, so this lookup finds the inner frame_layout
      // container and not the root.
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.viewfinder_view;
      // If the view with this ID is not a ViewfinderView, the implicit generic cast throws
      // ClassCastException instead of taking the missing-ID path.
      ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a different root type raises ClassCastException.
      return new ActivityScanBinding((FrameLayout) rootView, frameLayout, ivBack, viewfinderView);
    }
    // Converts the ID to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
