/*
 * Holds typed references to the name edit field, the back icon and the save text view of the
 * activity_mine_update_user_name layout. inflate builds the tree and passes its root to bind. bind
 * checks et_name, iv_back and tv_save in that order, then either returns an instance wrapping them
 * or throws for the first absent ID.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

/**
 * Binding for activity_mine_update_user_name.
 */
public final class ActivityMineUpdateUserNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The EditText is exposed directly, so callers read and write its text themselves; this class
   * holds no copy of the name.
   */
  @NonNull
  public final EditText etName;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvSave;

  private ActivityMineUpdateUserNameBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etName, @NonNull ImageView ivBack, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.etName = etName;
    this.ivBack = ivBack;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineUpdateUserNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineUpdateUserNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout parameters here. Attaching is done by addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mine_update_user_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineUpdateUserNameBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each lookup, a break leaves the failing ID in it. If et_name is
    // missing, for example, the message reports et_name and the other two lookups never run.
    missingId: {
      id = R.id.et_name;
      // A view with this ID that is not an EditText fails with ClassCastException at this
      // assignment, because the generic result is cast implicitly.
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise ClassCastException is
      // thrown.
      return new ActivityMineUpdateUserNameBinding((LinearLayout) rootView, etName, ivBack,
          tvSave);
    }
    // The integer ID becomes its package:type/entry name so that the exception says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
