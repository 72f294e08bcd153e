/*
 * View binding for activity_login_leave_form. It holds typed references to the five text fields,
 * the industry row and label, the two tip texts, the back image and the commit button. inflate
 * builds the layout and passes the root to bind. bind looks up each required child by id in a
 * fixed order and builds the binding only when every lookup succeeds. The first missing id ends
 * the search and is reported by its resource name.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.common.widget.CommonButton;

import im.whale.alivia.R;

/**
 * Binding for activity_login_leave_form.
 */
public final class ActivityLoginLeaveFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonButton btCommit;

  @NonNull
  public final EditText etCompany;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPosition;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llIndustry;

  @NonNull
  public final TextView tvEmailTip;

  @NonNull
  public final TextView tvIndustry;

  @NonNull
  public final TextView tvMobileTip;

  /**
   * Private, so instances come only from bind, which passes only non-null views.
   */
  private ActivityLoginLeaveFormBinding(@NonNull LinearLayout rootView,
      @NonNull CommonButton btCommit, @NonNull EditText etCompany, @NonNull EditText etEmail,
      @NonNull EditText etMobile, @NonNull EditText etName, @NonNull EditText etPosition,
      @NonNull ImageView ivBack, @NonNull LinearLayout llIndustry, @NonNull TextView tvEmailTip,
      @NonNull TextView tvIndustry, @NonNull TextView tvMobileTip) {
    this.rootView = rootView;
    this.btCommit = btCommit;
    this.etCompany = etCompany;
    this.etEmail = etEmail;
    this.etMobile = etMobile;
    this.etName = etName;
    this.etPosition = etPosition;
    this.ivBack = ivBack;
    this.llIndustry = llIndustry;
    this.tvEmailTip = tvEmailTip;
    this.tvIndustry = tvIndustry;
    this.tvMobileTip = tvMobileTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginLeaveFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginLeaveFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent only supplies layout params; attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_login_leave_form, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginLeaveFormBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the code after the labeled block can name
    // whichever view was missing.
    int id;
    // Labeled block: each failed lookup breaks out to the error path below, skipping the
    // constructor.
    missingId: {
      id = R.id.bt_commit;
      // findChildViewById searches the root's children and their descendants. Its result is cast
      // to the declared type, so a view of another type carrying this id fails with
      // ClassCastException.
      CommonButton btCommit = ViewBindings.findChildViewById(rootView, id);
      if (btCommit == null) {
        break missingId;
      }

      id = R.id.et_company;
      EditText etCompany = ViewBindings.findChildViewById(rootView, id);
      if (etCompany == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_mobile;
      EditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_position;
      EditText etPosition = ViewBindings.findChildViewById(rootView, id);
      if (etPosition == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_industry;
      LinearLayout llIndustry = ViewBindings.findChildViewById(rootView, id);
      if (llIndustry == null) {
        break missingId;
      }

      id = R.id.tv_email_tip;
      TextView tvEmailTip = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailTip == null) {
        break missingId;
      }

      id = R.id.tv_industry;
      TextView tvIndustry = ViewBindings.findChildViewById(rootView, id);
      if (tvIndustry == null) {
        break missingId;
      }

      id = R.id.tv_mobile_tip;
      TextView tvMobileTip = ViewBindings.findChildViewById(rootView, id);
      if (tvMobileTip == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The root is cast to LinearLayout, so a
      // layout with another root type fails here.
      return new ActivityLoginLeaveFormBinding((LinearLayout) rootView, btCommit, etCompany,
          etEmail, etMobile, etName, etPosition, ivBack, llIndustry, tvEmailTip, tvIndustry,
          tvMobileTip);
    }
    // Example: if et_email is absent, id still holds R.id.et_email, and the message shows that
    // resource's full name in the package:id/et_email form.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException instead of leaving a null field in the
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
