/*
 * Binds the draw-image preprocess layout to typed references to its ConstraintLayout root and
 * eleven child views. These are a CommonButton, four ImageViews (back, content, next, previous), a
 * ConstraintLayout (llContent) and five LinearLayouts. The inflate methods load the layout and
 * pass the root to bind. bind fetches every child by id in a fixed order and constructs the holder
 * only when all eleven were found. A missing child ends in an exception that names its id.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;
import im.whale.alivia.common.widget.CommonButton;

public final class ActivityDrawImgPreprocessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btConfirm;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPre;

  /**
   * Typed ConstraintLayout despite its prefix. bind requires the view under ll_content to be that
   * class or it throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llContent;

  @NonNull
  public final LinearLayout llOperate;

  @NonNull
  public final LinearLayout llPart;

  @NonNull
  public final LinearLayout llRotate;

  @NonNull
  public final LinearLayout llScale;

  @NonNull
  public final LinearLayout llTop;

  /**
   * Only bind calls this, and only after all eleven lookups succeed. Every field is therefore
   * non-null and stays bound to the same view, since each is final.
   */
  private ActivityDrawImgPreprocessBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btConfirm, @NonNull ImageView ivBack, @NonNull ImageView ivContent,
      @NonNull ImageView ivNext, @NonNull ImageView ivPre, @NonNull ConstraintLayout llContent,
      @NonNull LinearLayout llOperate, @NonNull LinearLayout llPart, @NonNull LinearLayout llRotate,
      @NonNull LinearLayout llScale, @NonNull LinearLayout llTop) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.ivBack = ivBack;
    this.ivContent = ivContent;
    this.ivNext = ivNext;
    this.ivPre = ivPre;
    this.llContent = llContent;
    this.llOperate = llOperate;
    this.llPart = llPart;
    this.llRotate = llRotate;
    this.llScale = llScale;
    this.llTop = llTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDrawImgPreprocessBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root whose layout params are not resolved against any parent. The caller
    // must place getRoot into a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrawImgPreprocessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build the root's layout params here. The explicit add below runs only
    // when attachToParent is true and then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_draw_img_preprocess, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrawImgPreprocessBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Checks run from bt_confirm to ll_top. If ll_part and ll_scale are both absent, the error
    // names ll_part, because the block exits before ll_scale is looked up.
    missingId: {
      id = R.id.bt_confirm;
      CommonButton btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_content;
      ImageView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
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

      // The found view must be a ConstraintLayout. A view of another class under ll_content throws
      // ClassCastException here rather than taking the missing-view path.
      id = R.id.ll_content;
      ConstraintLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_operate;
      LinearLayout llOperate = ViewBindings.findChildViewById(rootView, id);
      if (llOperate == null) {
        break missingId;
      }

      id = R.id.ll_part;
      LinearLayout llPart = ViewBindings.findChildViewById(rootView, id);
      if (llPart == null) {
        break missingId;
      }

      id = R.id.ll_rotate;
      LinearLayout llRotate = ViewBindings.findChildViewById(rootView, id);
      if (llRotate == null) {
        break missingId;
      }

      id = R.id.ll_scale;
      LinearLayout llScale = ViewBindings.findChildViewById(rootView, id);
      if (llScale == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      // The root is cast only after all eleven children are found, so a wrong root class is
      // reported as ClassCastException, not as a missing view.
      return new ActivityDrawImgPreprocessBinding((ConstraintLayout) rootView, btConfirm, ivBack,
          ivContent, ivNext, ivPre, llContent, llOperate, llPart, llRotate, llScale, llTop);
    }
    // id still holds the failed lookup. getResourceName turns it into a package:id/name string, so
    // the message names the exact child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
