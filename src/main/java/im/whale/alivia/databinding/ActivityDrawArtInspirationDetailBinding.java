/*
 * Binds the inspiration detail layout. inflate, or an existing root, feeds bind. bind resolves
 * eight required children (a BGABanner, a CommonButton, an ImageView, two LinearLayouts and three
 * TextViews) and stores them in final fields alongside the ConstraintLayout root. A missing child
 * stops the lookups at that point and throws a NullPointerException naming its resource, so no
 * binding with absent views is ever built.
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

import cn.bingoogolapple.bgabanner.BGABanner;

import im.whale.alivia.R;
import im.whale.alivia.common.widget.CommonButton;

public final class ActivityDrawArtInspirationDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BGABanner banner;

  @NonNull
  public final CommonButton btConfirm;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvPrompt;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvScale;

  private ActivityDrawArtInspirationDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull BGABanner banner, @NonNull CommonButton btConfirm, @NonNull ImageView ivClose,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout llContent, @NonNull TextView tvPrompt,
      @NonNull TextView tvResult, @NonNull TextView tvScale) {
    this.rootView = rootView;
    this.banner = banner;
    this.btConfirm = btConfirm;
    this.ivClose = ivClose;
    this.llBottom = llBottom;
    this.llContent = llContent;
    this.tvPrompt = tvPrompt;
    this.tvResult = tvResult;
    this.tvScale = tvScale;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDrawArtInspirationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrawArtInspirationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, root stays the layout's own top view, which bind expects. Attaching
    // is done by hand below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_draw_art_inspiration_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrawArtInspirationDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and id is reassigned before each one, so the break leaves it on
    // the first absent view. If tv_prompt and tv_scale were both missing, only tv_prompt would be
    // reported.
    missingId: {
      id = R.id.banner;
      // findChildViewById searches the descendants of rootView and returns null when no view has
      // this ID. The result is assigned to the declared type, so a view of another class under
      // this ID fails with ClassCastException.
      BGABanner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bt_confirm;
      CommonButton btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_prompt;
      TextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvPrompt == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tv_scale;
      TextView tvScale = ViewBindings.findChildViewById(rootView, id);
      if (tvScale == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all eight children are found; a root of
      // another type throws ClassCastException here.
      return new ActivityDrawArtInspirationDetailBinding((ConstraintLayout) rootView, banner,
          btConfirm, ivClose, llBottom, llContent, tvPrompt, tvResult, tvScale);
    }
    // getResourceName turns the numeric id left by the break into a readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
