/*
 * Binds the login input layout, covering the root ConstraintLayout and ten direct views. It also
 * covers three included layouts, each wrapped in its own binding: one phone input and two password
 * inputs of different binding types. inflate always routes through bind, which resolves the
 * thirteen ids in constructor order. bind wraps each included layout as soon as its root is found
 * and finally calls the private constructor.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

public final class FragmentLoginInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditText etInputFirst;

  /**
   * Group is a ConstraintLayout helper rather than a container; changing its visibility also
   * changes the views it references, which are listed in the layout, not here.
   */
  @NonNull
  public final Group groupFirst;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LayoutPhoneInputBinding layoutPhone;

  /**
   * layoutPsw1 and layoutPsw2 use different binding classes, LayoutPswInputBinding and
   * LayoutPswInput2Binding, so the two password inputs are not interchangeable.
   */
  @NonNull
  public final LayoutPswInputBinding layoutPsw1;

  @NonNull
  public final LayoutPswInput2Binding layoutPsw2;

  @NonNull
  public final TextView tvPhoneError;

  @NonNull
  public final TextView tvPswErrorFirst;

  @NonNull
  public final TextView tvPswErrorSecond;

  @NonNull
  public final TextView tvPswErrorThird;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentLoginInputBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogin,
      @NonNull EditText etInputFirst, @NonNull Group groupFirst, @NonNull ImageView ivBack,
      @NonNull LayoutPhoneInputBinding layoutPhone, @NonNull LayoutPswInputBinding layoutPsw1,
      @NonNull LayoutPswInput2Binding layoutPsw2, @NonNull TextView tvPhoneError,
      @NonNull TextView tvPswErrorFirst, @NonNull TextView tvPswErrorSecond,
      @NonNull TextView tvPswErrorThird, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etInputFirst = etInputFirst;
    this.groupFirst = groupFirst;
    this.ivBack = ivBack;
    this.layoutPhone = layoutPhone;
    this.layoutPsw1 = layoutPsw1;
    this.layoutPsw2 = layoutPsw2;
    this.tvPhoneError = tvPhoneError;
    this.tvPswErrorFirst = tvPswErrorFirst;
    this.tvPswErrorSecond = tvPswErrorSecond;
    this.tvPswErrorThird = tvPswErrorThird;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: the root's layout attributes get no parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned View as the layout's own root, which bind needs for its
    // child lookups and ConstraintLayout cast.
    View root = inflater.inflate(R.layout.fragment_login_input, parent, false);
    if (attachToParent) {
      // NullPointerException here if attachToParent is true with a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginInputBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // This id is btnLogin in camel case while the other ids use underscores; the lookup depends
      // on that exact resource name.
      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.et_input_first;
      EditText etInputFirst = ViewBindings.findChildViewById(rootView, id);
      if (etInputFirst == null) {
        break missingId;
      }

      id = R.id.group_first;
      Group groupFirst = ViewBindings.findChildViewById(rootView, id);
      if (groupFirst == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_phone;
      View layoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhone == null) {
        break missingId;
      }
      // The included root is bound immediately, before layout_psw_1 is looked up, so errors from
      // the nested bind come ahead of later missing-id checks.
      LayoutPhoneInputBinding binding_layoutPhone = LayoutPhoneInputBinding.bind(layoutPhone);

      id = R.id.layout_psw_1;
      View layoutPsw1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutPsw1 == null) {
        break missingId;
      }
      // Same pattern for the first password input; the raw View is not used after this and only
      // the nested binding is stored.
      LayoutPswInputBinding binding_layoutPsw1 = LayoutPswInputBinding.bind(layoutPsw1);

      id = R.id.layout_psw_2;
      View layoutPsw2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutPsw2 == null) {
        break missingId;
      }
      // The layout under layout_psw_2 is bound with LayoutPswInput2Binding, not
      // LayoutPswInputBinding.
      LayoutPswInput2Binding binding_layoutPsw2 = LayoutPswInput2Binding.bind(layoutPsw2);

      id = R.id.tv_phone_error;
      TextView tvPhoneError = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneError == null) {
        break missingId;
      }

      id = R.id.tv_psw_error_first;
      TextView tvPswErrorFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvPswErrorFirst == null) {
        break missingId;
      }

      id = R.id.tv_psw_error_second;
      TextView tvPswErrorSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvPswErrorSecond == null) {
        break missingId;
      }

      id = R.id.tv_psw_error_third;
      TextView tvPswErrorThird = ViewBindings.findChildViewById(rootView, id);
      if (tvPswErrorThird == null) {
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

      // Reached only when all thirteen lookups succeed; the ConstraintLayout cast of rootView is
      // the last step that can fail.
      return new FragmentLoginInputBinding((ConstraintLayout) rootView, btnLogin, etInputFirst,
          groupFirst, ivBack, binding_layoutPhone, binding_layoutPsw1, binding_layoutPsw2,
          tvPhoneError, tvPswErrorFirst, tvPswErrorSecond, tvPswErrorThird, tvSubTitle, tvTitle);
    }
    // id still holds the last value assigned before the break. For example, it holds
    // tv_psw_error_second if that view is absent even though every earlier one was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
