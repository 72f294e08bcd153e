/*
 * Binds the fragment_sing_up layout, rooted at a ConstraintLayout, to fifteen typed fields. One of
 * them, layoutPhone, is a LayoutPhoneInputBinding for an included layout rather than a plain view.
 * inflate passes the inflated tree to bind, which resolves the children in a fixed order and
 * delegates the included layout to LayoutPhoneInputBinding.bind. Only then does bind build the
 * binding; a view that cannot be found stops binding with a NullPointerException naming its id.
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

/**
 * Binding for fragment_sing_up.
 */
public final class FragmentSingUpBinding implements ViewBinding {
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
   * A ConstraintLayout Group is a helper that refers to other views by id; setting its visibility
   * changes those views together, and it is bound here like any other child.
   */
  @NonNull
  public final Group groupEmail;

  @NonNull
  public final ImageView ivBack;

  /**
   * Holds a nested binding rather than a view; the included layout's root is reached through
   * layoutPhone.getRoot().
   */
  @NonNull
  public final LayoutPhoneInputBinding layoutPhone;

  @NonNull
  public final LinearLayout llCheck;

  @NonNull
  public final LinearLayout llToLogin;

  @NonNull
  public final LinearLayout llTopBar;

  @NonNull
  public final TextView tvEmailError;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvPhoneError;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so an instance can only come from inflate or bind, and both reach here only after all
   * sixteen references are resolved.
   */
  private FragmentSingUpBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogin,
      @NonNull ImageView cbLogin, @NonNull TextView cbLoginText, @NonNull EditText etEmail,
      @NonNull Group groupEmail, @NonNull ImageView ivBack,
      @NonNull LayoutPhoneInputBinding layoutPhone, @NonNull LinearLayout llCheck,
      @NonNull LinearLayout llToLogin, @NonNull LinearLayout llTopBar,
      @NonNull TextView tvEmailError, @NonNull TextView tvLogin, @NonNull TextView tvPhoneError,
      @NonNull TextView tvTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.cbLogin = cbLogin;
    this.cbLoginText = cbLoginText;
    this.etEmail = etEmail;
    this.groupEmail = groupEmail;
    this.ivBack = ivBack;
    this.layoutPhone = layoutPhone;
    this.llCheck = llCheck;
    this.llToLogin = llToLogin;
    this.llTopBar = llTopBar;
    this.tvEmailError = tvEmailError;
    this.tvLogin = tvLogin;
    this.tvPhoneError = tvPhoneError;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root's layout params come from parent when one is given. The view is attached only by
    // the addView call below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sing_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingUpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, btnLogin first and tv_title last; id always names the lookup
      // in progress, so a break reports the earliest absent view.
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

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_phone;
      // layout_phone is fetched as a plain View because it is the root of an included layout, then
      // handed to LayoutPhoneInputBinding.bind.
      View layoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhone == null) {
        break missingId;
      }
      // This nested bind throws its own NullPointerException, naming et_phone or tv_country_code,
      // if the included layout lacks one of them; in that case the outer checks after this point
      // never run.
      LayoutPhoneInputBinding binding_layoutPhone = LayoutPhoneInputBinding.bind(layoutPhone);

      id = R.id.ll_check;
      LinearLayout llCheck = ViewBindings.findChildViewById(rootView, id);
      if (llCheck == null) {
        break missingId;
      }

      id = R.id.ll_to_login;
      LinearLayout llToLogin = ViewBindings.findChildViewById(rootView, id);
      if (llToLogin == null) {
        break missingId;
      }

      id = R.id.ll_top_bar;
      LinearLayout llTopBar = ViewBindings.findChildViewById(rootView, id);
      if (llTopBar == null) {
        break missingId;
      }

      id = R.id.tv_email_error;
      TextView tvEmailError = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailError == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_phone_error;
      TextView tvPhoneError = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneError == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; the constructor stores the
      // nested binding, not the raw layout_phone view.
      return new FragmentSingUpBinding((ConstraintLayout) rootView, btnLogin, cbLogin, cbLoginText,
          etEmail, groupEmail, ivBack, binding_layoutPhone, llCheck, llToLogin, llTopBar,
          tvEmailError, tvLogin, tvPhoneError, tvTips, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
