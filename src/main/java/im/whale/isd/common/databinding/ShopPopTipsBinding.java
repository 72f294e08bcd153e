/*
 * Gives typed access to the shop_pop_tips layout: a LinearLayout root with one required TextView,
 * popContent. The inflate overloads build the tree and hand it to bind. bind either returns a
 * fully resolved binding or throws; it never returns a partial one.
 */
package im.whale.isd.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.isd.common.R;

public final class ShopPopTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView popContent;

  private ShopPopTipsBinding(@NonNull LinearLayout rootView, @NonNull TextView popContent) {
    this.rootView = rootView;
    this.popContent = popContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopPopTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopPopTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters. The no-parent overload passes null and false,
    // so its root stays detached.
    View root = inflater.inflate(R.layout.shop_pop_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopPopTipsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A miss exits the labeled block and skips construction. The code after the block turns this
      // id into its resource name for the message.
      id = R.id.pop_content;
      TextView popContent = ViewBindings.findChildViewById(rootView, id);
      if (popContent == null) {
        break missingId;
      }

      return new ShopPopTipsBinding((LinearLayout) rootView, popContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
