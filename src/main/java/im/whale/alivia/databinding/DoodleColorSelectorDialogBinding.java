/*
 * Binds the doodle_color_selector_dialog layout to typed fields so callers can reach its two
 * STextView buttons, SeekBar, EditText, TextView and three LinearLayouts without repeated lookups.
 * Callers get an instance from either inflate overload, which builds the view tree and passes its
 * root to bind, or by calling bind directly on a root that is already inflated. bind resolves each
 * required child in a fixed order and throws at the first one that is missing. The constructor
 * only stores what bind found, so every field is non-null once an instance exists.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.forward.androids.views.STextView;

import im.whale.alivia.R;

public final class DoodleColorSelectorDialogBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns; bind casts it to FrameLayout, so the
   * layout's root must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final STextView dialogEnterBtn01;

  @NonNull
  public final STextView dialogEnterBtn02;

  @NonNull
  public final LinearLayout doodleColorSelectorContainer;

  @NonNull
  public final SeekBar doodleSeekbarSize;

  @NonNull
  public final LinearLayout doodleShaderContainer;

  @NonNull
  public final TextView doodleTxtviewAdd;

  @NonNull
  public final LinearLayout doodleTxtviewReduce;

  @NonNull
  public final EditText doodleTxtviewSize;

  private DoodleColorSelectorDialogBinding(@NonNull FrameLayout rootView,
      @NonNull STextView dialogEnterBtn01, @NonNull STextView dialogEnterBtn02,
      @NonNull LinearLayout doodleColorSelectorContainer, @NonNull SeekBar doodleSeekbarSize,
      @NonNull LinearLayout doodleShaderContainer, @NonNull TextView doodleTxtviewAdd,
      @NonNull LinearLayout doodleTxtviewReduce, @NonNull EditText doodleTxtviewSize) {
    this.rootView = rootView;
    this.dialogEnterBtn01 = dialogEnterBtn01;
    this.dialogEnterBtn02 = dialogEnterBtn02;
    this.doodleColorSelectorContainer = doodleColorSelectorContainer;
    this.doodleSeekbarSize = doodleSeekbarSize;
    this.doodleShaderContainer = doodleShaderContainer;
    this.doodleTxtviewAdd = doodleTxtviewAdd;
    this.doodleTxtviewReduce = doodleTxtviewReduce;
    this.doodleTxtviewSize = doodleTxtviewSize;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoodleColorSelectorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes are not turned into layout params, and
    // the root is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoodleColorSelectorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params and inflate returns
    // the inflated root itself rather than parent; attaching is left to the explicit addView
    // below.
    View root = inflater.inflate(R.layout.doodle_color_selector_dialog, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoodleColorSelectorDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, and a null result breaks out of this
    // block. That skips the return and lands on the throw below, so the error names the first
    // missing view. For example, if dialog_enter_btn_01 is found and dialog_enter_btn_02 is not,
    // id still holds dialog_enter_btn_02 when the block is left.
    missingId: {
      id = R.id.dialog_enter_btn_01;
      // findChildViewById searches the descendants of rootView by ID and returns null when none
      // matches. The result is assigned to the declared type unchecked, so a view of another type
      // under this ID fails with ClassCastException.
      STextView dialogEnterBtn01 = ViewBindings.findChildViewById(rootView, id);
      if (dialogEnterBtn01 == null) {
        break missingId;
      }

      id = R.id.dialog_enter_btn_02;
      STextView dialogEnterBtn02 = ViewBindings.findChildViewById(rootView, id);
      if (dialogEnterBtn02 == null) {
        break missingId;
      }

      id = R.id.doodle_color_selector_container;
      LinearLayout doodleColorSelectorContainer = ViewBindings.findChildViewById(rootView, id);
      if (doodleColorSelectorContainer == null) {
        break missingId;
      }

      id = R.id.doodle_seekbar_size;
      SeekBar doodleSeekbarSize = ViewBindings.findChildViewById(rootView, id);
      if (doodleSeekbarSize == null) {
        break missingId;
      }

      id = R.id.doodle_shader_container;
      LinearLayout doodleShaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (doodleShaderContainer == null) {
        break missingId;
      }

      id = R.id.doodle_txtview_add;
      TextView doodleTxtviewAdd = ViewBindings.findChildViewById(rootView, id);
      if (doodleTxtviewAdd == null) {
        break missingId;
      }

      id = R.id.doodle_txtview_reduce;
      LinearLayout doodleTxtviewReduce = ViewBindings.findChildViewById(rootView, id);
      if (doodleTxtviewReduce == null) {
        break missingId;
      }

      id = R.id.doodle_txtview_size;
      EditText doodleTxtviewSize = ViewBindings.findChildViewById(rootView, id);
      if (doodleTxtviewSize == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new DoodleColorSelectorDialogBinding((FrameLayout) rootView, dialogEnterBtn01,
          dialogEnterBtn02, doodleColorSelectorContainer, doodleSeekbarSize,
          doodleShaderContainer, doodleTxtviewAdd, doodleTxtviewReduce, doodleTxtviewSize);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
