/*
 * Binds the activity_idea_note layout, a LinearLayout root with four required children: a
 * FrameLayout container, two ImageViews and a plain View. inflate builds the view tree, and bind
 * resolves each child in order, throwing on the first one it cannot find.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

public final class ActivityIdeaNoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the container itself is bound; bind adds nothing to it.
   */
  @NonNull
  public final FrameLayout isdWebFragmentContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivShare;

  /**
   * Declared as View, so a view of any class under v_status_bar satisfies bind; binding fails only
   * if the view is absent.
   */
  @NonNull
  public final View vStatusBar;

  private ActivityIdeaNoteBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout isdWebFragmentContainer, @NonNull ImageView ivBack,
      @NonNull ImageView ivShare, @NonNull View vStatusBar) {
    this.rootView = rootView;
    this.isdWebFragmentContainer = isdWebFragmentContainer;
    this.ivBack = ivBack;
    this.ivShare = ivShare;
    this.vStatusBar = vStatusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIdeaNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Returns the binding for the new layout root, not the parent, because inflation does not
   * attach. attachToParent true needs a non-null parent, or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityIdeaNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_idea_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdeaNoteBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.isd_web_fragment_container;
      FrameLayout isdWebFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (isdWebFragmentContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.v_status_bar;
      View vStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (vStatusBar == null) {
        break missingId;
      }

      return new ActivityIdeaNoteBinding((LinearLayout) rootView, isdWebFragmentContainer, ivBack,
          ivShare, vStatusBar);
    }
    // Reached only after a break, when id names the missing child; for example, an absent iv_share
    // gives a message ending in id/iv_share.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
