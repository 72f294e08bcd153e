/*
 * Binds the main login layout, exposing the root ConstraintLayout and twelve children, among them
 * a Material TabLayout, a ViewPager2, four ImageViews and two LinearLayouts. inflate produces the
 * view tree and always ends in bind, which checks the twelve ids in a fixed order and then calls
 * the private constructor. Any wiring between tlType and vpLogin is left to callers; this class
 * only looks up and holds views.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import im.whale.alivia.R;

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, unlike the child fields, which are public
   * final.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btSwitchEnr;

  /**
   * These four are ImageView fields despite their names; bind casts to ImageView, so the layout
   * must use ImageView or a subclass for each.
   */
  @NonNull
  public final ImageView btnDingding;

  @NonNull
  public final ImageView btnFeishu;

  @NonNull
  public final ImageView btnWechat;

  @NonNull
  public final ImageView btnWorkWechat;

  @NonNull
  public final LinearLayout llMoreSignUp;

  @NonNull
  public final LinearLayout llThirdAppLogins;

  @NonNull
  public final TabLayout tlType;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvSignUp;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 vpLogin;

  private FragmentLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button btSwitchEnr,
      @NonNull ImageView btnDingding, @NonNull ImageView btnFeishu, @NonNull ImageView btnWechat,
      @NonNull ImageView btnWorkWechat, @NonNull LinearLayout llMoreSignUp,
      @NonNull LinearLayout llThirdAppLogins, @NonNull TabLayout tlType,
      @NonNull TextView tvLanguage, @NonNull TextView tvSignUp, @NonNull TextView tvTitle,
      @NonNull ViewPager2 vpLogin) {
    this.rootView = rootView;
    this.btSwitchEnr = btSwitchEnr;
    this.btnDingding = btnDingding;
    this.btnFeishu = btnFeishu;
    this.btnWechat = btnWechat;
    this.btnWorkWechat = btnWorkWechat;
    this.llMoreSignUp = llMoreSignUp;
    this.llThirdAppLogins = llThirdAppLogins;
    this.tlType = tlType;
    this.tvLanguage = tvLanguage;
    this.tvSignUp = tvSignUp;
    this.tvTitle = tvTitle;
    this.vpLogin = vpLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root: its own layout_width and layout_height attributes are dropped
    // because there is no parent to build params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind expects; attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookup order follows the constructor's argument order, and the first null breaks out with id
    // naming that view. For example, a layout lacking vp_login reaches the throw only after the
    // other eleven lookups succeed.
    missingId: {
      id = R.id.bt_switch_enr;
      Button btSwitchEnr = ViewBindings.findChildViewById(rootView, id);
      if (btSwitchEnr == null) {
        break missingId;
      }

      id = R.id.btn_dingding;
      ImageView btnDingding = ViewBindings.findChildViewById(rootView, id);
      if (btnDingding == null) {
        break missingId;
      }

      id = R.id.btn_feishu;
      ImageView btnFeishu = ViewBindings.findChildViewById(rootView, id);
      if (btnFeishu == null) {
        break missingId;
      }

      id = R.id.btn_wechat;
      ImageView btnWechat = ViewBindings.findChildViewById(rootView, id);
      if (btnWechat == null) {
        break missingId;
      }

      id = R.id.btn_work_wechat;
      ImageView btnWorkWechat = ViewBindings.findChildViewById(rootView, id);
      if (btnWorkWechat == null) {
        break missingId;
      }

      id = R.id.ll_more_sign_up;
      LinearLayout llMoreSignUp = ViewBindings.findChildViewById(rootView, id);
      if (llMoreSignUp == null) {
        break missingId;
      }

      id = R.id.ll_third_app_logins;
      LinearLayout llThirdAppLogins = ViewBindings.findChildViewById(rootView, id);
      if (llThirdAppLogins == null) {
        break missingId;
      }

      id = R.id.tl_type;
      // The result is cast to TabLayout at assignment, so a view of another class with this id
      // raises ClassCastException rather than the missing-view exception.
      TabLayout tlType = ViewBindings.findChildViewById(rootView, id);
      if (tlType == null) {
        break missingId;
      }

      id = R.id.tv_language;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_sign_up;
      TextView tvSignUp = ViewBindings.findChildViewById(rootView, id);
      if (tvSignUp == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vp_login;
      ViewPager2 vpLogin = ViewBindings.findChildViewById(rootView, id);
      if (vpLogin == null) {
        break missingId;
      }

      // Only now is rootView cast to ConstraintLayout; a different root class fails here, after
      // every child was found.
      return new FragmentLoginBinding((ConstraintLayout) rootView, btSwitchEnr, btnDingding,
          btnFeishu, btnWechat, btnWorkWechat, llMoreSignUp, llThirdAppLogins, tlType, tvLanguage,
          tvSignUp, tvTitle, vpLogin);
    }
    // getResourceName gives package:type/entry text, which is appended to the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
