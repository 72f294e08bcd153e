/*
 * Binds the fourteen child views of the dialog_save_idea_note layout to public final fields
 * beneath a ConstraintLayout root. The children include nested ConstraintLayouts, an EditText, a
 * RecyclerView and a SmartRefreshLayout. Control runs from either inflate overload into bind, or
 * straight into bind for a tree inflated elsewhere. bind resolves the children one at a time and
 * only then calls the private constructor. A missing child stops the lookup at that point with a
 * NullPointerException naming its resource, so bind returns no partially filled binding.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import im.whale.alivia.R;

public final class DialogSaveIdeaNoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContentEmpty;

  @NonNull
  public final ConstraintLayout clContentList;

  @NonNull
  public final ConstraintLayout clContentSearch;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final SmartRefreshLayout smlContent;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvEmptyDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private and reached only from bind, after all fourteen lookups returned non-null views; it
   * stores references and does no checks of its own.
   */
  private DialogSaveIdeaNoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContentEmpty, @NonNull ConstraintLayout clContentList,
      @NonNull ConstraintLayout clContentSearch, @NonNull ConstraintLayout clTitle,
      @NonNull EditText etSearch, @NonNull ImageView ivAdd, @NonNull ImageView ivBack,
      @NonNull ImageView ivEmpty, @NonNull ImageView ivSearch, @NonNull RecyclerView rvContent,
      @NonNull SmartRefreshLayout smlContent, @NonNull TextView tvEmpty,
      @NonNull TextView tvEmptyDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clContentEmpty = clContentEmpty;
    this.clContentList = clContentList;
    this.clContentSearch = clContentSearch;
    this.clTitle = clTitle;
    this.etSearch = etSearch;
    this.ivAdd = ivAdd;
    this.ivBack = ivBack;
    this.ivEmpty = ivEmpty;
    this.ivSearch = ivSearch;
    this.rvContent = rvContent;
    this.smlContent = smlContent;
    this.tvEmpty = tvEmpty;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaveIdeaNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, giving a root without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveIdeaNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so that it returns the layout root rather than the parent,
    // while a given parent still shapes the root's layout params. The addView below dereferences
    // parent, so attachToParent true must come with a parent.
    View root = inflater.inflate(R.layout.dialog_save_idea_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveIdeaNoteBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by id.
    int id;
    // Breaking out of this labelled block skips the return and falls through to the exception,
    // with id left at the last id tried.
    missingId: {
      id = R.id.cl_content_empty;
      // The result type of the generic lookup comes from this declaration, so a view under this id
      // that is not a ConstraintLayout fails with ClassCastException, not at the null check.
      ConstraintLayout clContentEmpty = ViewBindings.findChildViewById(rootView, id);
      if (clContentEmpty == null) {
        break missingId;
      }

      id = R.id.cl_content_list;
      ConstraintLayout clContentList = ViewBindings.findChildViewById(rootView, id);
      if (clContentList == null) {
        break missingId;
      }

      id = R.id.cl_content_search;
      ConstraintLayout clContentSearch = ViewBindings.findChildViewById(rootView, id);
      if (clContentSearch == null) {
        break missingId;
      }

      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.et_search;
      // A view under et_search that is not an EditText fails the implicit cast here instead of
      // being reported as missing.
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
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

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.sml_content;
      SmartRefreshLayout smlContent = ViewBindings.findChildViewById(rootView, id);
      if (smlContent == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_empty_desc;
      TextView tvEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast happens last, so a layout whose root is not a ConstraintLayout throws
      // ClassCastException only after all children were found.
      return new DialogSaveIdeaNoteBinding((ConstraintLayout) rootView, clContentEmpty,
          clContentList, clContentSearch, clTitle, etSearch, ivAdd, ivBack, ivEmpty, ivSearch,
          rvContent, smlContent, tvEmpty, tvEmptyDesc, tvTitle);
    }
    // Example: with the first thirteen lookups succeeding and tv_title absent, id equals
    // R.id.tv_title and the message is the prefix followed by the full resource name ending in
    // id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
