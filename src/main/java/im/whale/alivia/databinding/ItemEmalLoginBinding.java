/*
 * Binds the item_emal_login layout to typed fields: a Button, an EditText, a ConstraintLayout
 * Group, a LinearLayout, an ImageView, five TextViews and one nested LayoutPswInputBinding.
 * inflate builds the tree, and bind resolves all eleven children in field order. The nested
 * sub-tree is wrapped in its own binding, so its inner views are read through layoutPsw rather
 * than through fields here. The result is immutable and belongs to the one root it was bound from.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

public final class ItemEmalLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ImageView cbLogin;

  @NonNull
  public final TextView cbLoginText;

  @NonNull
  public final EditText etEmail;

  /**
   * A ConstraintLayout Group holds no children of its own; it refers to other views by ID, so
   * visibility set on it is applied to those referenced views.
   */
  @NonNull
  public final Group groupEmail;

  /**
   * Holds a nested binding rather than a View; that sub-tree's children are read through the
   * binding's own fields instead of being looked up here.
   */
  @NonNull
  public final LayoutPswInputBinding layoutPsw;

  @NonNull
  public final LinearLayout llCheck;

  @NonNull
  public final TextView tvEmailError;

  @NonNull
  public final TextView tvFindPsw;

  @NonNull
  public final TextView tvPswError;

  @NonNull
  public final TextView tvSms;

  private ItemEmalLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogin,
      @NonNull ImageView cbLogin, @NonNull TextView cbLoginText, @NonNull EditText etEmail,
      @NonNull Group groupEmail, @NonNull LayoutPswInputBinding layoutPsw,
      @NonNull LinearLayout llCheck, @NonNull TextView tvEmailError, @NonNull TextView tvFindPsw,
      @NonNull TextView tvPswError, @NonNull TextView tvSms) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.cbLogin = cbLogin;
    this.cbLoginText = cbLoginText;
    this.etEmail = etEmail;
    this.groupEmail = groupEmail;
    this.layoutPsw = layoutPsw;
    this.llCheck = llCheck;
    this.tvEmailError = tvEmailError;
    this.tvFindPsw = tvFindPsw;
    this.tvPswError = tvPswError;
    this.tvSms = tvSms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmalLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmalLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so attachToParent set to true requires a non-null parent or
    // addView fails.
    View root = inflater.inflate(R.layout.item_emal_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmalLoginBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cbLogin;
      ImageView cbLogin = ViewBindings.findChildViewById(rootView, id);
      if (cbLogin == null) {
        break missingId;
      }

      id = R.id.cbLogin_text;
      TextView cbLoginText = ViewBindings.findChildViewById(rootView, id);
      if (cbLoginText == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.group_email;
      Group groupEmail = ViewBindings.findChildViewById(rootView, id);
      if (groupEmail == null) {
        break missingId;
      }

      id = R.id.layout_psw;
      // Looked up as a plain View and then passed to LayoutPswInputBinding.bind, which resolves
      // that sub-tree's own children; if that call throws, its exception leaves this method
      // unchanged instead of going through the missingId path.
      View layoutPsw = ViewBindings.findChildViewById(rootView, id);
      if (layoutPsw == null) {
        break missingId;
      }
      LayoutPswInputBinding binding_layoutPsw = LayoutPswInputBinding.bind(layoutPsw);

      id = R.id.ll_check;
      LinearLayout llCheck = ViewBindings.findChildViewById(rootView, id);
      if (llCheck == null) {
        break missingId;
      }

      id = R.id.tv_email_error;
      TextView tvEmailError = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailError == null) {
        break missingId;
      }

      id = R.id.tv_find_psw;
      TextView tvFindPsw = ViewBindings.findChildViewById(rootView, id);
      if (tvFindPsw == null) {
        break missingId;
      }

      id = R.id.tv_psw_error;
      TextView tvPswError = ViewBindings.findChildViewById(rootView, id);
      if (tvPswError == null) {
        break missingId;
      }

      id = R.id.tv_sms;
      TextView tvSms = ViewBindings.findChildViewById(rootView, id);
      if (tvSms == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, and the nested binding is passed in
      // place of the raw layout_psw view.
      return new ItemEmalLoginBinding((ConstraintLayout) rootView, btnLogin, cbLogin, cbLoginText,
          etEmail, groupEmail, binding_layoutPsw, llCheck, tvEmailError, tvFindPsw, tvPswError,
          tvSms);
    }
    // If et_email were absent, id would still be R.id.et_email here, so the message names that
    // entry and no later lookup has run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
