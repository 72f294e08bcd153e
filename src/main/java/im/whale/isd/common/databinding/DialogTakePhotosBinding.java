/*
 * Binds dialog_take_photos, a LinearLayout root with two TextViews, one for choosing photos and
 * one for taking them. The inflate overloads inflate the layout and pass its root to bind, which
 * resolves both texts by id.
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

/**
 * Binding for dialog_take_photos.
 */
public final class DialogTakePhotosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvChoosePhotos;

  @NonNull
  public final TextView tvTakePhotos;

  private DialogTakePhotosBinding(@NonNull LinearLayout rootView, @NonNull TextView tvChoosePhotos,
      @NonNull TextView tvTakePhotos) {
    this.rootView = rootView;
    this.tvChoosePhotos = tvChoosePhotos;
    this.tvTakePhotos = tvTakePhotos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTakePhotosBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is given, so the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTakePhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only. Attaching through addView after inflating keeps the
    // returned view the layout root that bind expects. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_take_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTakePhotosBinding bind(@NonNull View rootView) {
    int id;
    // tv_choose_photos is searched for first. If both views are missing, the exception names
    // tv_choose_photos, and tv_take_photos is never looked up.
    missingId: {
      id = R.id.tv_choose_photos;
      TextView tvChoosePhotos = ViewBindings.findChildViewById(rootView, id);
      if (tvChoosePhotos == null) {
        break missingId;
      }

      id = R.id.tv_take_photos;
      TextView tvTakePhotos = ViewBindings.findChildViewById(rootView, id);
      if (tvTakePhotos == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a layout with a different root type fails with a
      // ClassCastException.
      return new DialogTakePhotosBinding((LinearLayout) rootView, tvChoosePhotos, tvTakePhotos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
