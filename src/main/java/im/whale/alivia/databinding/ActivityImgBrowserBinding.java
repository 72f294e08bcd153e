/*
 * Binds activity_img_browser, whose root is a ConstraintLayout, to seven required children: a
 * FragmentContainerView, two ImageViews, a RecyclerView, a nested ConstraintLayout and two
 * TextViews. inflate builds the view tree and hands it to bind. bind checks each child in
 * declaration order and builds the binding only when all seven exist; otherwise it throws naming
 * the first absent ID.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

public final class ActivityImgBrowserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds only the container view; no fragment inside it is reachable through this binding.
   */
  @NonNull
  public final FragmentContainerView fragmentContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ConstraintLayout llTop;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only caller, and it calls this only once every child reference is
   * non-null.
   */
  private ActivityImgBrowserBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContent, @NonNull ImageView ivBack,
      @NonNull ImageView ivDelete, @NonNull RecyclerView list, @NonNull ConstraintLayout llTop,
      @NonNull TextView tvIndex, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.fragmentContent = fragmentContent;
    this.ivBack = ivBack;
    this.ivDelete = ivDelete;
    this.list = list;
    this.llTop = llTop;
    this.tvIndex = tvIndex;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImgBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Returns the binding for the inflated layout root, since inflation does not attach. With
   * attachToParent true a null parent makes addView throw NullPointerException; with false, the
   * caller must add getRoot() somewhere.
   */
  @NonNull
  public static ActivityImgBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_img_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each child must exist beneath rootView with the declared class. A lookup that returns null
   * breaks out of the block at once, and the children after it are not looked up.
   */
  @NonNull
  public static ActivityImgBrowserBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.fragment_content;
      FragmentContainerView fragmentContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContent == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.ll_top;
      ConstraintLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.tv_index;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a ConstraintLayout throws ClassCastException
      // only after all seven children were found.
      return new ActivityImgBrowserBinding((ConstraintLayout) rootView, fragmentContent, ivBack,
          ivDelete, list, llTop, tvIndex, tvTitle);
    }
    // Runs only after a break; if list is absent, for example, the message ends in id/list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
