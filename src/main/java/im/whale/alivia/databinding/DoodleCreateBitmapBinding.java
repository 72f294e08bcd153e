/*
 * Gives typed access to the doodle_create_bitmap layout, whose LinearLayout root holds one
 * required FrameLayout child. The inflate overloads build the tree and delegate to bind. bind
 * looks up that child by ID and either returns a binding holding both views or throws with the
 * missing ID's resource name.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

public final class DoodleCreateBitmapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout doodleImageSelectorContainer;

  private DoodleCreateBitmapBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout doodleImageSelectorContainer) {
    this.rootView = rootView;
    this.doodleImageSelectorContainer = doodleImageSelectorContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoodleCreateBitmapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoodleCreateBitmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only provides layout params here. Attaching is done by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.doodle_create_bitmap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoodleCreateBitmapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.doodle_image_selector_container;
      FrameLayout doodleImageSelectorContainer = ViewBindings.findChildViewById(rootView, id);
      if (doodleImageSelectorContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DoodleCreateBitmapBinding((LinearLayout) rootView, doodleImageSelectorContainer);
    }
    // Reached only when the single lookup returned null, so id names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
