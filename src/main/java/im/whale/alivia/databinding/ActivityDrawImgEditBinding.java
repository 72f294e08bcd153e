/*
 * Gives the draw-image edit screen typed references to its ConstraintLayout root and seven child
 * views: a prompt EditText, a PhotoView, a back ImageView, a confirm TextView, a
 * MyConstraintLayout and two plain Views. The inflate methods load the layout and pass the new
 * root to bind, and bind can also be called on a root that is already inflated. bind looks up
 * every child before it builds the holder. So an instance either has all fields set or is never
 * created.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;

import im.whale.alivia.R;
import im.whale.alivia.common.widget.MyConstraintLayout;

public final class ActivityDrawImgEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyConstraintLayout clBottom;

  @NonNull
  public final EditText etPrompt;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final PhotoView ivImg;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final View vBottom;

  @NonNull
  public final View vLine;

  private ActivityDrawImgEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyConstraintLayout clBottom, @NonNull EditText etPrompt, @NonNull ImageView ivBack,
      @NonNull PhotoView ivImg, @NonNull TextView tvConfirm, @NonNull View vBottom,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.etPrompt = etPrompt;
    this.ivBack = ivBack;
    this.ivImg = ivImg;
    this.tvConfirm = tvConfirm;
    this.vBottom = vBottom;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDrawImgEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrawImgEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater derive the root's layout params from
    // parent without adding the root. The root is added below only on request, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_draw_img_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrawImgEditBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cl_bottom;
      // The found view is cast to the local's declared type. If the view under cl_bottom is not a
      // MyConstraintLayout, this line throws ClassCastException instead of breaking out.
      MyConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.et_prompt;
      EditText etPrompt = ViewBindings.findChildViewById(rootView, id);
      if (etPrompt == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_img;
      PhotoView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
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

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      return new ActivityDrawImgEditBinding((ConstraintLayout) rootView, clBottom, etPrompt, ivBack,
          ivImg, tvConfirm, vBottom, vLine);
    }
    // Example: if only et_prompt is absent, the lookup of cl_bottom succeeds and id still holds
    // R.id.et_prompt when control leaves the block. The message then ends with the full resource
    // name, in the form package:id/et_prompt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
