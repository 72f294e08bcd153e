/*
 * Gives typed access to the toast layout: a LinearLayout root holding one required TextView. Both
 * inflate overloads build the view tree and pass it to bind. bind resolves the TextView once and
 * fails fast if it is absent, so callers read a field instead of searching the tree.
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

public final class LayoutToastCenterBlackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once in bind and never null, because bind throws rather than build an instance without it.
   */
  @NonNull
  public final TextView tvToastCenterBlack;

  private LayoutToastCenterBlackBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvToastCenterBlack) {
    this.rootView = rootView;
    this.tvToastCenterBlack = tvToastCenterBlack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToastCenterBlackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToastCenterBlackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only lends layout parameters. Attaching happens below, and
    // passing true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.layout_toast_center_black, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToastCenterBlackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_toast_center_black;
      TextView tvToastCenterBlack = ViewBindings.findChildViewById(rootView, id);
      if (tvToastCenterBlack == null) {
        break missingId;
      }

      return new LayoutToastCenterBlackBinding((LinearLayout) rootView, tvToastCenterBlack);
    }
    // Reached only when the lookup broke out of the labeled block. id still holds the failing id,
    // which is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
