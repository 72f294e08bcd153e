/*
 * Binds the doodle_title_bar resource under a FrameLayout root to typed references: four
 * MaskImageView controls and one STextView title, both classes from the cn.forward.androids views
 * library. It can be inflated on its own, or attached to an already inflated subtree through bind,
 * which is how DoodleLayoutBinding.bind uses it. bind checks the five ids in order and throws a
 * NullPointerException naming the first missing one.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.forward.androids.views.MaskImageView;
import cn.forward.androids.views.STextView;

import im.whale.alivia.R;

public final class DoodleTitleBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The four controls are typed MaskImageView, so the layout must use that class or a subclass for
   * these ids. Any other class fails with a ClassCastException during bind.
   */
  @NonNull
  public final MaskImageView doodleBtnBack;

  @NonNull
  public final MaskImageView doodleBtnFinish;

  @NonNull
  public final MaskImageView doodleBtnHidePanel;

  @NonNull
  public final MaskImageView doodleBtnRotate;

  @NonNull
  public final STextView doodleTxtTitle;

  private DoodleTitleBarBinding(@NonNull FrameLayout rootView,
      @NonNull MaskImageView doodleBtnBack, @NonNull MaskImageView doodleBtnFinish,
      @NonNull MaskImageView doodleBtnHidePanel, @NonNull MaskImageView doodleBtnRotate,
      @NonNull STextView doodleTxtTitle) {
    this.rootView = rootView;
    this.doodleBtnBack = doodleBtnBack;
    this.doodleBtnFinish = doodleBtnFinish;
    this.doodleBtnHidePanel = doodleBtnHidePanel;
    this.doodleBtnRotate = doodleBtnRotate;
    this.doodleTxtTitle = doodleTxtTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoodleTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoodleTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.doodle_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoodleTitleBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // Lookup order decides which id is reported. If both doodle_btn_back and doodle_txt_title
      // are missing, the message names doodle_btn_back.
      id = R.id.doodle_btn_back;
      MaskImageView doodleBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (doodleBtnBack == null) {
        break missingId;
      }

      id = R.id.doodle_btn_finish;
      MaskImageView doodleBtnFinish = ViewBindings.findChildViewById(rootView, id);
      if (doodleBtnFinish == null) {
        break missingId;
      }

      id = R.id.doodle_btn_hide_panel;
      MaskImageView doodleBtnHidePanel = ViewBindings.findChildViewById(rootView, id);
      if (doodleBtnHidePanel == null) {
        break missingId;
      }

      id = R.id.doodle_btn_rotate;
      MaskImageView doodleBtnRotate = ViewBindings.findChildViewById(rootView, id);
      if (doodleBtnRotate == null) {
        break missingId;
      }

      id = R.id.doodle_txt_title;
      STextView doodleTxtTitle = ViewBindings.findChildViewById(rootView, id);
      if (doodleTxtTitle == null) {
        break missingId;
      }

      // This line is reached only when all five views were found. The root cast runs last, after
      // every child check has passed.
      return new DoodleTitleBarBinding((FrameLayout) rootView, doodleBtnBack, doodleBtnFinish,
          doodleBtnHidePanel, doodleBtnRotate, doodleTxtTitle);
    }
    // When this bind is called from DoodleLayoutBinding.bind, the exception propagates through it
    // unchanged. The reported name is then a title bar id such as id/doodle_btn_rotate, rather
    // than one from doodle_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
