/*
 * Binds the drawing screen's layout, whose root is a CoordinatorLayout, to typed references for
 * every view that the screen code touches. inflate loads the layout and may attach it to a parent,
 * and then bind resolves each required child by id in a fixed order. bind stops at the first child
 * that is absent and throws with that child's resource name. The root is exposed twice, through
 * getRoot and through the clLayout field, because clLayout is taken as the root itself. No state
 * is kept beyond these references, and no field is null once an instance exists.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import im.whale.alivia.R;
import im.whale.alivia.common.widget.CommonButton;
import im.whale.alivia.drawing.widget.SlideLockView;

public final class FragmentDrawingBinding implements ViewBinding {
  /**
   * Same object as clLayout; it is kept separately so that getRoot can satisfy ViewBinding with
   * the concrete CoordinatorLayout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Typed as the app's own CommonButton, so the view found under bt_generate must be that class or
   * a subclass, or its assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CommonButton btGenerate;

  /**
   * Not looked up by id: bind assigns the root directly, so this always equals rootView.
   */
  @NonNull
  public final CoordinatorLayout clLayout;

  @NonNull
  public final CardView cvImg;

  @NonNull
  public final EditText etPrompt;

  @NonNull
  public final ImageView ivDrawDelete;

  @NonNull
  public final ImageView ivImg;

  /**
   * The four scale entries each come as a LinearLayout, ImageView and TextView group with matching
   * suffixes. Their ids are checked one group at a time, all ImageViews first, then all
   * LinearLayouts, then all TextViews.
   */
  @NonNull
  public final ImageView ivScale11;

  @NonNull
  public final ImageView ivScale34;

  @NonNull
  public final ImageView ivScale43;

  @NonNull
  public final ImageView ivScale916;

  @NonNull
  public final ImageView ivSlideImg;

  /**
   * Two separate RecyclerViews, bound under the ids list and list_art.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RecyclerView listArt;

  @NonNull
  public final LinearLayout llParallax;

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

  /**
   * A third-party class from the scwang refresh library; like every field, its type is enforced
   * when bind assigns the looked-up view.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SlideLockView slvSlidePhoto;

  /**
   * Declared as a ConstraintLayout, not as a Toolbar widget, so the view under the toolbar id must
   * be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final TextView tvArtInspirationTitle;

  @NonNull
  public final TextView tvPromptLenTip;

  @NonNull
  public final TextView tvResultTitle;

  @NonNull
  public final TextView tvScale11;

  @NonNull
  public final TextView tvScale34;

  @NonNull
  public final TextView tvScale43;

  @NonNull
  public final TextView tvScale916;

  @NonNull
  public final TextView tvScaleTitle;

  @NonNull
  public final TextView tvSlideTip;

  /**
   * Typed only as View, so any view class under v_line or view_mask satisfies the binding; only
   * absence fails.
   */
  @NonNull
  public final View vLine;

  @NonNull
  public final View viewMask;

  /**
   * Private, so bind is the only path that creates an instance, and every argument has already
   * passed its null check or is the root itself.
   */
  private FragmentDrawingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull CommonButton btGenerate,
      @NonNull CoordinatorLayout clLayout, @NonNull CardView cvImg, @NonNull EditText etPrompt,
      @NonNull ImageView ivDrawDelete, @NonNull ImageView ivImg, @NonNull ImageView ivScale11,
      @NonNull ImageView ivScale34, @NonNull ImageView ivScale43, @NonNull ImageView ivScale916,
      @NonNull ImageView ivSlideImg, @NonNull RecyclerView list, @NonNull RecyclerView listArt,
      @NonNull LinearLayout llParallax, @NonNull LinearLayout llScale,
      @NonNull LinearLayout llScale11, @NonNull LinearLayout llScale34,
      @NonNull LinearLayout llScale43, @NonNull LinearLayout llScale916,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull NestedScrollView scrollView,
      @NonNull SlideLockView slvSlidePhoto, @NonNull ConstraintLayout toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull TextView tvArtInspirationTitle,
      @NonNull TextView tvPromptLenTip, @NonNull TextView tvResultTitle, @NonNull TextView tvScale11,
      @NonNull TextView tvScale34, @NonNull TextView tvScale43, @NonNull TextView tvScale916,
      @NonNull TextView tvScaleTitle, @NonNull TextView tvSlideTip, @NonNull View vLine,
      @NonNull View viewMask) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btGenerate = btGenerate;
    this.clLayout = clLayout;
    this.cvImg = cvImg;
    this.etPrompt = etPrompt;
    this.ivDrawDelete = ivDrawDelete;
    this.ivImg = ivImg;
    this.ivScale11 = ivScale11;
    this.ivScale34 = ivScale34;
    this.ivScale43 = ivScale43;
    this.ivScale916 = ivScale916;
    this.ivSlideImg = ivSlideImg;
    this.list = list;
    this.listArt = listArt;
    this.llParallax = llParallax;
    this.llScale = llScale;
    this.llScale11 = llScale11;
    this.llScale34 = llScale34;
    this.llScale43 = llScale43;
    this.llScale916 = llScale916;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.slvSlidePhoto = slvSlidePhoto;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.tvArtInspirationTitle = tvArtInspirationTitle;
    this.tvPromptLenTip = tvPromptLenTip;
    this.tvResultTitle = tvResultTitle;
    this.tvScale11 = tvScale11;
    this.tvScale34 = tvScale34;
    this.tvScale43 = tvScale43;
    this.tvScale916 = tvScale916;
    this.tvScaleTitle = tvScaleTitle;
    this.tvSlideTip = tvSlideTip;
    this.vLine = vLine;
    this.viewMask = viewMask;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same instance as clLayout.
    return rootView;
  }

  @NonNull
  public static FragmentDrawingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root keeps whatever layout params
    // inflation alone gives it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrawingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root, which bind needs. With
    // true it would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_drawing, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent makes addView throw; @Nullable holds only when
      // attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDrawingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Every lookup stores its id before searching, so a break leaves the missing view's id in id.
    // The first absent view in this order is the one reported, even if later ones are also absent.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bt_generate;
      CommonButton btGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btGenerate == null) {
        break missingId;
      }

      // The cast happens here, after app_bar and bt_generate are found. A root of another class
      // therefore throws ClassCastException only if both of those views exist; otherwise the
      // missing-view error comes first.
      CoordinatorLayout clLayout = (CoordinatorLayout) rootView;

      // No null check is needed for clLayout above, since the root passed to bind is non-null by
      // contract.
      id = R.id.cv_img;
      CardView cvImg = ViewBindings.findChildViewById(rootView, id);
      if (cvImg == null) {
        break missingId;
      }

      id = R.id.et_prompt;
      EditText etPrompt = ViewBindings.findChildViewById(rootView, id);
      if (etPrompt == null) {
        break missingId;
      }

      id = R.id.iv_draw_delete;
      ImageView ivDrawDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDrawDelete == null) {
        break missingId;
      }

      id = R.id.iv_img;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      // For example, if iv_scale_3_4 is absent but iv_scale_1_1 exists, this lookup passes, the
      // next one breaks, and the message names iv_scale_3_4.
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

      id = R.id.iv_slide_img;
      ImageView ivSlideImg = ViewBindings.findChildViewById(rootView, id);
      if (ivSlideImg == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_art;
      RecyclerView listArt = ViewBindings.findChildViewById(rootView, id);
      if (listArt == null) {
        break missingId;
      }

      id = R.id.ll_parallax;
      LinearLayout llParallax = ViewBindings.findChildViewById(rootView, id);
      if (llParallax == null) {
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

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // SlideLockView is the app's own widget class; a view of another class under slv_slide_photo
      // fails at this assignment, not with the missing-view message.
      id = R.id.slv_slide_photo;
      SlideLockView slvSlidePhoto = ViewBindings.findChildViewById(rootView, id);
      if (slvSlidePhoto == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.tv_art_inspiration_title;
      TextView tvArtInspirationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvArtInspirationTitle == null) {
        break missingId;
      }

      id = R.id.tv_prompt_len_tip;
      TextView tvPromptLenTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptLenTip == null) {
        break missingId;
      }

      id = R.id.tv_result_title;
      TextView tvResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvResultTitle == null) {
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

      id = R.id.tv_scale_title;
      TextView tvScaleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvScaleTitle == null) {
        break missingId;
      }

      id = R.id.tv_slide_tip;
      TextView tvSlideTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSlideTip == null) {
        break missingId;
      }

      id = R.id.v_line;
      // findChildViewById is generic, so this plain View assignment cannot fail on type; only a
      // null result breaks out.
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.view_mask;
      View viewMask = ViewBindings.findChildViewById(rootView, id);
      if (viewMask == null) {
        break missingId;
      }

      // The root is cast again here; by this point it has already passed the same cast for
      // clLayout, so this one cannot fail.
      return new FragmentDrawingBinding((CoordinatorLayout) rootView, appBar, btGenerate, clLayout,
          cvImg, etPrompt, ivDrawDelete, ivImg, ivScale11, ivScale34, ivScale43, ivScale916,
          ivSlideImg, list, listArt, llParallax, llScale, llScale11, llScale34, llScale43,
          llScale916, refreshLayout, scrollView, slvSlidePhoto, toolbar, toolbarLayout,
          tvArtInspirationTitle, tvPromptLenTip, tvResultTitle, tvScale11, tvScale34, tvScale43,
          tvScale916, tvScaleTitle, tvSlideTip, vLine, viewMask);
    }
    // getResourceName gives the package:type/entry form, so a missing view_mask yields a message
    // ending in id/view_mask.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
