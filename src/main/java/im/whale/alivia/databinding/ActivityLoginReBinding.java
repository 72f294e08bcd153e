/*
 * View binding for activity_login_re, holding the re-login button and the logout text. inflate
 * builds the layout and hands it to bind, which looks up both by id in order and throws with the
 * name of the first one missing.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

/**
 * Binding for activity_login_re.
 */
public final class ActivityLoginReBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnReLogin;

  @NonNull
  public final TextView logout;

  private ActivityLoginReBinding(@NonNull LinearLayout rootView, @NonNull Button btnReLogin,
      @NonNull TextView logout) {
    this.rootView = rootView;
    this.btnReLogin = btnReLogin;
    this.logout = logout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginReBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginReBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent only supplies layout params; attaching is
    // done by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login_re, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginReBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so the error path can name whichever view was missing.
    int id;
    // Labeled block: each failed lookup breaks out to the error path below, skipping the
    // constructor.
    missingId: {
      id = R.id.btn_re_login;
      Button btnReLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnReLogin == null) {
        break missingId;
      }

      // Looked up only after btn_re_login is found, so when both are absent the error names
      // btn_re_login.
      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type fails here.
      return new ActivityLoginReBinding((LinearLayout) rootView, btnReLogin, logout);
    }
    // Turns the missing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
