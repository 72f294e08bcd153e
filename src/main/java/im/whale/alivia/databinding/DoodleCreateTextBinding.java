/*
 * Binds the doodle_create_text layout: a FrameLayout root with one EditText and two TextViews, all
 * required. Either inflate overload builds the tree and passes the root to bind. bind looks up the
 * three children in a fixed order and stops at the first one not found, throwing with that view's
 * resource name, so a returned binding always has every field set.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

public final class DoodleCreateTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText doodleSelectableEdit;

  @NonNull
  public final TextView doodleTextCancelBtn;

  @NonNull
  public final TextView doodleTextEnterBtn;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private DoodleCreateTextBinding(@NonNull FrameLayout rootView,
      @NonNull EditText doodleSelectableEdit, @NonNull TextView doodleTextCancelBtn,
      @NonNull TextView doodleTextEnterBtn) {
    this.rootView = rootView;
    this.doodleSelectableEdit = doodleSelectableEdit;
    this.doodleTextCancelBtn = doodleTextCancelBtn;
    this.doodleTextEnterBtn = doodleTextEnterBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoodleCreateTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoodleCreateTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of inflate and done by addView, so the view returned here is always
    // the inflated root. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.doodle_create_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoodleCreateTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order; whichever returns null first decides the ID named in the
      // exception, even if later views are also missing.
      id = R.id.doodle_selectable_edit;
      EditText doodleSelectableEdit = ViewBindings.findChildViewById(rootView, id);
      if (doodleSelectableEdit == null) {
        break missingId;
      }

      id = R.id.doodle_text_cancel_btn;
      TextView doodleTextCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (doodleTextCancelBtn == null) {
        break missingId;
      }

      id = R.id.doodle_text_enter_btn;
      TextView doodleTextEnterBtn = ViewBindings.findChildViewById(rootView, id);
      if (doodleTextEnterBtn == null) {
        break missingId;
      }

      return new DoodleCreateTextBinding((FrameLayout) rootView, doodleSelectableEdit,
          doodleTextCancelBtn, doodleTextEnterBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
