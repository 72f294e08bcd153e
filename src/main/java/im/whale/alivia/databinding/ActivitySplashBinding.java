/*
 * Holds typed references to the logo image and the root RelativeLayout of the activity_splash
 * layout. inflate builds the tree and delegates to bind. bind takes the root itself as rlRoot,
 * looks up only iv_logo, and throws if it is missing.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

/**
 * Binding for activity_splash.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  /**
   * The same object as rootView; bind assigns it from the root, not from a child lookup.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivLogo,
      @NonNull RelativeLayout rlRoot) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.rlRoot = rlRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters. The addView below dereferences parent,
    // so it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root serves as rlRoot directly, so no ID search is needed and this view can never be
      // reported missing. A non-RelativeLayout root throws ClassCastException here.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      // This is the only lookup, so if the block is exited early, id is always R.id.iv_logo.
      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      return new ActivitySplashBinding((RelativeLayout) rootView, ivLogo, rlRoot);
    }
    // Converts iv_logo's numeric ID into its full resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
