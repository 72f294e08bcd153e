/*
 * Holds typed references to an inner FrameLayout, the back icon, a scan-from-photos icon and the
 * viewfinder widget of the activity_scan_company layout, whose root is a FrameLayout. inflate
 * builds the tree and hands it to bind. bind resolves four child IDs in a fixed order and only
 * constructs the instance when all of them are present.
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
 * Binding for activity_scan_company.
 */
public final class ActivityScanCompanyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is a child container looked up by frame_layout; it is separate from the root returned by
   * getRoot.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivScanFromPhotos;

  @NonNull
  public final ViewfinderView viewfinderView;

  private ActivityScanCompanyBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull ImageView ivBack,
      @NonNull ImageView ivScanFromPhotos, @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.ivBack = ivBack;
    this.ivScanFromPhotos = ivScanFromPhotos;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to produce layout parameters. Attachment happens in the
    // next step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_scan_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanCompanyBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id first, so the ID left there after a break is the one that
    // failed. If iv_scan_from_photos is absent, for example, the message names it and
    // viewfinder_view is never searched.
    missingId: {
      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_scan_from_photos;
      // A view with this ID must be an ImageView, because the generic lookup result is cast
      // implicitly and a mismatch throws ClassCastException here.
      ImageView ivScanFromPhotos = ViewBindings.findChildViewById(rootView, id);
      if (ivScanFromPhotos == null) {
        break missingId;
      }

      id = R.id.viewfinder_view;
      // The same implicit cast applies here: a view with this ID that is not a ViewfinderView
      // fails at this assignment.
      ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed; otherwise ClassCastException is
      // thrown.
      return new ActivityScanCompanyBinding((FrameLayout) rootView, frameLayout, ivBack,
          ivScanFromPhotos, viewfinderView);
    }
    // getResourceName yields the package:type/entry form of the ID for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
