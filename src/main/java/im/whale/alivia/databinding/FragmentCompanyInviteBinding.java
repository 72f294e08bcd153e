/*
 * Binds the company-invite layout to typed view references. inflate loads the layout, may add it
 * to a parent, and then hands the root to bind. bind looks up six required child views by id and
 * throws at the first one that is absent. An instance holds only these references, and every
 * public field is non-null once one exists.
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

import im.whale.alivia.R;
import im.whale.isd.common.widget.verifycode.VerificationCodeInputView;

public final class FragmentCompanyInviteBinding implements ViewBinding {
  /**
   * Root of the inflated tree, cast to ConstraintLayout in bind, so getRoot can return the
   * concrete type and callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each child field is filled only after bind has checked it for null, and the constructor is
   * private, so none of these can be null.
   */
  @NonNull
  public final Button btnNext;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvCompanyCodeError;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final VerificationCodeInputView verifyCodeInputView;

  private FragmentCompanyInviteBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNext,
      @NonNull ImageView ivBack, @NonNull TextView tvCompanyCodeError,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTitle,
      @NonNull VerificationCodeInputView verifyCodeInputView) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.ivBack = ivBack;
    this.tvCompanyCodeError = tvCompanyCodeError;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.verifyCodeInputView = verifyCodeInputView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompanyInviteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompanyInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent, when given, only supplies layout params.
    // Attaching is done by hand below so that bind receives the layout's own root and not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_company_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompanyInviteBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in field order, so only the first absent view is reported. A view that is found
    // but is of another class fails with ClassCastException at its assignment, not through this
    // block.
    missingId: {
      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_company_code_error;
      TextView tvCompanyCodeError = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyCodeError == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.verify_code_input_view;
      VerificationCodeInputView verifyCodeInputView = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeInputView == null) {
        break missingId;
      }

      return new FragmentCompanyInviteBinding((ConstraintLayout) rootView, btnNext, ivBack,
          tvCompanyCodeError, tvSubTitle, tvTitle, verifyCodeInputView);
    }
    // Turns the numeric id into its package:type/entry name; for example, a missing tv_title gives
    // a message ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
