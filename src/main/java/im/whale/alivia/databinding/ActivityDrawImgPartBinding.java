/*
 * Binds the draw-image part layout to typed references to its ConstraintLayout root and seven
 * child views. These are two ConstraintLayouts (clTop, clBottom), a back ImageView, a
 * PartImageView, a LinearLayout, a ProgressBar and a confirm TextView. The inflate methods load
 * the layout and pass the root to bind. bind resolves each child by id before constructing the
 * holder, and throws on the first one that is absent.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;
import im.whale.alivia.drawing.widget.PartImageView;

public final class ActivityDrawImgPartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final ImageView ivBack;

  /**
   * Typed as PartImageView, so the view under iv_content must be that class. A different class
   * throws ClassCastException during bind.
   */
  @NonNull
  public final PartImageView ivContent;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvConfirm;

  private ActivityDrawImgPartBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout clTop, @NonNull ImageView ivBack,
      @NonNull PartImageView ivContent, @NonNull LinearLayout llLoading,
      @NonNull ProgressBar pbLoading, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.clTop = clTop;
    this.ivBack = ivBack;
    this.ivContent = ivContent;
    this.llLoading = llLoading;
    this.pbLoading = pbLoading;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDrawImgPartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrawImgPartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false only shapes the root's layout params. The root joins parent below
    // when asked, which needs parent to be non-null in that case.
    View root = inflater.inflate(R.layout.activity_draw_img_part, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrawImgPartBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cl_bottom;
      // Order of lookups sets which id is reported. With cl_bottom and pb_loading both absent,
      // only cl_bottom is named, since the block exits at this first check.
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cl_top;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_content;
      PartImageView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The cast of rootView runs only after all seven children are found. A root of the wrong
      // class is reported as ClassCastException, not as a missing view.
      return new ActivityDrawImgPartBinding((ConstraintLayout) rootView, clBottom, clTop, ivBack,
          ivContent, llLoading, pbLoading, tvConfirm);
    }
    // id keeps the value of the failed lookup, and getResourceName maps it to its package:id/name
    // form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
