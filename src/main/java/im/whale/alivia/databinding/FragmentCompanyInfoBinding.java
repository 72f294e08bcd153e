/*
 * Binds the fragment_company_info layout to typed final fields: two text inputs, a button, a back
 * image, a NestedScrollView, a plain View and sixteen TextViews. Either inflate method inflates
 * the layout and passes the root to bind. bind looks up all twenty-two child views in a fixed
 * order and only then calls the private constructor. A missing view stops the lookups and turns
 * into a NullPointerException naming it, so a binding that is returned has every field set.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

public final class FragmentCompanyInfoBinding implements ViewBinding {
  /**
   * The root itself is not looked up by id; bind receives it and casts it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCommit;

  @NonNull
  public final EditText etInputYourCompanyName;

  @NonNull
  public final EditText etInputYourName;

  @NonNull
  public final ImageView ivBack;

  /**
   * Declared as NestedScrollView, so the layout's scroll_view must be that class or a subclass for
   * bind to succeed.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvChooseCountry;

  @NonNull
  public final TextView tvChooseCountryError;

  @NonNull
  public final TextView tvChooseIndustryType;

  @NonNull
  public final TextView tvChooseJob;

  @NonNull
  public final TextView tvChooseResidence;

  @NonNull
  public final TextView tvChooseStaffSize;

  @NonNull
  public final TextView tvChooseYourScene;

  @NonNull
  public final TextView tvIndustryNameError;

  @NonNull
  public final TextView tvInputCompanyNameError;

  @NonNull
  public final TextView tvInputYourNameError;

  @NonNull
  public final TextView tvJobError;

  @NonNull
  public final TextView tvResidenceError;

  @NonNull
  public final TextView tvStaffSizeError;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvYourSceneError;

  /**
   * Typed only as View, so any widget class under v_choose_mask passes the lookup; only its
   * presence is checked.
   */
  @NonNull
  public final View vChooseMask;

  /**
   * Twenty-two of the twenty-three arguments are views whose order must line up with the return
   * statement in bind; sixteen are TextView, so a mismatched position compiles and binds the wrong
   * view to a field.
   */
  private FragmentCompanyInfoBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCommit,
      @NonNull EditText etInputYourCompanyName, @NonNull EditText etInputYourName,
      @NonNull ImageView ivBack, @NonNull NestedScrollView scrollView,
      @NonNull TextView tvChooseCountry, @NonNull TextView tvChooseCountryError,
      @NonNull TextView tvChooseIndustryType, @NonNull TextView tvChooseJob,
      @NonNull TextView tvChooseResidence, @NonNull TextView tvChooseStaffSize,
      @NonNull TextView tvChooseYourScene, @NonNull TextView tvIndustryNameError,
      @NonNull TextView tvInputCompanyNameError, @NonNull TextView tvInputYourNameError,
      @NonNull TextView tvJobError, @NonNull TextView tvResidenceError,
      @NonNull TextView tvStaffSizeError, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle,
      @NonNull TextView tvYourSceneError, @NonNull View vChooseMask) {
    this.rootView = rootView;
    this.btnCommit = btnCommit;
    this.etInputYourCompanyName = etInputYourCompanyName;
    this.etInputYourName = etInputYourName;
    this.ivBack = ivBack;
    this.scrollView = scrollView;
    this.tvChooseCountry = tvChooseCountry;
    this.tvChooseCountryError = tvChooseCountryError;
    this.tvChooseIndustryType = tvChooseIndustryType;
    this.tvChooseJob = tvChooseJob;
    this.tvChooseResidence = tvChooseResidence;
    this.tvChooseStaffSize = tvChooseStaffSize;
    this.tvChooseYourScene = tvChooseYourScene;
    this.tvIndustryNameError = tvIndustryNameError;
    this.tvInputCompanyNameError = tvInputCompanyNameError;
    this.tvInputYourNameError = tvInputYourNameError;
    this.tvJobError = tvJobError;
    this.tvResidenceError = tvResidenceError;
    this.tvStaffSizeError = tvStaffSizeError;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.tvYourSceneError = tvYourSceneError;
    this.vChooseMask = vChooseMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompanyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller is responsible for placing getRoot in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompanyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is wanted; the root is added below with addView
    // so the method can still return the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_company_info, parent, false);
    // Attaching requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompanyInfoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is reported below.
    int id;
    // Lookups follow field order, and id is overwritten before each one, which lets the code after
    // the block name the failed view without tracking extra state.
    missingId: {
      id = R.id.btnCommit;
      Button btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.et_input_your_company_name;
      EditText etInputYourCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (etInputYourCompanyName == null) {
        break missingId;
      }

      id = R.id.et_input_your_name;
      EditText etInputYourName = ViewBindings.findChildViewById(rootView, id);
      if (etInputYourName == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Example: if every view through scroll_view exists and tv_choose_country does not, the
      // checks stop here, none of the sixteen later lookups run, and the exception names
      // tv_choose_country.
      id = R.id.tv_choose_country;
      TextView tvChooseCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseCountry == null) {
        break missingId;
      }

      id = R.id.tv_choose_country_error;
      TextView tvChooseCountryError = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseCountryError == null) {
        break missingId;
      }

      id = R.id.tv_choose_industry_type;
      TextView tvChooseIndustryType = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseIndustryType == null) {
        break missingId;
      }

      id = R.id.tv_choose_job;
      TextView tvChooseJob = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseJob == null) {
        break missingId;
      }

      id = R.id.tv_choose_residence;
      TextView tvChooseResidence = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseResidence == null) {
        break missingId;
      }

      id = R.id.tv_choose_staff_size;
      TextView tvChooseStaffSize = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseStaffSize == null) {
        break missingId;
      }

      id = R.id.tv_choose_your_scene;
      TextView tvChooseYourScene = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseYourScene == null) {
        break missingId;
      }

      id = R.id.tv_industry_name_error;
      TextView tvIndustryNameError = ViewBindings.findChildViewById(rootView, id);
      if (tvIndustryNameError == null) {
        break missingId;
      }

      id = R.id.tv_input_company_name_error;
      TextView tvInputCompanyNameError = ViewBindings.findChildViewById(rootView, id);
      if (tvInputCompanyNameError == null) {
        break missingId;
      }

      id = R.id.tv_input_your_name_error;
      TextView tvInputYourNameError = ViewBindings.findChildViewById(rootView, id);
      if (tvInputYourNameError == null) {
        break missingId;
      }

      id = R.id.tv_job_error;
      TextView tvJobError = ViewBindings.findChildViewById(rootView, id);
      if (tvJobError == null) {
        break missingId;
      }

      id = R.id.tv_residence_error;
      TextView tvResidenceError = ViewBindings.findChildViewById(rootView, id);
      if (tvResidenceError == null) {
        break missingId;
      }

      id = R.id.tv_staff_size_error;
      TextView tvStaffSizeError = ViewBindings.findChildViewById(rootView, id);
      if (tvStaffSizeError == null) {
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

      id = R.id.tv_your_scene_error;
      TextView tvYourSceneError = ViewBindings.findChildViewById(rootView, id);
      if (tvYourSceneError == null) {
        break missingId;
      }

      id = R.id.v_choose_mask;
      // Checked last, so a layout missing only this view still runs all twenty-one earlier lookups
      // before failing.
      View vChooseMask = ViewBindings.findChildViewById(rootView, id);
      if (vChooseMask == null) {
        break missingId;
      }

      // The root is not type-checked until this cast; a root of another class fails with
      // ClassCastException even after all lookups passed.
      return new FragmentCompanyInfoBinding((ConstraintLayout) rootView, btnCommit,
          etInputYourCompanyName, etInputYourName, ivBack, scrollView, tvChooseCountry,
          tvChooseCountryError, tvChooseIndustryType, tvChooseJob, tvChooseResidence,
          tvChooseStaffSize, tvChooseYourScene, tvIndustryNameError, tvInputCompanyNameError,
          tvInputYourNameError, tvJobError, tvResidenceError, tvStaffSizeError, tvSubTitle,
          tvTitle, tvYourSceneError, vChooseMask);
    }
    // Resolves the numeric id held at the break into its package:id/entry name so the message
    // identifies the layout id instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name; for example, it ends in id/tv_title
    // when only the title view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
