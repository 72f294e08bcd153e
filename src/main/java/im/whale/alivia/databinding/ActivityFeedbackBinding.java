/*
 * Binds the activity_feedback layout, whose root is a LinearLayout, to typed references for
 * fifteen child views. The inflate overloads build the view tree and hand its root to bind. bind
 * resolves each child in a fixed order and either returns a populated binding or throws naming the
 * first missing ID. Instances come only from bind and hold nothing but final view references.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  /**
   * getRoot returns this as a LinearLayout; bind casts the passed view to LinearLayout, so binding
   * a view tree with another root class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clTop;

  /**
   * Typed as AppCompatEditText; bind assigns the lookup to that type, so a view under
   * et_remark_content that is not of this class throws ClassCastException.
   */
  @NonNull
  public final AppCompatEditText etRemarkContent;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llAttachment;

  @NonNull
  public final LinearLayout llConfirm;

  @NonNull
  public final LinearLayout llRemark;

  @NonNull
  public final LinearLayout llReportType;

  /**
   * Only the RecyclerView reference is held here; bind sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvImageList;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvRemarkContentCount;

  @NonNull
  public final TextView tvReportContent;

  @NonNull
  public final TextView tvReportType;

  @NonNull
  public final TextView tvReportTypeValue;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so only bind creates instances, after confirming every argument is non-null; the
   * order of arguments must match the call in bind.
   */
  private ActivityFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clTop, @NonNull AppCompatEditText etRemarkContent,
      @NonNull ImageView ivAdd, @NonNull ImageView ivBack, @NonNull LinearLayout llAttachment,
      @NonNull LinearLayout llConfirm, @NonNull LinearLayout llRemark,
      @NonNull LinearLayout llReportType, @NonNull RecyclerView rvImageList,
      @NonNull TextView tvConfirm, @NonNull TextView tvRemarkContentCount,
      @NonNull TextView tvReportContent, @NonNull TextView tvReportType,
      @NonNull TextView tvReportTypeValue, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clTop = clTop;
    this.etRemarkContent = etRemarkContent;
    this.ivAdd = ivAdd;
    this.ivBack = ivBack;
    this.llAttachment = llAttachment;
    this.llConfirm = llConfirm;
    this.llRemark = llRemark;
    this.llReportType = llReportType;
    this.rvImageList = rvImageList;
    this.tvConfirm = tvConfirm;
    this.tvRemarkContentCount = tvRemarkContentCount;
    this.tvReportContent = tvReportContent;
    this.tvReportType = tvReportType;
    this.tvReportTypeValue = tvReportTypeValue;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation itself never attaches, so the returned view is the layout root that bind needs. When
   * attachToParent is true, parent must not be null, because addView is called on it directly.
   */
  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order inside the labeled block. A null result breaks out with id holding
   * that child's ID, so the error reports the first absence only.
   */
  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.cl_top;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.et_remark_content;
      AppCompatEditText etRemarkContent = ViewBindings.findChildViewById(rootView, id);
      if (etRemarkContent == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_attachment;
      LinearLayout llAttachment = ViewBindings.findChildViewById(rootView, id);
      if (llAttachment == null) {
        break missingId;
      }

      id = R.id.ll_confirm;
      LinearLayout llConfirm = ViewBindings.findChildViewById(rootView, id);
      if (llConfirm == null) {
        break missingId;
      }

      id = R.id.ll_remark;
      LinearLayout llRemark = ViewBindings.findChildViewById(rootView, id);
      if (llRemark == null) {
        break missingId;
      }

      id = R.id.ll_report_type;
      LinearLayout llReportType = ViewBindings.findChildViewById(rootView, id);
      if (llReportType == null) {
        break missingId;
      }

      id = R.id.rv_image_list;
      RecyclerView rvImageList = ViewBindings.findChildViewById(rootView, id);
      if (rvImageList == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_remark_content_count;
      TextView tvRemarkContentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkContentCount == null) {
        break missingId;
      }

      id = R.id.tv_report_content;
      TextView tvReportContent = ViewBindings.findChildViewById(rootView, id);
      if (tvReportContent == null) {
        break missingId;
      }

      id = R.id.tv_report_type;
      TextView tvReportType = ViewBindings.findChildViewById(rootView, id);
      if (tvReportType == null) {
        break missingId;
      }

      id = R.id.tv_report_type_value;
      TextView tvReportTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvReportTypeValue == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast last, so a non-LinearLayout root is detected only after all fifteen
      // children were found.
      return new ActivityFeedbackBinding((LinearLayout) rootView, clTop, etRemarkContent, ivAdd,
          ivBack, llAttachment, llConfirm, llRemark, llReportType, rvImageList, tvConfirm,
          tvRemarkContentCount, tvReportContent, tvReportType, tvReportTypeValue, tvTitle);
    }
    // Reached only through a break; a missing tv_title, for example, gives a message ending in
    // id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
