/*
 * Binds the dialog_draw_img_share layout: a LinearLayout root holding the ivBack ImageView and the
 * llMore and llQuickRelease LinearLayouts. inflate builds the view tree and hands it to bind. bind
 * resolves the three children in a fixed order and constructs the binding only when all are
 * present. getRoot returns the root view.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

/**
 * Binding for dialog_draw_img_share.
 */
public final class DialogDrawImgShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final LinearLayout llQuickRelease;

  private DialogDrawImgShareBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llMore, @NonNull LinearLayout llQuickRelease) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llMore = llMore;
    this.llQuickRelease = llQuickRelease;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDrawImgShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDrawImgShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without adding it; the manual addView then attaches it only on request.
    View root = inflater.inflate(R.layout.dialog_draw_img_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDrawImgShareBinding bind(@NonNull View rootView) {
    int id;
    // Checks run iv_back, ll_more, ll_quick_release; the first null breaks out with id still
    // naming it, and getResourceName turns that id into a readable name for the exception.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_more;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.ll_quick_release;
      LinearLayout llQuickRelease = ViewBindings.findChildViewById(rootView, id);
      if (llQuickRelease == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root view type fails here
      // with a ClassCastException.
      return new DialogDrawImgShareBinding((LinearLayout) rootView, ivBack, llMore, llQuickRelease);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
