/*
 * Binds the layout_psw_input layout, a LinearLayout root with the etPsw EditText and the
 * ivSeePassword ImageView. inflate produces the view tree and always finishes in bind, which finds
 * both children under the root and builds the binding only once both exist.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

/**
 * Binding for layout_psw_input.
 */
public final class LayoutPswInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPsw;

  @NonNull
  public final ImageView ivSeePassword;

  private LayoutPswInputBinding(@NonNull LinearLayout rootView, @NonNull EditText etPsw,
      @NonNull ImageView ivSeePassword) {
    this.rootView = rootView;
    this.etPsw = etPsw;
    this.ivSeePassword = ivSeePassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPswInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPswInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets layout_ attributes on the root take effect. addView
    // then attaches the root only if attachToParent is true, and it fails on a null parent.
    View root = inflater.inflate(R.layout.layout_psw_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPswInputBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run et_psw, then iv_see_password, and whichever is missing first is left in id and
    // reported; an absent et_psw ends binding before the image view is looked for.
    missingId: {
      id = R.id.et_psw;
      EditText etPsw = ViewBindings.findChildViewById(rootView, id);
      if (etPsw == null) {
        break missingId;
      }

      id = R.id.iv_see_password;
      ImageView ivSeePassword = ViewBindings.findChildViewById(rootView, id);
      if (ivSeePassword == null) {
        break missingId;
      }

      return new LayoutPswInputBinding((LinearLayout) rootView, etPsw, ivSeePassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
