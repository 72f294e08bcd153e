/*
 * Binds the views of the fragment_appid layout to typed final fields: a button, a text input, two
 * images, a linear container and three text views. Callers either inflate the layout through one
 * of the two inflate methods or pass an already inflated root to bind. Both paths end in bind,
 * which looks up each view by id and builds an instance only when all of them are found. An
 * instance holds only these view references and keeps no other state.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

public final class FragmentAppidBinding implements ViewBinding {
  /**
   * Exposed through getRoot; it is the same view that was passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final EditText etCompanyPrivateInfo;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivScanCompanySlug;

  @NonNull
  public final LinearLayout llCompanyPrivateInfo;

  @NonNull
  public final TextView tvCompanyInfoError;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to get an instance, and each argument has already passed its
   * null check there.
   */
  private FragmentAppidBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNext,
      @NonNull EditText etCompanyPrivateInfo, @NonNull ImageView ivBack,
      @NonNull ImageView ivScanCompanySlug, @NonNull LinearLayout llCompanyPrivateInfo,
      @NonNull TextView tvCompanyInfoError, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etCompanyPrivateInfo = etCompanyPrivateInfo;
    this.ivBack = ivBack;
    this.ivScanCompanySlug = ivScanCompanySlug;
    this.llCompanyPrivateInfo = llCompanyPrivateInfo;
    this.tvCompanyInfoError = tvCompanyInfoError;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppidBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no parent layout params and the
    // caller must place it in a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params for the
    // root, and addView then attaches it, so the returned root is the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.fragment_appid, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppidBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is reported below.
    int id;
    // The id is assigned before each search, so when a lookup fails the code after the block knows
    // which view was missing without any extra flag.
    missingId: {
      id = R.id.btnNext;
      // findChildViewById is generic, so the assignment sets the result type; a view of another
      // class under this id fails with ClassCastException rather than returning null.
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.et_company_private_info;
      EditText etCompanyPrivateInfo = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyPrivateInfo == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_scan_company_slug;
      ImageView ivScanCompanySlug = ViewBindings.findChildViewById(rootView, id);
      if (ivScanCompanySlug == null) {
        break missingId;
      }

      id = R.id.ll_company_private_info;
      LinearLayout llCompanyPrivateInfo = ViewBindings.findChildViewById(rootView, id);
      if (llCompanyPrivateInfo == null) {
        break missingId;
      }

      id = R.id.tv_company_info_error;
      TextView tvCompanyInfoError = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyInfoError == null) {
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

      // The cast requires the inflated root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentAppidBinding((ConstraintLayout) rootView, btnNext, etCompanyPrivateInfo,
          ivBack, ivScanCompanySlug, llCompanyPrivateInfo, tvCompanyInfoError, tvSubTitle, tvTitle);
    }
    // Example: if btnNext is found but et_company_private_info is not, id still holds
    // R.id.et_company_private_info and the message ends with its resource name in package:id/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
