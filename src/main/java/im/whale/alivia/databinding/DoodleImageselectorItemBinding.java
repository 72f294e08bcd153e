/*
 * Binds the doodle_imageselector_item layout: a RelativeLayout root holding a RatioImageView and
 * an ImageView, both required. inflate builds the item and calls bind. bind resolves the two
 * children by ID and throws with the missing view's resource name if either is absent.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.forward.androids.views.RatioImageView;

import im.whale.alivia.R;

public final class DoodleImageselectorItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RatioImageView doodleImage;

  @NonNull
  public final ImageView doodleImageSelected;

  private DoodleImageselectorItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RatioImageView doodleImage, @NonNull ImageView doodleImageSelected) {
    this.rootView = rootView;
    this.doodleImage = doodleImage;
    this.doodleImageSelected = doodleImageSelected;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoodleImageselectorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoodleImageselectorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attachToParent false gives the root layout params from parent without
    // adding it, for callers that attach the view later. true adds it at once via addView and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.doodle_imageselector_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoodleImageselectorItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // doodle_image is checked first, so if both children are missing the exception names
      // doodle_image.
      id = R.id.doodle_image;
      RatioImageView doodleImage = ViewBindings.findChildViewById(rootView, id);
      if (doodleImage == null) {
        break missingId;
      }

      id = R.id.doodle_image_selected;
      ImageView doodleImageSelected = ViewBindings.findChildViewById(rootView, id);
      if (doodleImageSelected == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new DoodleImageselectorItemBinding((RelativeLayout) rootView, doodleImage,
          doodleImageSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
