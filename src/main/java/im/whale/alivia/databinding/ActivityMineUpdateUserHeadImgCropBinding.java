/*
 * Holds typed references to the crop image view, the overlay view, a rotate icon and the cancel,
 * finish and revert text views of the activity_mine_update_user_head_img_crop layout, whose root
 * is a FrameLayout. Both inflate overloads funnel into bind. bind resolves six child IDs in a
 * fixed order and builds the instance only when every one is present. The crop and overlay fields
 * are project widgets, and this class only stores them without configuring either.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.common.widget.CustomGestureCropImageView;
import im.whale.alivia.common.widget.OverlayView;

import im.whale.alivia.R;

/**
 * Binding for activity_mine_update_user_head_img_crop.
 */
public final class ActivityMineUpdateUserHeadImgCropBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as CustomGestureCropImageView, so the view under image_view_crop must be that class or a
   * subclass of it.
   */
  @NonNull
  public final CustomGestureCropImageView imageViewCrop;

  @NonNull
  public final ImageView ivRotate;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvRevert;

  @NonNull
  public final OverlayView viewOverlay;

  private ActivityMineUpdateUserHeadImgCropBinding(@NonNull FrameLayout rootView,
      @NonNull CustomGestureCropImageView imageViewCrop, @NonNull ImageView ivRotate,
      @NonNull TextView tvCancel, @NonNull TextView tvFinish, @NonNull TextView tvRevert,
      @NonNull OverlayView viewOverlay) {
    this.rootView = rootView;
    this.imageViewCrop = imageViewCrop;
    this.ivRotate = ivRotate;
    this.tvCancel = tvCancel;
    this.tvFinish = tvFinish;
    this.tvRevert = tvRevert;
    this.viewOverlay = viewOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineUpdateUserHeadImgCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineUpdateUserHeadImgCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters. When attachToParent is true,
    // the addView call below dereferences parent, so it must not be null.
    View root = inflater.inflate(R.layout.activity_mine_update_user_head_img_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineUpdateUserHeadImgCropBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first writes its ID into id, so on a break id identifies the missing child. For
    // example, if image_view_crop through tv_finish resolve but tv_revert does not, the message
    // names tv_revert and view_overlay is never searched.
    missingId: {
      id = R.id.image_view_crop;
      // The generic lookup casts to the assigned type. A view with this ID of another class throws
      // ClassCastException here rather than reaching the missing-ID message.
      CustomGestureCropImageView imageViewCrop = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCrop == null) {
        break missingId;
      }

      id = R.id.iv_rotate;
      ImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.tv_revert;
      TextView tvRevert = ViewBindings.findChildViewById(rootView, id);
      if (tvRevert == null) {
        break missingId;
      }

      id = R.id.view_overlay;
      // The same implicit cast applies to OverlayView: a mismatched class fails at this
      // assignment.
      OverlayView viewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewOverlay == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; any other root type raises ClassCastException.
      return new ActivityMineUpdateUserHeadImgCropBinding((FrameLayout) rootView, imageViewCrop,
          ivRotate, tvCancel, tvFinish, tvRevert, viewOverlay);
    }
    // getResourceName gives the package:type/entry form of the ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
