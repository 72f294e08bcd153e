/*
 * View binding for activity_company_base. Its root view is itself the FragmentContainerView, so
 * getRoot() and fragmentContainerView return the same object. inflate builds the layout and hands
 * it to bind, which casts the root instead of looking up a child id.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import im.whale.alivia.R;

/**
 * Binding for activity_company_base: the root is the fragment container itself.
 */
public final class ActivityCompanyBaseBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  /**
   * The same instance as rootView, exposed under the container's own name.
   */
  @NonNull
  public final FragmentContainerView fragmentContainerView;

  private ActivityCompanyBaseBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentContainerView) {
    this.rootView = rootView;
    this.fragmentContainerView = fragmentContainerView;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompanyBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompanyBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent only supplies layout params; any attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.activity_company_base, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompanyBaseBinding bind(@NonNull View rootView) {
    // Explicit check, since the annotation alone does not stop a null at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails this cast with ClassCastException.
    FragmentContainerView fragmentContainerView = (FragmentContainerView) rootView;

    return new ActivityCompanyBaseBinding((FragmentContainerView) rootView, fragmentContainerView);
  }
}
