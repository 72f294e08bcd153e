/*
 * Gives typed access to the dialog_common_list_view layout: a TextView with id empty_view, a close
 * icon, a RecyclerView and a title under a root LinearLayout. Callers get an instance from
 * inflate, which inflates the layout and delegates to bind, or from bind with an existing root
 * view. bind resolves the four children in a fixed order. A missing child stops the search and
 * raises a NullPointerException that names it.
 */
package im.whale.isd.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Binding for dialog_common_list_view.
 */
public final class DialogCommonListViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView tvTitle;

  private DialogCommonListViewBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyView,
      @NonNull ImageView ivClose, @NonNull RecyclerView listView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.ivClose = ivClose;
    this.listView = listView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so that inflate returns the layout root. When attachToParent is
    // true, the root is then added to parent as its last child.
    View root = inflater.inflate(R.layout.dialog_common_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonListViewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump to one shared throw. The value left in id
    // decides which resource name the message reports.
    missingId: {
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogCommonListViewBinding((LinearLayout) rootView, emptyView, ivClose, listView,
          tvTitle);
    }
    // getResourceName gives the package:type/entry form, for example a name ending in id/iv_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
