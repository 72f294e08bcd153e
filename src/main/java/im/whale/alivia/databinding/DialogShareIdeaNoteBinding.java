/*
 * Binds the nine child views of the dialog_share_idea_note layout to public final fields under a
 * ConstraintLayout root. The children are six LinearLayouts, a title ConstraintLayout, an
 * ImageView and a TextView. Inflating goes through either inflate overload into bind, and bind may
 * also be called directly on an existing tree. bind checks the children in declaration order and
 * constructs the binding only when all are present.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

public final class DialogShareIdeaNoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llCopyLink;

  @NonNull
  public final LinearLayout llCopyText;

  @NonNull
  public final LinearLayout llGeneratePoster;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final LinearLayout llQuickRelease;

  @NonNull
  public final LinearLayout llShareOption;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind reaches this private constructor, passing views already known to be non-null.
   */
  private DialogShareIdeaNoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTitle, @NonNull ImageView ivClose,
      @NonNull LinearLayout llCopyLink, @NonNull LinearLayout llCopyText,
      @NonNull LinearLayout llGeneratePoster, @NonNull LinearLayout llMore,
      @NonNull LinearLayout llQuickRelease, @NonNull LinearLayout llShareOption,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.ivClose = ivClose;
    this.llCopyLink = llCopyLink;
    this.llCopyText = llCopyText;
    this.llGeneratePoster = llGeneratePoster;
    this.llMore = llMore;
    this.llQuickRelease = llQuickRelease;
    this.llShareOption = llShareOption;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareIdeaNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and not attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareIdeaNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root instead of the parent, which bind
    // needs. The parent, if any, only supplies layout params until the addView below, and that
    // call needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_share_idea_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareIdeaNoteBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by id.
    int id;
    // A failed lookup breaks out of this block with id set to the failing id, bypassing the
    // constructor.
    missingId: {
      id = R.id.cl_title;
      // A view found under cl_title that is not a ConstraintLayout fails the inferred cast with
      // ClassCastException rather than being treated as missing.
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_copy_link;
      LinearLayout llCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (llCopyLink == null) {
        break missingId;
      }

      id = R.id.ll_copy_text;
      LinearLayout llCopyText = ViewBindings.findChildViewById(rootView, id);
      if (llCopyText == null) {
        break missingId;
      }

      id = R.id.ll_generate_poster;
      LinearLayout llGeneratePoster = ViewBindings.findChildViewById(rootView, id);
      if (llGeneratePoster == null) {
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

      id = R.id.ll_share_option;
      LinearLayout llShareOption = ViewBindings.findChildViewById(rootView, id);
      if (llShareOption == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new DialogShareIdeaNoteBinding((ConstraintLayout) rootView, clTitle, ivClose,
          llCopyLink, llCopyText, llGeneratePoster, llMore, llQuickRelease, llShareOption, tvTitle);
    }
    // For example, if ll_copy_link is missing, the lookups stop after cl_title and iv_close
    // succeed, and the message ends with the resource name id/ll_copy_link.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
