/*
 * Binds the bind-phone step layout, exposing the root ConstraintLayout, five direct views and the
 * included phone input as a nested LayoutPhoneInputBinding. Control runs from inflate to bind.
 * bind finds every child by id, wraps the included layout in its own binding, and only then builds
 * this object through the private constructor.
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

public final class FragmentLoginBindPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBindPhoneNext;

  @NonNull
  public final ImageView ivBack;

  /**
   * Holds a nested binding for the included layout rather than the included root View itself.
   */
  @NonNull
  public final LayoutPhoneInputBinding layoutPhone;

  @NonNull
  public final TextView tvPhoneError;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentLoginBindPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnBindPhoneNext, @NonNull ImageView ivBack,
      @NonNull LayoutPhoneInputBinding layoutPhone, @NonNull TextView tvPhoneError,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBindPhoneNext = btnBindPhoneNext;
    this.ivBack = ivBack;
    this.layoutPhone = layoutPhone;
    this.tvPhoneError = tvPhoneError;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding by hand keeps the returned view as the layout's
    // own root, so bind searches beneath it rather than beneath the parent.
    View root = inflater.inflate(R.layout.fragment_login_bind_phone, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBindPhoneBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_bind_phone_next;
      Button btnBindPhoneNext = ViewBindings.findChildViewById(rootView, id);
      if (btnBindPhoneNext == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_phone;
      // Fetched as a plain View because only its presence is checked here; typed access comes from
      // LayoutPhoneInputBinding.bind.
      View layoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhone == null) {
        break missingId;
      }
      // The nested bind runs before tv_phone_error is looked up, so anything it throws surfaces
      // ahead of a missing-view error for the later ids.
      LayoutPhoneInputBinding binding_layoutPhone = LayoutPhoneInputBinding.bind(layoutPhone);

      id = R.id.tv_phone_error;
      TextView tvPhoneError = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneError == null) {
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

      return new FragmentLoginBindPhoneBinding((ConstraintLayout) rootView, btnBindPhoneNext,
          ivBack, binding_layoutPhone, tvPhoneError, tvSubTitle, tvTitle);
    }
    // Only the first missing id is reported; once a lookup breaks out, later ids are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
