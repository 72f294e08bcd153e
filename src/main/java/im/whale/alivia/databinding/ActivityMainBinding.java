/*
 * View binding for activity_main, holding the BottomNavigationView and the ViewPager under a
 * LinearLayout root. inflate builds the layout and passes it to bind. bind finds both views by id,
 * checking main_navigation first, and throws with the resource name of the first missing one.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import im.whale.alivia.R;

/**
 * Binding for activity_main.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView mainNavigation;

  @NonNull
  public final ViewPager viewPager;

  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView mainNavigation, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.mainNavigation = mainNavigation;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent only supplies layout params; attaching is
    // done by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so the error path can name whichever view was missing.
    int id;
    // Labeled block: each failed lookup breaks out to the error path below, skipping the
    // constructor.
    missingId: {
      id = R.id.main_navigation;
      // The result is cast to the declared type, so a view of another type with this id fails with
      // ClassCastException.
      BottomNavigationView mainNavigation = ViewBindings.findChildViewById(rootView, id);
      if (mainNavigation == null) {
        break missingId;
      }

      // Looked up only after main_navigation is found, so when both are absent the error names
      // main_navigation.
      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type fails here.
      return new ActivityMainBinding((LinearLayout) rootView, mainNavigation, viewPager);
    }
    // Turns the missing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
