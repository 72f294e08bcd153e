/*
 * Binds the doodle_layout_image_selector resource, whose root must be a LinearLayout, to three
 * typed references: two TextView controls and a GridView. inflate builds the tree and passes it to
 * bind. bind checks btn_back, btn_enter and doodle_list_image in that order and throws a
 * NullPointerException naming the first one absent, so no partial binding is ever returned.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

public final class DoodleLayoutImageSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnEnter;

  /**
   * This field only holds the reference found by bind. Nothing in this class sets an adapter or
   * any other content on the grid.
   */
  @NonNull
  public final GridView doodleListImage;

  private DoodleLayoutImageSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnBack, @NonNull TextView btnEnter, @NonNull GridView doodleListImage) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnEnter = btnEnter;
    this.doodleListImage = doodleListImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoodleLayoutImageSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoodleLayoutImageSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Passing attachToParent true with a null parent
    // fails at addView before bind runs.
    View root = inflater.inflate(R.layout.doodle_layout_image_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoodleLayoutImageSelectorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.btn_back;
      // The lookup searches only descendants of rootView, so these ids must belong to children of
      // the root LinearLayout, not to the root itself.
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_enter;
      TextView btnEnter = ViewBindings.findChildViewById(rootView, id);
      if (btnEnter == null) {
        break missingId;
      }

      id = R.id.doodle_list_image;
      GridView doodleListImage = ViewBindings.findChildViewById(rootView, id);
      if (doodleListImage == null) {
        break missingId;
      }

      // The root is cast after all three lookups. A root that is not a LinearLayout therefore
      // shows up as a ClassCastException only when every child was found.
      return new DoodleLayoutImageSelectorBinding((LinearLayout) rootView, btnBack, btnEnter,
          doodleListImage);
    }
    // id still holds the value from the last assignment before the break. For example, if
    // doodle_list_image is absent, the message ends with id/doodle_list_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
