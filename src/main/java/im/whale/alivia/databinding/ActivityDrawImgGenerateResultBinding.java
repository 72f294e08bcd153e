/*
 * Binds the draw-image generate-result layout to typed references to its ConstraintLayout root and
 * fifteen child views. These are two CommonButtons, four ImageViews, seven LinearLayouts, a
 * ConstraintLayout (llContent) and a CircleProgressBar. The inflate methods load the layout and
 * hand the root to bind. bind fetches each child by id in a fixed order and constructs the holder
 * only when all fifteen are present. Otherwise it throws, naming the first id it could not find,
 * and returns no partial holder.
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
import im.whale.alivia.drawing.widget.CircleProgressBar;

public final class ActivityDrawImgGenerateResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonButton btConfirm;

  @NonNull
  public final CommonButton btRetry;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final ImageView ivRetry;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final LinearLayout llChange;

  /**
   * Despite its prefix, this field is a ConstraintLayout. bind requires the view under ll_content
   * to be of that class, and callers get ConstraintLayout methods on it.
   */
  @NonNull
  public final ConstraintLayout llContent;

  @NonNull
  public final LinearLayout llEdit;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final LinearLayout llOperate;

  @NonNull
  public final LinearLayout llPoster;

  @NonNull
  public final LinearLayout llRetry;

  @NonNull
  public final LinearLayout llTop;

  /**
   * Typed as the custom CircleProgressBar. If a view of any other class sits under rl_progress,
   * bind throws ClassCastException at that lookup.
   */
  @NonNull
  public final CircleProgressBar rlProgress;

  /**
   * Reached only from bind after every lookup has returned a view. This is why each public field
   * can be marked non-null, and each is final, so it refers to the same view for the holder's
   * lifetime.
   */
  private ActivityDrawImgGenerateResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonButton btConfirm, @NonNull CommonButton btRetry, @NonNull ImageView ivBack,
      @NonNull ImageView ivContent, @NonNull ImageView ivRetry, @NonNull ImageView ivSave,
      @NonNull LinearLayout llChange, @NonNull ConstraintLayout llContent,
      @NonNull LinearLayout llEdit, @NonNull LinearLayout llLoading,
      @NonNull LinearLayout llOperate, @NonNull LinearLayout llPoster, @NonNull LinearLayout llRetry,
      @NonNull LinearLayout llTop, @NonNull CircleProgressBar rlProgress) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.btRetry = btRetry;
    this.ivBack = ivBack;
    this.ivContent = ivContent;
    this.ivRetry = ivRetry;
    this.ivSave = ivSave;
    this.llChange = llChange;
    this.llContent = llContent;
    this.llEdit = llEdit;
    this.llLoading = llLoading;
    this.llOperate = llOperate;
    this.llPoster = llPoster;
    this.llRetry = llRetry;
    this.llTop = llTop;
    this.rlProgress = rlProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDrawImgGenerateResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and its layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrawImgGenerateResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself. Attachment happens in the next step and
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_draw_img_generate_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrawImgGenerateResultBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run from bt_confirm to rl_progress, and the first null ends the block. If both
    // bt_retry and ll_top are absent, the error names only bt_retry, because ll_top is never
    // looked up.
    missingId: {
      id = R.id.bt_confirm;
      CommonButton btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.bt_retry;
      CommonButton btRetry = ViewBindings.findChildViewById(rootView, id);
      if (btRetry == null) {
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

      id = R.id.iv_retry;
      ImageView ivRetry = ViewBindings.findChildViewById(rootView, id);
      if (ivRetry == null) {
        break missingId;
      }

      id = R.id.iv_save;
      ImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.ll_change;
      LinearLayout llChange = ViewBindings.findChildViewById(rootView, id);
      if (llChange == null) {
        break missingId;
      }

      id = R.id.ll_content;
      ConstraintLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_edit;
      LinearLayout llEdit = ViewBindings.findChildViewById(rootView, id);
      if (llEdit == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.ll_operate;
      LinearLayout llOperate = ViewBindings.findChildViewById(rootView, id);
      if (llOperate == null) {
        break missingId;
      }

      id = R.id.ll_poster;
      LinearLayout llPoster = ViewBindings.findChildViewById(rootView, id);
      if (llPoster == null) {
        break missingId;
      }

      id = R.id.ll_retry;
      LinearLayout llRetry = ViewBindings.findChildViewById(rootView, id);
      if (llRetry == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.rl_progress;
      CircleProgressBar rlProgress = ViewBindings.findChildViewById(rootView, id);
      if (rlProgress == null) {
        break missingId;
      }

      // The root is cast here, after all children are found. A root that is not a ConstraintLayout
      // therefore fails with ClassCastException rather than the missing-view error.
      return new ActivityDrawImgGenerateResultBinding((ConstraintLayout) rootView, btConfirm,
          btRetry, ivBack, ivContent, ivRetry, ivSave, llChange, llContent, llEdit, llLoading,
          llOperate, llPoster, llRetry, llTop, rlProgress);
    }
    // Reached only by a break, so id holds the lookup that returned null. getResourceName turns it
    // into a readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
