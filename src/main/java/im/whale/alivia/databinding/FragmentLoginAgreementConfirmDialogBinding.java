/*
 * Binds the login agreement confirmation dialog layout: its root ConstraintLayout plus six
 * children, including a RelativeLayout title area and a divider kept as a plain View. inflate
 * builds the tree and defers to bind, which resolves each child by id and passes them to the
 * private constructor. The resulting fields are final and marked non-null.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

public final class FragmentLoginAgreementConfirmDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextView cbLoginText;

  @NonNull
  public final RelativeLayout glTitle;

  @NonNull
  public final ImageView ivClose;

  /**
   * line1 is typed as plain View, so callers get only View methods on it, and the lookup accepts
   * any view class under that id.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final TextView tvTitle;

  private FragmentLoginAgreementConfirmDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnConfirm, @NonNull TextView cbLoginText, @NonNull RelativeLayout glTitle,
      @NonNull ImageView ivClose, @NonNull View line1, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.cbLoginText = cbLoginText;
    this.glTitle = glTitle;
    this.ivClose = ivClose;
    this.line1 = line1;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginAgreementConfirmDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience overload for a detached root; use the three-argument form to get the parent's
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginAgreementConfirmDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens through addView
    // below, so it is never done twice.
    View root = inflater.inflate(R.layout.fragment_login_agreement_confirm_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginAgreementConfirmDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cbLogin_text;
      TextView cbLoginText = ViewBindings.findChildViewById(rootView, id);
      if (cbLoginText == null) {
        break missingId;
      }

      id = R.id.gl_title;
      RelativeLayout glTitle = ViewBindings.findChildViewById(rootView, id);
      if (glTitle == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast runs only after all six lookups succeed, so a missing child is reported
      // before a wrong root type would be.
      return new FragmentLoginAgreementConfirmDialogBinding((ConstraintLayout) rootView, btnConfirm,
          cbLoginText, glTitle, ivClose, line1, tvTitle);
    }
    // id names the lookup that failed; getResourceName turns it into package:type/entry text for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
