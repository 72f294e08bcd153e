/*
 * Binds the layout_phone_input layout: a LinearLayout root with the etPhone EditText and the
 * tvCountryCode TextView. It can be inflated on its own, and FragmentSingUpBinding.bind also calls
 * bind here with the root of its included layout_phone view.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

/**
 * Binding for layout_phone_input.
 */
public final class LayoutPhoneInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final TextView tvCountryCode;

  private LayoutPhoneInputBinding(@NonNull LinearLayout rootView, @NonNull EditText etPhone,
      @NonNull TextView tvCountryCode) {
    this.rootView = rootView;
    this.etPhone = etPhone;
    this.tvCountryCode = tvCountryCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhoneInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhoneInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to derive the root's layout params; addView attaches it
    // afterwards when requested, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_phone_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhoneInputBinding bind(@NonNull View rootView) {
    int id;
    // et_phone is checked before tv_country_code. When one is missing, id still holds it and the
    // exception names that view, and that exception also passes up through any outer binding that
    // called this bind.
    missingId: {
      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.tv_country_code;
      TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      return new LayoutPhoneInputBinding((LinearLayout) rootView, etPhone, tvCountryCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
