/*
 * Gives typed access to the view_capture_layout layout: a ConstraintLayout root holding a
 * CaptureButton, a back ImageView and three TextViews for confirm, tips and title. Both inflate
 * overloads build the tree and pass it to bind. bind resolves all five children in a fixed order
 * and throws naming the first one absent, so a returned binding has every field set.
 */
package im.whale.isd.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.isd.common.R;
import im.whale.isd.common.widget.capture.CaptureButton;

public final class ViewCaptureLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the custom CaptureButton. The lookup's generic result is cast on assignment, so a
   * view with this id but of another type throws ClassCastException.
   */
  @NonNull
  public final CaptureButton captureLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  private ViewCaptureLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CaptureButton captureLayout, @NonNull ImageView ivBack, @NonNull TextView tvConfirm,
      @NonNull TextView tvTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.captureLayout = captureLayout;
    this.ivBack = ivBack;
    this.tvConfirm = tvConfirm;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCaptureLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCaptureLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Built detached and added to parent only when attachToParent is true. A true flag with a null
    // parent throws in addView.
    View root = inflater.inflate(R.layout.view_capture_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCaptureLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow field order. For example, if iv_back and tv_title are both missing, the
      // exception names iv_back, the earlier one.
      id = R.id.capture_layout;
      CaptureButton captureLayout = ViewBindings.findChildViewById(rootView, id);
      if (captureLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast runs only after all five lookups succeed, so a missing child is reported
      // before a wrong root type would be.
      return new ViewCaptureLayoutBinding((ConstraintLayout) rootView, captureLayout, ivBack,
          tvConfirm, tvTips, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
