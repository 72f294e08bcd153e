/*
 * Binds the fragment_company layout to typed final fields: four nested ConstraintLayouts, nine
 * ImageViews including the back image, and three TextViews. Both inflate methods inflate the
 * layout and route the root into bind. Only bind calls the private constructor, and only after all
 * sixteen lookups succeed. A caller therefore either gets an instance with every field non-null or
 * a NullPointerException naming the first view that could not be found.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

public final class FragmentCompanyBinding implements ViewBinding {
  /**
   * Returned by getRoot; every public field below is a view that bind found under this root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ConstraintLayout, so the view with this id in the layout must be one too, or bind
   * throws ClassCastException at the lookup.
   */
  @NonNull
  public final ConstraintLayout clCreateNewCompany;

  @NonNull
  public final ConstraintLayout clInputCompanyCode;

  @NonNull
  public final ConstraintLayout clJoinCompany;

  @NonNull
  public final ConstraintLayout clScanCompanyQrcode;

  /**
   * The eight numbered image fields are looked up by their own ids in the order 10, 11, then 3
   * through 8, which is also the order in which a missing one would be reported.
   */
  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; argument order must match the call in bind exactly, since most arguments share a type
   * and a swapped pair would still compile.
   */
  private FragmentCompanyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCreateNewCompany, @NonNull ConstraintLayout clInputCompanyCode,
      @NonNull ConstraintLayout clJoinCompany, @NonNull ConstraintLayout clScanCompanyQrcode,
      @NonNull ImageView imageView10, @NonNull ImageView imageView11, @NonNull ImageView imageView3,
      @NonNull ImageView imageView4, @NonNull ImageView imageView5, @NonNull ImageView imageView6,
      @NonNull ImageView imageView7, @NonNull ImageView imageView8, @NonNull ImageView ivBack,
      @NonNull TextView tvBack, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clCreateNewCompany = clCreateNewCompany;
    this.clInputCompanyCode = clInputCompanyCode;
    this.clJoinCompany = clJoinCompany;
    this.clScanCompanyQrcode = clScanCompanyQrcode;
    this.imageView10 = imageView10;
    this.imageView11 = imageView11;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.ivBack = ivBack;
    this.tvBack = tvBack;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching, when asked for, happens through addView below
    // so the method can still return the layout root itself.
    View root = inflater.inflate(R.layout.fragment_company, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompanyBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is reported below.
    int id;
    // Checks run in field order from clCreateNewCompany to tvTitle; a layout lacking several of
    // these views still reports only the earliest one in that order.
    missingId: {
      id = R.id.cl_create_new_company;
      ConstraintLayout clCreateNewCompany = ViewBindings.findChildViewById(rootView, id);
      if (clCreateNewCompany == null) {
        break missingId;
      }

      id = R.id.cl_input_company_code;
      ConstraintLayout clInputCompanyCode = ViewBindings.findChildViewById(rootView, id);
      if (clInputCompanyCode == null) {
        break missingId;
      }

      id = R.id.cl_join_company;
      ConstraintLayout clJoinCompany = ViewBindings.findChildViewById(rootView, id);
      if (clJoinCompany == null) {
        break missingId;
      }

      id = R.id.cl_scan_company_qrcode;
      ConstraintLayout clScanCompanyQrcode = ViewBindings.findChildViewById(rootView, id);
      if (clScanCompanyQrcode == null) {
        break missingId;
      }

      // Example: a layout with all four containers but no imageView10 breaks here, before
      // imageView11 is checked, with id equal to R.id.imageView10.
      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      // The back image and back text are looked up separately by their ids iv_back and tvBack, so
      // both must be present.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvBack;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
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

      // The ConstraintLayout cast fails with ClassCastException if the layout root is some other
      // ViewGroup, even after all sixteen lookups passed.
      return new FragmentCompanyBinding((ConstraintLayout) rootView, clCreateNewCompany,
          clInputCompanyCode, clJoinCompany, clScanCompanyQrcode, imageView10, imageView11,
          imageView3, imageView4, imageView5, imageView6, imageView7, imageView8, ivBack, tvBack,
          tvSubTitle, tvTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its package:id/entry
    // name so the message shows a readable id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
