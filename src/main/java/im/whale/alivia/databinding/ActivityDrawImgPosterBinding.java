/*
 * Binds the draw-image poster layout to typed references to its ConstraintLayout root and eight
 * child views. These are a ConstraintLayout, a FrameLayout, three ImageViews (back, next,
 * previous), a RecyclerView, a confirm TextView and a plain View. The inflate methods load the
 * layout and hand the root to bind, and bind can also wrap a root inflated elsewhere. bind looks
 * up every child in a fixed order and builds the holder only when all are present.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

public final class ActivityDrawImgPosterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final FrameLayout doodleContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPre;

  /**
   * Only the view is handed over here. No adapter or layout manager is set on it, and a
   * RecyclerView shows no items until a caller supplies both.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Looked up as plain View, so any view class under v_bottom is accepted without a type check.
   */
  @NonNull
  public final View vBottom;

  private ActivityDrawImgPosterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull FrameLayout doodleContainer,
      @NonNull ImageView ivBack, @NonNull ImageView ivNext, @NonNull ImageView ivPre,
      @NonNull RecyclerView list, @NonNull TextView tvConfirm, @NonNull View vBottom) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.doodleContainer = doodleContainer;
    this.ivBack = ivBack;
    this.ivNext = ivNext;
    this.ivPre = ivPre;
    this.list = list;
    this.tvConfirm = tvConfirm;
    this.vBottom = vBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDrawImgPosterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrawImgPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, and parent only supplies layout params. The root
    // is added afterwards when requested, so parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_draw_img_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrawImgPosterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The first null lookup jumps past the constructor. For example, a layout without iv_next
    // stops here after cl_bottom, doodle_container and iv_back were found, and iv_pre is never
    // looked up.
    missingId: {
      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.doodle_container;
      FrameLayout doodleContainer = ViewBindings.findChildViewById(rootView, id);
      if (doodleContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_pre;
      ImageView ivPre = ViewBindings.findChildViewById(rootView, id);
      if (ivPre == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.v_bottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      // The root cast happens last, so ClassCastException for a non-ConstraintLayout root can only
      // surface after every child id was found.
      return new ActivityDrawImgPosterBinding((ConstraintLayout) rootView, clBottom, doodleContainer,
          ivBack, ivNext, ivPre, list, tvConfirm, vBottom);
    }
    // The name is taken from id as it stood at the break, in package:id/name form, so the message
    // points at the exact missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
