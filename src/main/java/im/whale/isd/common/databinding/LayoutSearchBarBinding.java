/*
 * Binds layout_search_bar, a merge layout whose views become direct children of the container they
 * are inflated into. inflate adds them to that container and binds the container itself. bind
 * finds the cancel text, clear icon, input field and inner LinearLayout by id, or throws naming
 * the first one it cannot find.
 */
package im.whale.isd.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.isd.common.R;

import java.util.Objects;

/**
 * Binding for layout_search_bar, a merge layout: the root is the SearchBar it is inflated into.
 */
public final class LayoutSearchBarBinding implements ViewBinding {
  /**
   * Holds the container passed to inflate or bind, not a view defined by the layout, since a merge
   * layout has no root of its own. That is why its type is plain View and no cast is made.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final EditText input;

  @NonNull
  public final LinearLayout layout2;

  private LayoutSearchBarBinding(@NonNull View rootView, @NonNull TextView cancel,
      @NonNull ImageView clear, @NonNull EditText input, @NonNull LinearLayout layout2) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.clear = clear;
    this.input = input;
    this.layout2 = layout2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early, with a NullPointerException whose message is parent, before anything is
    // inflated. A merge layout cannot be inflated without a container.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the merged children directly to parent and returns parent.
    // Binding parent is therefore the only way to reach them.
    inflater.inflate(R.layout.layout_search_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutSearchBarBinding bind(@NonNull View rootView) {
    int id;
    // id always names the view being searched for, so a break leaves it on the first missing one.
    // For example, if input is absent, cancel and clear are found, id is R.id.input, and layout_2
    // is never looked up.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.clear;
      ImageView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.layout_2;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      // rootView is stored as given, so getRoot returns the container the children were merged
      // into.
      return new LayoutSearchBarBinding(rootView, cancel, clear, input, layout2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
