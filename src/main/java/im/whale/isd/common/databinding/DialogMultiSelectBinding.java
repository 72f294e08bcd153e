/*
 * Binds dialog_multi_select: a LinearLayout root with a checkbox, an empty-state text, clear and
 * close icons, a RecyclerView list, and confirm and title texts. Both inflate overloads inflate
 * the layout and pass the root to bind, and bind can also be called on an already inflated view.
 * All seven children are required. bind resolves them once into final fields and throws if any one
 * of them is absent.
 */
package im.whale.isd.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.isd.common.R;

/**
 * Binding for dialog_multi_select.
 */
public final class DialogMultiSelectBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the incoming view to LinearLayout, so any other root type
   * fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbCheckOurselfOnly;

  /**
   * The empty-state text and the list are separate views. Nothing in this binding switches between
   * them, so the code using the dialog must handle which one is visible.
   */
  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  private DialogMultiSelectBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbCheckOurselfOnly, @NonNull TextView emptyView, @NonNull ImageView ivClear,
      @NonNull ImageView ivClose, @NonNull RecyclerView listView, @NonNull TextView tvConfirm,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cbCheckOurselfOnly = cbCheckOurselfOnly;
    this.emptyView = emptyView;
    this.ivClear = ivClear;
    this.ivClose = ivClose;
    this.listView = listView;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMultiSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMultiSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true. That way the inflater returns
    // the root itself, which bind needs, and addView attaches it afterwards. A true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_multi_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMultiSelectBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups run in the order shown, and id is reassigned before each one. A break
    // therefore leaves id set to the first child that could not be found. For example, if
    // list_view is missing, the checkbox, empty view and both icons are found, id is
    // R.id.list_view, and the throw reports that name.
    missingId: {
      id = R.id.cb_check_ourself_only;
      CheckBox cbCheckOurselfOnly = ViewBindings.findChildViewById(rootView, id);
      if (cbCheckOurselfOnly == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogMultiSelectBinding((LinearLayout) rootView, cbCheckOurselfOnly, emptyView,
          ivClear, ivClose, listView, tvConfirm, tvTitle);
    }
    // Reached only after a break. getResourceName gives the message a readable package:id/entry
    // form instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
