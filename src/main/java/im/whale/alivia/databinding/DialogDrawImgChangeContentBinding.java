/*
 * Holds typed references to the content edit field, the back icon and the confirm text view of the
 * dialog_draw_img_change_content layout, whose root is a LinearLayout. Both inflate overloads end
 * in bind. bind resolves et_content, iv_back and tv_confirm in that order and builds the instance
 * only when all three are present.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

/**
 * Binding for dialog_draw_img_change_content.
 */
public final class DialogDrawImgChangeContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Exposed directly, so callers read and set the edited content on the EditText; no separate copy
   * is held here.
   */
  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvConfirm;

  private DialogDrawImgChangeContentBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etContent, @NonNull ImageView ivBack, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.ivBack = ivBack;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDrawImgChangeContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDrawImgChangeContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters. The explicit addView below dereferences
    // parent, so it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_draw_img_change_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDrawImgChangeContentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so the value left after a break is the ID that was missing.
    // For example, if et_content and iv_back resolve but tv_confirm does not, the message names
    // tv_confirm.
    missingId: {
      id = R.id.et_content;
      // The generic lookup result is cast implicitly, so a view with this ID that is not an
      // EditText throws ClassCastException here.
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout with another root type raises
      // ClassCastException.
      return new DialogDrawImgChangeContentBinding((LinearLayout) rootView, etContent, ivBack,
          tvConfirm);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
