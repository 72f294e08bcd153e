/*
 * Binds the idea-box layout, which exposes only its ConstraintLayout root and no child views.
 * inflate loads the layout and optionally attaches it, and bind only checks and casts the root.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import im.whale.alivia.R;

public final class FragmentIdeaBoxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentIdeaBoxBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIdeaBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so nothing is attached and no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIdeaBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, which bind casts.
    View root = inflater.inflate(R.layout.fragment_idea_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIdeaBoxBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is the only guard against a null root; the
    // message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new FragmentIdeaBoxBinding((ConstraintLayout) rootView);
  }
}
