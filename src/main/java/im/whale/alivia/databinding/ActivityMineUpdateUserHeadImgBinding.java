/*
 * Holds typed references to the back icon, the image view and the change text view of the
 * activity_mine_update_user_head_img layout. inflate creates the tree and delegates to bind, which
 * resolves the three IDs in order. bind then returns a new instance or throws with the resource
 * name of the first missing ID.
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
 * Binding for activity_mine_update_user_head_img.
 */
public final class ActivityMineUpdateUserHeadImgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final TextView tvChange;

  private ActivityMineUpdateUserHeadImgBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivImg, @NonNull TextView tvChange) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivImg = ivImg;
    this.tvChange = tvChange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineUpdateUserHeadImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineUpdateUserHeadImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the parent's layout parameters without attaching
    // yet. The explicit addView below then requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mine_update_user_head_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineUpdateUserHeadImgBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the most recent lookup, so breaking out of this block leaves it pointing at
    // the missing view. For example, when iv_back and iv_img exist but tv_change does not, the
    // message names tv_change.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_img;
      // If the view under this ID is not an ImageView, the implicit cast from the generic lookup
      // throws ClassCastException instead of the missing-ID exception.
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.tv_change;
      TextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type raises ClassCastException.
      return new ActivityMineUpdateUserHeadImgBinding((LinearLayout) rootView, ivBack, ivImg,
          tvChange);
    }
    // Converts the integer ID to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
