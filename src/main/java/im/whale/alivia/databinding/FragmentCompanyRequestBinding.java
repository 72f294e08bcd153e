/*
 * Binds the company-request result layout to typed references for its button, image and two text
 * views. inflate loads the layout and optionally attaches it, and then bind resolves each child by
 * id in a fixed order. bind throws naming the first child that is absent. No state exists beyond
 * the references, which are all non-null once built.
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

public final class FragmentCompanyRequestBinding implements ViewBinding {
  /**
   * Layout root, cast to ConstraintLayout in bind; a root of another class fails there with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled only through bind after a null check, since the constructor is private.
   */
  @NonNull
  public final Button btnBack;

  @NonNull
  public final ImageView ivRequestResult;

  @NonNull
  public final TextView tvRequestResult;

  @NonNull
  public final TextView tvRequestSubtitle;

  private FragmentCompanyRequestBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBack,
      @NonNull ImageView ivRequestResult, @NonNull TextView tvRequestResult,
      @NonNull TextView tvRequestSubtitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.ivRequestResult = ivRequestResult;
    this.tvRequestResult = tvRequestResult;
    this.tvRequestSubtitle = tvRequestSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompanyRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompanyRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root even when a
    // parent is given; the parent then only provides layout params.
    View root = inflater.inflate(R.layout.fragment_company_request, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent makes addView throw, so callers must pass a parent
      // in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompanyRequestBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Order matters only for reporting: when several views are absent, the earliest lookup among
    // them decides which id appears in the message.
    missingId: {
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.iv_request_result;
      ImageView ivRequestResult = ViewBindings.findChildViewById(rootView, id);
      if (ivRequestResult == null) {
        break missingId;
      }

      id = R.id.tv_request_result;
      TextView tvRequestResult = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestResult == null) {
        break missingId;
      }

      id = R.id.tv_request_subtitle;
      TextView tvRequestSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestSubtitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded, so the constructor never sees null.
      return new FragmentCompanyRequestBinding((ConstraintLayout) rootView, btnBack,
          ivRequestResult, tvRequestResult, tvRequestSubtitle);
    }
    // For example, a missing tv_request_subtitle leaves that id in id, and the message ends in
    // id/tv_request_subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
