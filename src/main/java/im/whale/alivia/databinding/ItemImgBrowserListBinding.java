/*
 * Binds the item_img_browser_list layout, exposing a PhotoView from the chrisbanes photoview
 * library and an ImageView as final fields. inflate builds the tree, and bind resolves both
 * children once. The returned object is immutable and belongs to the root it was bound from.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;

import im.whale.alivia.R;

public final class ItemImgBrowserListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as PhotoView, so the generic lookup in bind returns iv_img as a PhotoView; a view of
   * another class at that ID would fail with ClassCastException at the assignment.
   */
  @NonNull
  public final PhotoView ivImg;

  @NonNull
  public final ImageView ivPlay;

  private ItemImgBrowserListBinding(@NonNull ConstraintLayout rootView, @NonNull PhotoView ivImg,
      @NonNull ImageView ivPlay) {
    this.rootView = rootView;
    this.ivImg = ivImg;
    this.ivPlay = ivPlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImgBrowserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImgBrowserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does so only when asked, and then parent must
    // be non-null.
    View root = inflater.inflate(R.layout.item_img_browser_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImgBrowserListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.iv_img;
      PhotoView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      // Reaching here means both lookups succeeded; the root must still be a ConstraintLayout or
      // the cast throws.
      return new ItemImgBrowserListBinding((ConstraintLayout) rootView, ivImg, ivPlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
