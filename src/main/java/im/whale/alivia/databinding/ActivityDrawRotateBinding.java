/*
 * Binds the activity_draw_rotate layout to typed, non-null references for its root and nineteen
 * child views, so callers need no ID lookups or casts. Either inflate overload builds the view
 * tree and passes its root to bind. bind looks the children up in a fixed order and either returns
 * a fully populated binding or throws naming the first child it could not find. The binding keeps
 * no state besides these final references, all set once by the private constructor.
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
import im.whale.alivia.drawing.widget.RotateImageView;

public final class ActivityDrawRotateBinding implements ViewBinding {
  /**
   * Exposed only through getRoot as a ConstraintLayout; bind casts the passed view to that class,
   * so a root of any other class ends in ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ImageView ivBack;

  /**
   * ivRotate, ivRotateMask and ivRotateOrigin are typed as RotateImageView; bind assigns each
   * lookup to that type, so a view of another class under the same ID throws ClassCastException
   * instead of being reported as missing.
   */
  @NonNull
  public final RotateImageView ivRotate;

  @NonNull
  public final ImageView ivRotateH;

  @NonNull
  public final ImageView ivRotateLeft90;

  @NonNull
  public final RotateImageView ivRotateMask;

  @NonNull
  public final RotateImageView ivRotateOrigin;

  @NonNull
  public final ImageView ivRotateRight90;

  @NonNull
  public final ImageView ivRotateV;

  /**
   * The H, V, Left90 and Right90 suffixes each name one LinearLayout, one ImageView and one
   * TextView; bind requires all twelve, plus llRotate.
   */
  @NonNull
  public final LinearLayout llRotate;

  @NonNull
  public final LinearLayout llRotateH;

  @NonNull
  public final LinearLayout llRotateLeft90;

  @NonNull
  public final LinearLayout llRotateRight90;

  @NonNull
  public final LinearLayout llRotateV;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvRotateH;

  @NonNull
  public final TextView tvRotateLeft90;

  @NonNull
  public final TextView tvRotateRight90;

  @NonNull
  public final TextView tvRotateV;

  /**
   * Private, so bind is the only caller, and it calls this only after every lookup returned
   * non-null; the argument order must stay in step with the call in bind.
   */
  private ActivityDrawRotateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull ImageView ivBack,
      @NonNull RotateImageView ivRotate, @NonNull ImageView ivRotateH,
      @NonNull ImageView ivRotateLeft90, @NonNull RotateImageView ivRotateMask,
      @NonNull RotateImageView ivRotateOrigin, @NonNull ImageView ivRotateRight90,
      @NonNull ImageView ivRotateV, @NonNull LinearLayout llRotate, @NonNull LinearLayout llRotateH,
      @NonNull LinearLayout llRotateLeft90, @NonNull LinearLayout llRotateRight90,
      @NonNull LinearLayout llRotateV, @NonNull TextView tvConfirm, @NonNull TextView tvRotateH,
      @NonNull TextView tvRotateLeft90, @NonNull TextView tvRotateRight90,
      @NonNull TextView tvRotateV) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.ivBack = ivBack;
    this.ivRotate = ivRotate;
    this.ivRotateH = ivRotateH;
    this.ivRotateLeft90 = ivRotateLeft90;
    this.ivRotateMask = ivRotateMask;
    this.ivRotateOrigin = ivRotateOrigin;
    this.ivRotateRight90 = ivRotateRight90;
    this.ivRotateV = ivRotateV;
    this.llRotate = llRotate;
    this.llRotateH = llRotateH;
    this.llRotateLeft90 = llRotateLeft90;
    this.llRotateRight90 = llRotateRight90;
    this.llRotateV = llRotateV;
    this.tvConfirm = tvConfirm;
    this.tvRotateH = tvRotateH;
    this.tvRotateLeft90 = tvRotateLeft90;
    this.tvRotateRight90 = tvRotateRight90;
    this.tvRotateV = tvRotateV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no LayoutParams until the caller
   * attaches the root, for example through setContentView(binding.getRoot()).
   */
  @NonNull
  public static ActivityDrawRotateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, so LayoutInflater returns the layout's own root rather than the
   * parent, and bind searches the right view; parent is still passed so the root gets LayoutParams
   * of the parent's kind. When attachToParent is true, parent must be non-null or addView throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityDrawRotateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_draw_rotate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view already inflated from activity_draw_rotate. The first null lookup breaks out
   * of the labeled block with id still set, so only that child is named even if several are
   * absent.
   */
  @NonNull
  public static ActivityDrawRotateBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so the first missing view can be reported.
    int id;
    // Leaving this block normally always means a return; control only reaches the code after it
    // through a break.
    missingId: {
      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_rotate;
      RotateImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.iv_rotate_h;
      ImageView ivRotateH = ViewBindings.findChildViewById(rootView, id);
      if (ivRotateH == null) {
        break missingId;
      }

      id = R.id.iv_rotate_left_90;
      ImageView ivRotateLeft90 = ViewBindings.findChildViewById(rootView, id);
      if (ivRotateLeft90 == null) {
        break missingId;
      }

      id = R.id.iv_rotate_mask;
      RotateImageView ivRotateMask = ViewBindings.findChildViewById(rootView, id);
      if (ivRotateMask == null) {
        break missingId;
      }

      id = R.id.iv_rotate_origin;
      RotateImageView ivRotateOrigin = ViewBindings.findChildViewById(rootView, id);
      if (ivRotateOrigin == null) {
        break missingId;
      }

      id = R.id.iv_rotate_right_90;
      ImageView ivRotateRight90 = ViewBindings.findChildViewById(rootView, id);
      if (ivRotateRight90 == null) {
        break missingId;
      }

      id = R.id.iv_rotate_v;
      ImageView ivRotateV = ViewBindings.findChildViewById(rootView, id);
      if (ivRotateV == null) {
        break missingId;
      }

      id = R.id.ll_rotate;
      LinearLayout llRotate = ViewBindings.findChildViewById(rootView, id);
      if (llRotate == null) {
        break missingId;
      }

      id = R.id.ll_rotate_h;
      LinearLayout llRotateH = ViewBindings.findChildViewById(rootView, id);
      if (llRotateH == null) {
        break missingId;
      }

      id = R.id.ll_rotate_left_90;
      LinearLayout llRotateLeft90 = ViewBindings.findChildViewById(rootView, id);
      if (llRotateLeft90 == null) {
        break missingId;
      }

      id = R.id.ll_rotate_right_90;
      LinearLayout llRotateRight90 = ViewBindings.findChildViewById(rootView, id);
      if (llRotateRight90 == null) {
        break missingId;
      }

      id = R.id.ll_rotate_v;
      LinearLayout llRotateV = ViewBindings.findChildViewById(rootView, id);
      if (llRotateV == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_rotate_h;
      TextView tvRotateH = ViewBindings.findChildViewById(rootView, id);
      if (tvRotateH == null) {
        break missingId;
      }

      id = R.id.tv_rotate_left_90;
      TextView tvRotateLeft90 = ViewBindings.findChildViewById(rootView, id);
      if (tvRotateLeft90 == null) {
        break missingId;
      }

      id = R.id.tv_rotate_right_90;
      TextView tvRotateRight90 = ViewBindings.findChildViewById(rootView, id);
      if (tvRotateRight90 == null) {
        break missingId;
      }

      id = R.id.tv_rotate_v;
      TextView tvRotateV = ViewBindings.findChildViewById(rootView, id);
      if (tvRotateV == null) {
        break missingId;
      }

      // The root is cast only after all nineteen children were found, so a wrong root class
      // surfaces as ClassCastException only when every child exists.
      return new ActivityDrawRotateBinding((ConstraintLayout) rootView, clBottom, ivBack, ivRotate,
          ivRotateH, ivRotateLeft90, ivRotateMask, ivRotateOrigin, ivRotateRight90, ivRotateV,
          llRotate, llRotateH, llRotateLeft90, llRotateRight90, llRotateV, tvConfirm, tvRotateH,
          tvRotateLeft90, tvRotateRight90, tvRotateV);
    }
    // getResourceName turns the numeric ID into its resource name; if iv_back is absent, the
    // message ends in id/iv_back rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
