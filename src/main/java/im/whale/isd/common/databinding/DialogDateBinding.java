/*
 * Binds the dialog_date layout to typed fields: under a root LinearLayout it holds a
 * ConstraintLayout, a close icon, year and month texts and RecyclerViews, a today text, a confirm
 * text, a ViewPager2 and two WheelViews. inflate inflates the layout and passes its root to bind.
 * bind resolves the eleven children in a fixed order and builds the binding only when all of them
 * exist. The private constructor stores each view once in a final field, so every reference stays
 * the same for the life of the binding.
 */
package im.whale.isd.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import im.whale.isd.common.widget.wheel.WheelView;

import im.whale.isd.common.R;

/**
 * Binding for dialog_date.
 */
public final class DialogDateBinding implements ViewBinding {
  /**
   * The root is kept apart from the children and returned by getRoot; it is the view passed to
   * bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clTime;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView listMonth;

  @NonNull
  public final RecyclerView listYear;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvToday;

  @NonNull
  public final TextView tvYear;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final WheelView wheelHour;

  @NonNull
  public final WheelView wheelMinute;

  private DialogDateBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clTime,
      @NonNull ImageView ivClose, @NonNull RecyclerView listMonth, @NonNull RecyclerView listYear,
      @NonNull TextView tvConfirm, @NonNull TextView tvMonth, @NonNull TextView tvToday,
      @NonNull TextView tvYear, @NonNull ViewPager2 viewPager, @NonNull WheelView wheelHour,
      @NonNull WheelView wheelMinute) {
    this.rootView = rootView;
    this.clTime = clTime;
    this.ivClose = ivClose;
    this.listMonth = listMonth;
    this.listYear = listYear;
    this.tvConfirm = tvConfirm;
    this.tvMonth = tvMonth;
    this.tvToday = tvToday;
    this.tvYear = tvYear;
    this.viewPager = viewPager;
    this.wheelHour = wheelHour;
    this.wheelMinute = wheelMinute;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still gives the root its layout params from
    // parent. Attaching with addView afterwards keeps the returned view as the inflated root.
    View root = inflater.inflate(R.layout.dialog_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDateBinding bind(@NonNull View rootView) {
    int id;
    // All eleven lookups share one exit: any null breaks out of this block, skips the constructor
    // call and falls through to the throw.
    missingId: {
      // id is updated before each lookup. So when view_pager is the first missing child, the
      // message names view_pager even if wheel_hour and wheel_minute are also missing.
      id = R.id.cl_time;
      ConstraintLayout clTime = ViewBindings.findChildViewById(rootView, id);
      if (clTime == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.list_month;
      RecyclerView listMonth = ViewBindings.findChildViewById(rootView, id);
      if (listMonth == null) {
        break missingId;
      }

      id = R.id.list_year;
      RecyclerView listYear = ViewBindings.findChildViewById(rootView, id);
      if (listYear == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_month;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tv_today;
      TextView tvToday = ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      id = R.id.tv_year;
      TextView tvYear = ViewBindings.findChildViewById(rootView, id);
      if (tvYear == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.wheel_hour;
      WheelView wheelHour = ViewBindings.findChildViewById(rootView, id);
      if (wheelHour == null) {
        break missingId;
      }

      id = R.id.wheel_minute;
      WheelView wheelMinute = ViewBindings.findChildViewById(rootView, id);
      if (wheelMinute == null) {
        break missingId;
      }

      // The argument order matches the constructor's parameter order, which is the alphabetical
      // order of the ids looked up above.
      return new DialogDateBinding((LinearLayout) rootView, clTime, ivClose, listMonth, listYear,
          tvConfirm, tvMonth, tvToday, tvYear, viewPager, wheelHour, wheelMinute);
    }
    // The message carries the full resource name in package:type/entry form, ending for instance
    // in id/wheel_minute.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
