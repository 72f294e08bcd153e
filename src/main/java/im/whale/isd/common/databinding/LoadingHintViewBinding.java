/*
 * Wraps the loading_hint_view layout, whose only exposed view is its LinearLayout root. inflate
 * builds the tree and bind wraps it without searching for any children.
 */
package im.whale.isd.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import im.whale.isd.common.R;

import java.util.Objects;

public final class LoadingHintViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LoadingHintViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingHintViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingHintViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Added to parent only when asked. A null parent with attachToParent true throws in addView.
    View root = inflater.inflate(R.layout.loading_hint_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingHintViewBinding bind(@NonNull View rootView) {
    // With no children to resolve, the only checks are this null test, which throws a
    // NullPointerException naming rootView, and the cast below.
    Objects.requireNonNull(rootView, "rootView");
    return new LoadingHintViewBinding((LinearLayout) rootView);
  }
}
