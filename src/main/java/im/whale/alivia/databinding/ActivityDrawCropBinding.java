/*
 * Binds the crop layout, exposing twenty required child views plus the ConstraintLayout root as
 * final fields. Both inflate overloads inflate without attaching, optionally add the root to a
 * parent, and delegate to bind. bind resolves every child in a fixed order and builds the binding
 * only when all twenty exist. Otherwise it throws a NullPointerException naming the first missing
 * resource.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;
import im.whale.alivia.common.widget.CustomGestureCropImageView;
import im.whale.alivia.common.widget.OverlayView;

public final class ActivityDrawCropBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  /**
   * This is one of three CustomGestureCropImageView fields. image_view_crop, image_view_crop_mask
   * and image_view_crop_origin are distinct IDs, and bind requires all three.
   */
  @NonNull
  public final CustomGestureCropImageView imageViewCrop;

  @NonNull
  public final CustomGestureCropImageView imageViewCropMask;

  @NonNull
  public final CustomGestureCropImageView imageViewCropOrigin;

  @NonNull
  public final ImageView ivBack;

  /**
   * This is the first of four ImageViews whose IDs end in 1_1, 3_4, 4_3 and 9_16. Each suffix also
   * has a matching ll_scale_* LinearLayout and tv_scale_* TextView field, giving twelve views in
   * that set.
   */
  @NonNull
  public final ImageView ivScale11;

  @NonNull
  public final ImageView ivScale34;

  @NonNull
  public final ImageView ivScale43;

  @NonNull
  public final ImageView ivScale916;

  /**
   * llScale has its own ID, separate from the four suffixed ll_scale_* views, and is looked up on
   * its own.
   */
  @NonNull
  public final LinearLayout llScale;

  @NonNull
  public final LinearLayout llScale11;

  @NonNull
  public final LinearLayout llScale34;

  @NonNull
  public final LinearLayout llScale43;

  @NonNull
  public final LinearLayout llScale916;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvScale11;

  @NonNull
  public final TextView tvScale34;

  @NonNull
  public final TextView tvScale43;

  @NonNull
  public final TextView tvScale916;

  /**
   * viewOverlay is an OverlayView from the app's common widget package; bind resolves it last.
   */
  @NonNull
  public final OverlayView viewOverlay;

  /**
   * Arguments are assigned in the order bind passes them. Many share a type: five ImageViews, five
   * LinearLayouts, five TextViews and three crop image views. Swapping two same-typed positions
   * would still compile but store the wrong views in the fields.
   */
  private ActivityDrawCropBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull CustomGestureCropImageView imageViewCrop,
      @NonNull CustomGestureCropImageView imageViewCropMask,
      @NonNull CustomGestureCropImageView imageViewCropOrigin, @NonNull ImageView ivBack,
      @NonNull ImageView ivScale11, @NonNull ImageView ivScale34, @NonNull ImageView ivScale43,
      @NonNull ImageView ivScale916, @NonNull LinearLayout llScale,
      @NonNull LinearLayout llScale11, @NonNull LinearLayout llScale34,
      @NonNull LinearLayout llScale43, @NonNull LinearLayout llScale916, @NonNull TextView tvConfirm,
      @NonNull TextView tvScale11, @NonNull TextView tvScale34, @NonNull TextView tvScale43,
      @NonNull TextView tvScale916, @NonNull OverlayView viewOverlay) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.imageViewCrop = imageViewCrop;
    this.imageViewCropMask = imageViewCropMask;
    this.imageViewCropOrigin = imageViewCropOrigin;
    this.ivBack = ivBack;
    this.ivScale11 = ivScale11;
    this.ivScale34 = ivScale34;
    this.ivScale43 = ivScale43;
    this.ivScale916 = ivScale916;
    this.llScale = llScale;
    this.llScale11 = llScale11;
    this.llScale34 = llScale34;
    this.llScale43 = llScale43;
    this.llScale916 = llScale916;
    this.tvConfirm = tvConfirm;
    this.tvScale11 = tvScale11;
    this.tvScale34 = tvScale34;
    this.tvScale43 = tvScale43;
    this.tvScale916 = tvScale916;
    this.viewOverlay = viewOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDrawCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrawCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the layout's top view; the parent only supplies layout
    // params. If attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_draw_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrawCropBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the twenty lookups, so a break leaves it on the first absent
    // view. For example, if only view_overlay is missing, nineteen lookups succeed, id becomes
    // R.id.view_overlay, and the break skips the constructor. If iv_back and tv_confirm were both
    // missing, only iv_back would be reported, since it is checked earlier.
    missingId: {
      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.image_view_crop;
      // findChildViewById returns null when no descendant has the ID. Its result is assigned to
      // the declared type, so a view of another class under this ID throws ClassCastException.
      CustomGestureCropImageView imageViewCrop = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCrop == null) {
        break missingId;
      }

      id = R.id.image_view_crop_mask;
      CustomGestureCropImageView imageViewCropMask = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCropMask == null) {
        break missingId;
      }

      id = R.id.image_view_crop_origin;
      CustomGestureCropImageView imageViewCropOrigin = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCropOrigin == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_scale_1_1;
      ImageView ivScale11 = ViewBindings.findChildViewById(rootView, id);
      if (ivScale11 == null) {
        break missingId;
      }

      id = R.id.iv_scale_3_4;
      ImageView ivScale34 = ViewBindings.findChildViewById(rootView, id);
      if (ivScale34 == null) {
        break missingId;
      }

      id = R.id.iv_scale_4_3;
      ImageView ivScale43 = ViewBindings.findChildViewById(rootView, id);
      if (ivScale43 == null) {
        break missingId;
      }

      id = R.id.iv_scale_9_16;
      ImageView ivScale916 = ViewBindings.findChildViewById(rootView, id);
      if (ivScale916 == null) {
        break missingId;
      }

      id = R.id.ll_scale;
      LinearLayout llScale = ViewBindings.findChildViewById(rootView, id);
      if (llScale == null) {
        break missingId;
      }

      id = R.id.ll_scale_1_1;
      LinearLayout llScale11 = ViewBindings.findChildViewById(rootView, id);
      if (llScale11 == null) {
        break missingId;
      }

      id = R.id.ll_scale_3_4;
      LinearLayout llScale34 = ViewBindings.findChildViewById(rootView, id);
      if (llScale34 == null) {
        break missingId;
      }

      id = R.id.ll_scale_4_3;
      LinearLayout llScale43 = ViewBindings.findChildViewById(rootView, id);
      if (llScale43 == null) {
        break missingId;
      }

      id = R.id.ll_scale_9_16;
      LinearLayout llScale916 = ViewBindings.findChildViewById(rootView, id);
      if (llScale916 == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_scale_1_1;
      TextView tvScale11 = ViewBindings.findChildViewById(rootView, id);
      if (tvScale11 == null) {
        break missingId;
      }

      id = R.id.tv_scale_3_4;
      TextView tvScale34 = ViewBindings.findChildViewById(rootView, id);
      if (tvScale34 == null) {
        break missingId;
      }

      id = R.id.tv_scale_4_3;
      TextView tvScale43 = ViewBindings.findChildViewById(rootView, id);
      if (tvScale43 == null) {
        break missingId;
      }

      id = R.id.tv_scale_9_16;
      TextView tvScale916 = ViewBindings.findChildViewById(rootView, id);
      if (tvScale916 == null) {
        break missingId;
      }

      id = R.id.view_overlay;
      OverlayView viewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewOverlay == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child lookup has succeeded; a root
      // of another type throws ClassCastException here.
      return new ActivityDrawCropBinding((ConstraintLayout) rootView, clBottom, imageViewCrop,
          imageViewCropMask, imageViewCropOrigin, ivBack, ivScale11, ivScale34, ivScale43,
          ivScale916, llScale, llScale11, llScale34, llScale43, llScale916, tvConfirm, tvScale11,
          tvScale34, tvScale43, tvScale916, viewOverlay);
    }
    // getResourceName converts the id left by the break into a resource name, which is appended to
    // the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
