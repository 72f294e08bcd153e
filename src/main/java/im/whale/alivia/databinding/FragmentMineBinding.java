/*
 * Gives typed access to the fragment_mine layout, whose root is a NestedScrollView, and to
 * thirteen child views: a ConstraintLayout, a CardView, an ImageView, seven LinearLayouts and
 * three TextViews. Both inflate overloads funnel into bind, which resolves each child by id in a
 * fixed order. bind calls the private constructor only when every child is found, so no field of a
 * built binding is null. A missing view instead ends binding with a NullPointerException that
 * names its resource id.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

/**
 * Binding for fragment_mine.
 */
public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final CardView cvImg;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final LinearLayout llAbout;

  @NonNull
  public final LinearLayout llContactUs;

  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llLike;

  @NonNull
  public final LinearLayout llLogout;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final LinearLayout llSwitchLanguage;

  @NonNull
  public final TextView tvCompanyName;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSignOut;

  private FragmentMineBinding(@NonNull NestedScrollView rootView, @NonNull ConstraintLayout clTop,
      @NonNull CardView cvImg, @NonNull ImageView ivHead, @NonNull LinearLayout llAbout,
      @NonNull LinearLayout llContactUs, @NonNull LinearLayout llFeedback,
      @NonNull LinearLayout llLike, @NonNull LinearLayout llLogout, @NonNull LinearLayout llShare,
      @NonNull LinearLayout llSwitchLanguage, @NonNull TextView tvCompanyName,
      @NonNull TextView tvName, @NonNull TextView tvSignOut) {
    this.rootView = rootView;
    this.clTop = clTop;
    this.cvImg = cvImg;
    this.ivHead = ivHead;
    this.llAbout = llAbout;
    this.llContactUs = llContactUs;
    this.llFeedback = llFeedback;
    this.llLike = llLike;
    this.llLogout = llLogout;
    this.llShare = llShare;
    this.llSwitchLanguage = llSwitchLanguage;
    this.tvCompanyName = tvCompanyName;
    this.tvName = tvName;
    this.tvSignOut = tvSignOut;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout params from its
    // layout_ attributes, and the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens only through addView below, which
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    int id;
    // Thirteen lookups run in field order from cl_top to tv_sign_out. id is reassigned before each
    // one, so after a break it holds the first id that was not found, and later ids are never
    // checked.
    missingId: {
      id = R.id.cl_top;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.cv_img;
      CardView cvImg = ViewBindings.findChildViewById(rootView, id);
      if (cvImg == null) {
        break missingId;
      }

      id = R.id.iv_head;
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.ll_about;
      LinearLayout llAbout = ViewBindings.findChildViewById(rootView, id);
      if (llAbout == null) {
        break missingId;
      }

      id = R.id.ll_contact_us;
      LinearLayout llContactUs = ViewBindings.findChildViewById(rootView, id);
      if (llContactUs == null) {
        break missingId;
      }

      id = R.id.ll_feedback;
      LinearLayout llFeedback = ViewBindings.findChildViewById(rootView, id);
      if (llFeedback == null) {
        break missingId;
      }

      id = R.id.ll_like;
      LinearLayout llLike = ViewBindings.findChildViewById(rootView, id);
      if (llLike == null) {
        break missingId;
      }

      id = R.id.ll_logout;
      LinearLayout llLogout = ViewBindings.findChildViewById(rootView, id);
      if (llLogout == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.ll_switch_language;
      LinearLayout llSwitchLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llSwitchLanguage == null) {
        break missingId;
      }

      id = R.id.tv_company_name;
      TextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyName == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_sign_out;
      TextView tvSignOut = ViewBindings.findChildViewById(rootView, id);
      if (tvSignOut == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a NestedScrollView, matching getRoot's return
      // type; any other root type throws ClassCastException.
      return new FragmentMineBinding((NestedScrollView) rootView, clTop, cvImg, ivHead, llAbout,
          llContactUs, llFeedback, llLike, llLogout, llShare, llSwitchLanguage, tvCompanyName,
          tvName, tvSignOut);
    }
    // getResourceName yields a qualified name of the form package:id/entry, which is appended to
    // the exception message so the absent view can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
