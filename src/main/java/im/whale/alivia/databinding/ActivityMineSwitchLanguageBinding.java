/*
 * Holds typed references to the back icon, three language rows (Chinese, English, Jp) and one
 * check icon per language from the activity_mine_switch_language layout. inflate builds the tree
 * and hands its root to bind. bind resolves seven child IDs in a fixed order, the four image views
 * first and then the three rows, and stops at the first one absent. The instance only exposes the
 * views and keeps no selection state, so marking a language as chosen is up to the caller.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

/**
 * Binding for activity_mine_switch_language.
 */
public final class ActivityMineSwitchLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * The check icons and the rows are independent fields, and nothing in this class ties a row to
   * its icon.
   */
  @NonNull
  public final ImageView ivChineseCheck;

  @NonNull
  public final ImageView ivEnglishCheck;

  @NonNull
  public final ImageView ivJpCheck;

  @NonNull
  public final LinearLayout llChinese;

  @NonNull
  public final LinearLayout llEnglish;

  @NonNull
  public final LinearLayout llJp;

  private ActivityMineSwitchLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivChineseCheck,
      @NonNull ImageView ivEnglishCheck, @NonNull ImageView ivJpCheck,
      @NonNull LinearLayout llChinese, @NonNull LinearLayout llEnglish,
      @NonNull LinearLayout llJp) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivChineseCheck = ivChineseCheck;
    this.ivEnglishCheck = ivEnglishCheck;
    this.ivJpCheck = ivJpCheck;
    this.llChinese = llChinese;
    this.llEnglish = llEnglish;
    this.llJp = llJp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineSwitchLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineSwitchLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout parameters. Attaching happens in the next step,
    // which dereferences parent, so a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.activity_mine_switch_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineSwitchLanguageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so on a break id names the view that was missing. If
    // ll_chinese is absent, for instance, the exception reports ll_chinese even though all four
    // icons were found.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_chinese_check;
      ImageView ivChineseCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivChineseCheck == null) {
        break missingId;
      }

      id = R.id.iv_english_check;
      ImageView ivEnglishCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivEnglishCheck == null) {
        break missingId;
      }

      id = R.id.iv_jp_check;
      ImageView ivJpCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivJpCheck == null) {
        break missingId;
      }

      id = R.id.ll_chinese;
      // The lookup's generic return type is inferred from the assignment. A view with this ID that
      // is not a LinearLayout throws ClassCastException here rather than taking the missing-ID
      // path.
      LinearLayout llChinese = ViewBindings.findChildViewById(rootView, id);
      if (llChinese == null) {
        break missingId;
      }

      id = R.id.ll_english;
      LinearLayout llEnglish = ViewBindings.findChildViewById(rootView, id);
      if (llEnglish == null) {
        break missingId;
      }

      id = R.id.ll_jp;
      LinearLayout llJp = ViewBindings.findChildViewById(rootView, id);
      if (llJp == null) {
        break missingId;
      }

      // The root itself is cast to LinearLayout; a layout with a different root type fails with
      // ClassCastException.
      return new ActivityMineSwitchLanguageBinding((LinearLayout) rootView, ivBack, ivChineseCheck,
          ivEnglishCheck, ivJpCheck, llChinese, llEnglish, llJp);
    }
    // The numeric ID is converted to its package:type/entry resource name so that the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
