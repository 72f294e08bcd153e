/*
 * Binds the item_idea_note layout, which holds three inner ConstraintLayouts alongside two
 * ImageViews and three TextViews, into final typed fields. inflate creates the tree, and bind
 * resolves all eight children in one pass, failing on the first one that is absent. The resulting
 * object is immutable and only valid for the root it was bound to.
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

public final class ItemIdeaNoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * clContainer, clImage and clUpdateTime share rootView's type but are separate views; getRoot
   * returns the outer layout, not any of these.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout clImage;

  @NonNull
  public final ConstraintLayout clUpdateTime;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivUpdateTime;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpdateTime;

  private ItemIdeaNoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ConstraintLayout clImage,
      @NonNull ConstraintLayout clUpdateTime, @NonNull ImageView ivImage,
      @NonNull ImageView ivUpdateTime, @NonNull TextView tvContent, @NonNull TextView tvTitle,
      @NonNull TextView tvUpdateTime) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.clImage = clImage;
    this.clUpdateTime = clUpdateTime;
    this.ivImage = ivImage;
    this.ivUpdateTime = ivUpdateTime;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.tvUpdateTime = tvUpdateTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIdeaNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIdeaNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens by hand in the next step, so attachToParent set to true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_idea_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIdeaNoteBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    // findChildViewById searches rootView's descendants but never rootView itself, so none of
    // these IDs can resolve to the outer layout.
    missingId: {
      id = R.id.cl_container;
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.cl_image;
      ConstraintLayout clImage = ViewBindings.findChildViewById(rootView, id);
      if (clImage == null) {
        break missingId;
      }

      id = R.id.cl_update_time;
      ConstraintLayout clUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (clUpdateTime == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_update_time;
      ImageView ivUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdateTime == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is the last check, so reaching it means the seven earlier lookups all succeeded, and
      // a failure here names tv_update_time.
      id = R.id.tv_update_time;
      TextView tvUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, and the arguments follow the constructor's
      // parameter order, which matches the field order.
      return new ItemIdeaNoteBinding((ConstraintLayout) rootView, clContainer, clImage,
          clUpdateTime, ivImage, ivUpdateTime, tvContent, tvTitle, tvUpdateTime);
    }
    // id holds the ID that was being searched when the break fired, and getResourceName converts
    // it to a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
