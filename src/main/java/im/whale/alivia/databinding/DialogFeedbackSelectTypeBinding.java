/*
 * Binds the ten child views of the dialog_feedback_select_type layout, all found under a
 * ConstraintLayout root, to public final fields. Either inflate overload inflates the layout and
 * hands the result to bind, or callers pass an already inflated tree straight to bind. bind checks
 * the children in a fixed order and constructs the binding only when none is missing. The object
 * keeps no other state, so each successful call of inflate or bind yields a new, independent
 * binding over the given views.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

public final class DialogFeedbackSelectTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivReportTypeOptimizationSuggestionSelected;

  @NonNull
  public final ImageView ivReportTypeSystemErrorSelected;

  @NonNull
  public final LinearLayout llReportTypeOptimizationSuggestion;

  @NonNull
  public final LinearLayout llReportTypeSystemError;

  @NonNull
  public final RelativeLayout rlDialogTitleBar;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvReportTypeOptimizationSuggestion;

  @NonNull
  public final TextView tvReportTypeSystemError;

  @NonNull
  public final View vDivider;

  private DialogFeedbackSelectTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose,
      @NonNull ImageView ivReportTypeOptimizationSuggestionSelected,
      @NonNull ImageView ivReportTypeSystemErrorSelected,
      @NonNull LinearLayout llReportTypeOptimizationSuggestion,
      @NonNull LinearLayout llReportTypeSystemError, @NonNull RelativeLayout rlDialogTitleBar,
      @NonNull TextView tvDialogTitle, @NonNull TextView tvReportTypeOptimizationSuggestion,
      @NonNull TextView tvReportTypeSystemError, @NonNull View vDivider) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivReportTypeOptimizationSuggestionSelected = ivReportTypeOptimizationSuggestionSelected;
    this.ivReportTypeSystemErrorSelected = ivReportTypeSystemErrorSelected;
    this.llReportTypeOptimizationSuggestion = llReportTypeOptimizationSuggestion;
    this.llReportTypeSystemError = llReportTypeSystemError;
    this.rlDialogTitleBar = rlDialogTitleBar;
    this.tvDialogTitle = tvDialogTitle;
    this.tvReportTypeOptimizationSuggestion = tvReportTypeOptimizationSuggestion;
    this.tvReportTypeSystemError = tvReportTypeSystemError;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedbackSelectTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload for a detached root: no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedbackSelectTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while leaving attachToRoot false lets the root take layout params from
    // the parent, yet inflate still returns the root itself, which is what bind must receive.
    // Attaching is a separate addView call, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_feedback_select_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedbackSelectTypeBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by id.
    int id;
    // Each lookup assigns id before searching, so whichever search fails leaves its own id behind
    // when the break jumps past the constructor call.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_report_type_optimization_suggestion_selected;
      // Assigning to an ImageView fixes the inferred type of the generic lookup, so a view with
      // this id of an unrelated class raises ClassCastException rather than returning null.
      ImageView ivReportTypeOptimizationSuggestionSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivReportTypeOptimizationSuggestionSelected == null) {
        break missingId;
      }

      id = R.id.iv_report_type_system_error_selected;
      ImageView ivReportTypeSystemErrorSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivReportTypeSystemErrorSelected == null) {
        break missingId;
      }

      id = R.id.ll_report_type_optimization_suggestion;
      LinearLayout llReportTypeOptimizationSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (llReportTypeOptimizationSuggestion == null) {
        break missingId;
      }

      id = R.id.ll_report_type_system_error;
      LinearLayout llReportTypeSystemError = ViewBindings.findChildViewById(rootView, id);
      if (llReportTypeSystemError == null) {
        break missingId;
      }

      id = R.id.rl_dialog_title_bar;
      RelativeLayout rlDialogTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (rlDialogTitleBar == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_report_type_optimization_suggestion;
      TextView tvReportTypeOptimizationSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (tvReportTypeOptimizationSuggestion == null) {
        break missingId;
      }

      id = R.id.tv_report_type_system_error;
      TextView tvReportTypeSystemError = ViewBindings.findChildViewById(rootView, id);
      if (tvReportTypeSystemError == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a root that is not one throws
      // ClassCastException even after every child lookup succeeded.
      return new DialogFeedbackSelectTypeBinding((ConstraintLayout) rootView, ivClose,
          ivReportTypeOptimizationSuggestionSelected, ivReportTypeSystemErrorSelected,
          llReportTypeOptimizationSuggestion, llReportTypeSystemError, rlDialogTitleBar,
          tvDialogTitle, tvReportTypeOptimizationSuggestion, tvReportTypeSystemError, vDivider);
    }
    // Worked case: if the first five lookups succeed and rl_dialog_title_bar is missing, id is
    // still R.id.rl_dialog_title_bar and the thrown message ends with its resource name,
    // id/rl_dialog_title_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
