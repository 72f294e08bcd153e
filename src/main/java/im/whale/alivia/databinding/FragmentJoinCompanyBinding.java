/*
 * Wraps the join-company status layout so callers get its root ConstraintLayout and five child
 * views as typed, non-null fields. Callers go through one of the inflate methods or through bind.
 * inflate builds the view tree and always ends in bind, which looks up every child by id before
 * the private constructor stores them. The fields are final, so a binding keeps referring to the
 * views found at bind time.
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

public final class FragmentJoinCompanyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnJoinCompanyStatusEnter;

  @NonNull
  public final TextView btnLogout;

  @NonNull
  public final ImageView ivJoinCompanyStatusIcon;

  @NonNull
  public final TextView tvJoinCompanyStatusMsg;

  @NonNull
  public final TextView tvJoinCompanyStatusTitle;

  private FragmentJoinCompanyBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnJoinCompanyStatusEnter, @NonNull TextView btnLogout,
      @NonNull ImageView ivJoinCompanyStatusIcon, @NonNull TextView tvJoinCompanyStatusMsg,
      @NonNull TextView tvJoinCompanyStatusTitle) {
    this.rootView = rootView;
    this.btnJoinCompanyStatusEnter = btnJoinCompanyStatusEnter;
    this.btnLogout = btnLogout;
    this.ivJoinCompanyStatusIcon = ivJoinCompanyStatusIcon;
    this.tvJoinCompanyStatusMsg = tvJoinCompanyStatusMsg;
    this.tvJoinCompanyStatusTitle = tvJoinCompanyStatusTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJoinCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJoinCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true: the parent only supplies
    // layout params, and attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_join_company, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJoinCompanyBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_join_company_status_enter;
      // findChildViewById searches beneath rootView, not rootView itself. Its result is cast to
      // the declared type, so a view with this id but of another class fails with
      // ClassCastException instead of reaching the missing-id branch.
      Button btnJoinCompanyStatusEnter = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinCompanyStatusEnter == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      TextView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.iv_join_company_status_icon;
      ImageView ivJoinCompanyStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivJoinCompanyStatusIcon == null) {
        break missingId;
      }

      id = R.id.tv_join_company_status_msg;
      TextView tvJoinCompanyStatusMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinCompanyStatusMsg == null) {
        break missingId;
      }

      id = R.id.tv_join_company_status_title;
      TextView tvJoinCompanyStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinCompanyStatusTitle == null) {
        break missingId;
      }

      return new FragmentJoinCompanyBinding((ConstraintLayout) rootView,
          btnJoinCompanyStatusEnter, btnLogout, ivJoinCompanyStatusIcon, tvJoinCompanyStatusMsg,
          tvJoinCompanyStatusTitle);
    }
    // Reached only via break, with id still holding the failing lookup's id. For example, a
    // missing btn_logout gives a message ending in a name like package:id/btn_logout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
