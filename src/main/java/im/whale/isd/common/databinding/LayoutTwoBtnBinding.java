/*
 * Inflates the two-button layout straight into a caller-supplied parent and exposes the left and
 * right TextViews found there. The parent itself serves as the root, so inflate requires one and
 * bind searches that parent.
 */
package im.whale.isd.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.isd.common.R;

import java.util.Objects;

public final class LayoutTwoBtnBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final TextView btnRight;

  private LayoutTwoBtnBinding(@NonNull View rootView, @NonNull TextView btnLeft,
      @NonNull TextView btnRight) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTwoBtnBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails at once with a NullPointerException naming parent, since the layout is only ever
    // inflated into one.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent this inflate overload attaches the views to it. That is why the
    // returned view is ignored and parent is what gets bound.
    inflater.inflate(R.layout.layout_two_btn, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutTwoBtnBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Buttons are looked up in this order. If both are absent, the exception names btn_left
      // because the search stops at the first miss.
      id = R.id.btn_left;
      TextView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      TextView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      return new LayoutTwoBtnBinding(rootView, btnLeft, btnRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
