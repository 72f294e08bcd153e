/*
 * Binds the item_draw_result layout into typed final fields: a CardView, an ImageView, two
 * TextViews and a plain View. inflate creates the tree and bind resolves all five children in one
 * pass, throwing if any is absent. The returned object is immutable and tied to the root it was
 * bound from, so it is kept alongside that view rather than rebuilt.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

public final class ItemDrawResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvImg;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final TextView tvFlow;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed only as View, so callers get the base View API for v_select and no widget-specific
   * methods.
   */
  @NonNull
  public final View vSelect;

  private ItemDrawResultBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvImg,
      @NonNull ImageView ivImg, @NonNull TextView tvFlow, @NonNull TextView tvTitle,
      @NonNull View vSelect) {
    this.rootView = rootView;
    this.cvImg = cvImg;
    this.ivImg = ivImg;
    this.tvFlow = tvFlow;
    this.tvTitle = tvTitle;
    this.vSelect = vSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDrawResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDrawResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView step below, which runs only when attachToParent is true and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_draw_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDrawResultBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.cv_img;
      CardView cvImg = ViewBindings.findChildViewById(rootView, id);
      if (cvImg == null) {
        break missingId;
      }

      id = R.id.iv_img;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.tv_flow;
      TextView tvFlow = ViewBindings.findChildViewById(rootView, id);
      if (tvFlow == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Checks run in field order, so if both tv_title and v_select are absent, only tv_title is
      // named in the exception and v_select is never searched.
      id = R.id.v_select;
      View vSelect = ViewBindings.findChildViewById(rootView, id);
      if (vSelect == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // before a binding is built.
      return new ItemDrawResultBinding((ConstraintLayout) rootView, cvImg, ivImg, tvFlow, tvTitle,
          vSelect);
    }
    // id still holds the ID that failed, and getResourceName turns it into a readable
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
