/*
 * View binding for activity_mine_contact_us. It holds the back image, the email and mobile rows,
 * and their two text views. inflate builds the layout and passes the root to bind. bind looks up
 * the five children in a fixed order and builds the binding only when every one is present; the
 * first missing id stops the search and is reported by resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

/**
 * Binding for activity_mine_contact_us.
 */
public final class ActivityMineContactUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llEmail;

  @NonNull
  public final LinearLayout llMobile;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvMobile;

  /**
   * Private, so instances come only from bind, which passes only non-null views.
   */
  private ActivityMineContactUsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llEmail, @NonNull LinearLayout llMobile, @NonNull TextView tvEmail,
      @NonNull TextView tvMobile) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llEmail = llEmail;
    this.llMobile = llMobile;
    this.tvEmail = tvEmail;
    this.tvMobile = tvMobile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent only supplies layout params; attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_mine_contact_us, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineContactUsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so the error path can name whichever view was missing.
    int id;
    // Labeled block: each failed lookup breaks out to the error path below, skipping the
    // constructor.
    missingId: {
      id = R.id.iv_back;
      // The result is cast to the declared type, so a view of another type with this id fails with
      // ClassCastException.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_email;
      LinearLayout llEmail = ViewBindings.findChildViewById(rootView, id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.ll_mobile;
      LinearLayout llMobile = ViewBindings.findChildViewById(rootView, id);
      if (llMobile == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_mobile;
      TextView tvMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvMobile == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The root is cast to LinearLayout, so a layout
      // with another root type fails here.
      return new ActivityMineContactUsBinding((LinearLayout) rootView, ivBack, llEmail, llMobile,
          tvEmail, tvMobile);
    }
    // Example: if tv_email is absent while the rows exist, id still holds R.id.tv_email, and the
    // message shows its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException instead of leaving a null field in the
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
