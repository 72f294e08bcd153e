/*
 * Binds the item_login_phone layout to typed fields: a Button, an ImageView, a LinearLayout, five
 * TextViews and two nested bindings for sub-layouts. inflate builds the tree, and bind resolves
 * the ten children in field order. Each nested sub-tree is wrapped right after its own lookup and
 * before the next check. The immutable result belongs to the one root it was bound from, and
 * callers read both nested sub-trees through layoutPhone and layoutPsw.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

public final class ItemLoginPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ImageView cbLogin;

  @NonNull
  public final TextView cbLoginText;

  /**
   * Both layoutPhone and layoutPsw are nested bindings, so the sub-layouts' inner views are
   * reached through them instead of through fields on this class.
   */
  @NonNull
  public final LayoutPhoneInputBinding layoutPhone;

  @NonNull
  public final LayoutPswInputBinding layoutPsw;

  @NonNull
  public final LinearLayout llCheck;

  @NonNull
  public final TextView tvFindPsw;

  @NonNull
  public final TextView tvPhoneError;

  @NonNull
  public final TextView tvPswError;

  @NonNull
  public final TextView tvSms;

  private ItemLoginPhoneBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogin,
      @NonNull ImageView cbLogin, @NonNull TextView cbLoginText,
      @NonNull LayoutPhoneInputBinding layoutPhone, @NonNull LayoutPswInputBinding layoutPsw,
      @NonNull LinearLayout llCheck, @NonNull TextView tvFindPsw, @NonNull TextView tvPhoneError,
      @NonNull TextView tvPswError, @NonNull TextView tvSms) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.cbLogin = cbLogin;
    this.cbLoginText = cbLoginText;
    this.layoutPhone = layoutPhone;
    this.layoutPsw = layoutPsw;
    this.llCheck = llCheck;
    this.tvFindPsw = tvFindPsw;
    this.tvPhoneError = tvPhoneError;
    this.tvPswError = tvPswError;
    this.tvSms = tvSms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoginPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoginPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually below, so attachToParent set to true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_login_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoginPhoneBinding bind(@NonNull View rootView) {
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

      id = R.id.layout_phone;
      // Found as a plain View and wrapped by LayoutPhoneInputBinding.bind; an exception from that
      // call propagates directly and is not reported through missingId.
      View layoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhone == null) {
        break missingId;
      }
      LayoutPhoneInputBinding binding_layoutPhone = LayoutPhoneInputBinding.bind(layoutPhone);

      id = R.id.layout_psw;
      // Follows the same pattern as layout_phone; because the phone sub-tree is bound first, an
      // error from its bind is seen before any from the password one.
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

      id = R.id.tv_find_psw;
      TextView tvFindPsw = ViewBindings.findChildViewById(rootView, id);
      if (tvFindPsw == null) {
        break missingId;
      }

      id = R.id.tv_phone_error;
      TextView tvPhoneError = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneError == null) {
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

      // The cast requires a ConstraintLayout root, and both nested bindings are passed in place of
      // their raw views.
      return new ItemLoginPhoneBinding((ConstraintLayout) rootView, btnLogin, cbLogin, cbLoginText,
          binding_layoutPhone, binding_layoutPsw, llCheck, tvFindPsw, tvPhoneError, tvPswError,
          tvSms);
    }
    // If tv_phone_error were absent, every earlier lookup, including both nested binds, would
    // already have run, and the message would name tv_phone_error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
