/*
 * Gives typed access to the view_title_bar layout: a ConstraintLayout root plus ten required
 * children, namely five ImageViews, a LinearLayout and four TextViews. The inflate overloads build
 * the tree and hand it to bind. bind casts the root, resolves the ten children in a fixed order
 * and throws on the first one missing. barRootView is not looked up separately: it is the root
 * view itself, so it and getRoot return the same object.
 */
package im.whale.isd.common.databinding;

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

import im.whale.isd.common.R;

public final class ViewTitleBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, exposed publicly under this name, so changes made through either
   * reference affect the one root view.
   */
  @NonNull
  public final ConstraintLayout barRootView;

  @NonNull
  public final ImageView ivArrowDown;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final ImageView popTips;

  @NonNull
  public final TextView tvCenter;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvLeftSub;

  @NonNull
  public final TextView tvRight;

  /**
   * Private, so instances come only from bind, and every field is checked non-null before
   * construction.
   */
  private ViewTitleBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout barRootView, @NonNull ImageView ivArrowDown,
      @NonNull ImageView ivBack, @NonNull ImageView ivLeft, @NonNull ImageView ivRight,
      @NonNull LinearLayout llTitle, @NonNull ImageView popTips, @NonNull TextView tvCenter,
      @NonNull TextView tvLeft, @NonNull TextView tvLeftSub, @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.barRootView = barRootView;
    this.ivArrowDown = ivArrowDown;
    this.ivBack = ivBack;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.llTitle = llTitle;
    this.popTips = popTips;
    this.tvCenter = tvCenter;
    this.tvLeft = tvLeft;
    this.tvLeftSub = tvLeftSub;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent can supply layout parameters. addView below attaches the root
    // only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitleBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Unlike the child lookups, this cast runs before any search. A root that is not a
      // ConstraintLayout throws ClassCastException even when children are also missing.
      ConstraintLayout barRootView = (ConstraintLayout) rootView;

      // Ids mix naming styles, so each lookup must use exactly the id shown. The order of these
      // checks decides which missing id is reported.
      id = R.id.iv_arrow_down;
      ImageView ivArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowDown == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivLeft;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.ivRight;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.pop_tips;
      ImageView popTips = ViewBindings.findChildViewById(rootView, id);
      if (popTips == null) {
        break missingId;
      }

      // Example: if both tvCenter and tvRight are absent, the search stops here and the message
      // names tvCenter.
      id = R.id.tvCenter;
      TextView tvCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvCenter == null) {
        break missingId;
      }

      id = R.id.tvLeft;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tvLeftSub;
      TextView tvLeftSub = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftSub == null) {
        break missingId;
      }

      id = R.id.tvRight;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      // rootView is cast again here, so it and barRootView end up as the same object.
      return new ViewTitleBarBinding((ConstraintLayout) rootView, barRootView, ivArrowDown, ivBack,
          ivLeft, ivRight, llTitle, popTips, tvCenter, tvLeft, tvLeftSub, tvRight);
    }
    // id holds the last value assigned before the break, which is the id whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
