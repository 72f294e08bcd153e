/*
 * Binds dialog_fullscreen_loading, a LinearLayout root with one TextView, content. The inflate
 * overloads inflate the layout and hand its root to bind, which finds content by id or throws.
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
 * Binding for dialog_fullscreen_loading.
 */
public final class DialogFullscreenLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  private DialogFullscreenLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFullscreenLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFullscreenLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params. The root is attached by addView when asked, so bind
    // receives the inflated LinearLayout rather than the container.
    View root = inflater.inflate(R.layout.dialog_fullscreen_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFullscreenLoadingBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only way to break out is a missing content view. The message then
    // names that id.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so a root of another type fails here with a
      // ClassCastException.
      return new DialogFullscreenLoadingBinding((LinearLayout) rootView, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
