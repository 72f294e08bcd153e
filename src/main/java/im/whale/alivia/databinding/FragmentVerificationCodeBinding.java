/*
 * Binds the fragment_verification_code layout: a ConstraintLayout root with a Button, an
 * ImageView, a TextView and a VerificationCodeInputView from
 * im.whale.isd.common.widget.verifycode. inflate hands the new view tree to bind, which checks the
 * four children in order. bind constructs the binding only if all four are present, and getRoot
 * then exposes the root for the caller to attach.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.isd.common.widget.verifycode.VerificationCodeInputView;

import im.whale.alivia.R;

/**
 * Binding for fragment_verification_code.
 */
public final class FragmentVerificationCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final VerificationCodeInputView verifyCodeInputView;

  private FragmentVerificationCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnLogin, @NonNull ImageView ivBack, @NonNull TextView tvTitle,
      @NonNull VerificationCodeInputView verifyCodeInputView) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.verifyCodeInputView = verifyCodeInputView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerificationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params from parent.
    // Attaching is done separately by addView and requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_verification_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerificationCodeBinding bind(@NonNull View rootView) {
    int id;
    // The order is btnLogin, iv_back, tv_title, verify_code_input_view, and id trails each lookup.
    // So if only tv_title is absent, the exception names tv_title and the last lookup is skipped.
    missingId: {
      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.verify_code_input_view;
      // findChildViewById is generic, so its result is assigned without a visible cast; a view
      // with this id of another type would fail with ClassCastException at this assignment.
      VerificationCodeInputView verifyCodeInputView = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeInputView == null) {
        break missingId;
      }

      return new FragmentVerificationCodeBinding((ConstraintLayout) rootView, btnLogin, ivBack,
          tvTitle, verifyCodeInputView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
