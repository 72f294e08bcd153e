/*
 * Wraps the views of the doodle_layout resource in one object that has a typed final field for
 * each child view with an id, so callers can reach them without repeated lookups. Both inflate
 * overloads build the view tree and pass it to bind. bind looks up every required id in a fixed
 * order, binds the doodle_title_bar subtree through DoodleTitleBarBinding, and calls the private
 * constructor only after every lookup has succeeded. A missing view stops binding with a
 * NullPointerException that names the first absent id, so a caller gets either a fully populated
 * object or nothing.
 */
package im.whale.alivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.whale.alivia.R;

/**
 * Implements ViewBinding so that generic code can call getRoot. The root type is FrameLayout
 * because bind casts the view it receives to that class.
 */
public final class DoodleLayoutBinding implements ViewBinding {
  /**
   * This is the same View reference that was passed to bind, stored as it is. It is reachable only
   * through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is final and NonNull because the only caller of the constructor is bind, and
   * bind has already rejected every null lookup. The declared class of each field must match or be
   * a superclass of the view class used in the layout for that id.
   */
  @NonNull
  public final ImageView btnArrow;

  @NonNull
  public final ImageView btnFillCircle;

  @NonNull
  public final ImageView btnFillRect;

  @NonNull
  public final ImageView btnHandWrite;

  @NonNull
  public final ImageView btnHollCircle;

  @NonNull
  public final ImageView btnHollRect;

  @NonNull
  public final ImageView btnLine;

  /**
   * The three mosaic level fields are typed Button rather than ImageView. The layout must declare
   * these ids with Button or a subclass, otherwise bind fails with a ClassCastException.
   */
  @NonNull
  public final Button btnMosaicLevel1;

  @NonNull
  public final Button btnMosaicLevel2;

  @NonNull
  public final Button btnMosaicLevel3;

  @NonNull
  public final ImageView btnPenBitmap;

  @NonNull
  public final ImageView btnPenCopy;

  @NonNull
  public final ImageView btnPenEraser;

  @NonNull
  public final ImageView btnPenHand;

  @NonNull
  public final ImageView btnPenMosaic;

  @NonNull
  public final ImageView btnPenText;

  @NonNull
  public final ImageView btnRedo;

  @NonNull
  public final ImageView btnSetColor;

  @NonNull
  public final FrameLayout btnSetColorContainer;

  @NonNull
  public final ImageView btnUndo;

  @NonNull
  public final ImageView btnZoomer;

  @NonNull
  public final ImageView doodleBtnBrushEdit;

  @NonNull
  public final FrameLayout doodleContainer;

  @NonNull
  public final FrameLayout doodlePanel;

  @NonNull
  public final SeekBar doodleSeekbarSize;

  @NonNull
  public final TextView doodleSelectableBottom;

  @NonNull
  public final TextView doodleSelectableEdit;

  @NonNull
  public final LinearLayout doodleSelectableEditContainer;

  @NonNull
  public final TextView doodleSelectableRemove;

  @NonNull
  public final TextView doodleSelectableTop;

  /**
   * Holds a nested binding rather than a View. Its own fields cover the title bar's children, and
   * its getRoot returns the view found under the doodle_title_bar id.
   */
  @NonNull
  public final DoodleTitleBarBinding doodleTitleBar;

  @NonNull
  public final TextView itemScale;

  @NonNull
  public final LinearLayout mosaicMenu;

  @NonNull
  public final TextView paintSizeText;

  @NonNull
  public final LinearLayout penContainer;

  @NonNull
  public final LinearLayout shapeContainer;

  @NonNull
  public final FrameLayout sizeContainer;

  /**
   * The constructor is private, so an instance can only come from bind, either directly or through
   * inflate. That guarantees every argument was found and is non-null. The body only stores
   * references and does no lookups or validation.
   */
  private DoodleLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnArrow,
      @NonNull ImageView btnFillCircle, @NonNull ImageView btnFillRect,
      @NonNull ImageView btnHandWrite, @NonNull ImageView btnHollCircle,
      @NonNull ImageView btnHollRect, @NonNull ImageView btnLine, @NonNull Button btnMosaicLevel1,
      @NonNull Button btnMosaicLevel2, @NonNull Button btnMosaicLevel3,
      @NonNull ImageView btnPenBitmap, @NonNull ImageView btnPenCopy,
      @NonNull ImageView btnPenEraser, @NonNull ImageView btnPenHand,
      @NonNull ImageView btnPenMosaic, @NonNull ImageView btnPenText, @NonNull ImageView btnRedo,
      @NonNull ImageView btnSetColor, @NonNull FrameLayout btnSetColorContainer,
      @NonNull ImageView btnUndo, @NonNull ImageView btnZoomer,
      @NonNull ImageView doodleBtnBrushEdit, @NonNull FrameLayout doodleContainer,
      @NonNull FrameLayout doodlePanel, @NonNull SeekBar doodleSeekbarSize,
      @NonNull TextView doodleSelectableBottom, @NonNull TextView doodleSelectableEdit,
      @NonNull LinearLayout doodleSelectableEditContainer, @NonNull TextView doodleSelectableRemove,
      @NonNull TextView doodleSelectableTop, @NonNull DoodleTitleBarBinding doodleTitleBar,
      @NonNull TextView itemScale, @NonNull LinearLayout mosaicMenu,
      @NonNull TextView paintSizeText, @NonNull LinearLayout penContainer,
      @NonNull LinearLayout shapeContainer, @NonNull FrameLayout sizeContainer) {
    this.rootView = rootView;
    this.btnArrow = btnArrow;
    this.btnFillCircle = btnFillCircle;
    this.btnFillRect = btnFillRect;
    this.btnHandWrite = btnHandWrite;
    this.btnHollCircle = btnHollCircle;
    this.btnHollRect = btnHollRect;
    this.btnLine = btnLine;
    this.btnMosaicLevel1 = btnMosaicLevel1;
    this.btnMosaicLevel2 = btnMosaicLevel2;
    this.btnMosaicLevel3 = btnMosaicLevel3;
    this.btnPenBitmap = btnPenBitmap;
    this.btnPenCopy = btnPenCopy;
    this.btnPenEraser = btnPenEraser;
    this.btnPenHand = btnPenHand;
    this.btnPenMosaic = btnPenMosaic;
    this.btnPenText = btnPenText;
    this.btnRedo = btnRedo;
    this.btnSetColor = btnSetColor;
    this.btnSetColorContainer = btnSetColorContainer;
    this.btnUndo = btnUndo;
    this.btnZoomer = btnZoomer;
    this.doodleBtnBrushEdit = doodleBtnBrushEdit;
    this.doodleContainer = doodleContainer;
    this.doodlePanel = doodlePanel;
    this.doodleSeekbarSize = doodleSeekbarSize;
    this.doodleSelectableBottom = doodleSelectableBottom;
    this.doodleSelectableEdit = doodleSelectableEdit;
    this.doodleSelectableEditContainer = doodleSelectableEditContainer;
    this.doodleSelectableRemove = doodleSelectableRemove;
    this.doodleSelectableTop = doodleSelectableTop;
    this.doodleTitleBar = doodleTitleBar;
    this.itemScale = itemScale;
    this.mosaicMenu = mosaicMenu;
    this.paintSizeText = paintSizeText;
    this.penContainer = penContainer;
    this.shapeContainer = shapeContainer;
    this.sizeContainer = sizeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoodleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoodleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is only used to build layout params for the root. Attaching is
    // always done by the explicit addView below, so one code path serves both values of
    // attachToParent.
    View root = inflater.inflate(R.layout.doodle_layout, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, since addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching. If a required view is missing, the exception is thrown after
    // the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static DoodleLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // This labeled block is the only way past the return. Any failed lookup breaks out of it with
    // id still holding the resource id that failed, skipping the constructor call and falling
    // through to the error below.
    missingId: {
      // The order of these assignments decides which id is reported when several views are
      // missing. For example, if both btn_redo and btn_undo are absent, the message names btn_redo
      // because it is checked earlier.
      id = R.id.btn_arrow;
      // findChildViewById returns null when no descendant carries the id. Assigning its generic
      // result to ImageView also casts it, so a view of an unrelated class under this id throws
      // ClassCastException instead of reaching the null check.
      ImageView btnArrow = ViewBindings.findChildViewById(rootView, id);
      if (btnArrow == null) {
        break missingId;
      }

      id = R.id.btn_fill_circle;
      ImageView btnFillCircle = ViewBindings.findChildViewById(rootView, id);
      if (btnFillCircle == null) {
        break missingId;
      }

      id = R.id.btn_fill_rect;
      ImageView btnFillRect = ViewBindings.findChildViewById(rootView, id);
      if (btnFillRect == null) {
        break missingId;
      }

      id = R.id.btn_hand_write;
      ImageView btnHandWrite = ViewBindings.findChildViewById(rootView, id);
      if (btnHandWrite == null) {
        break missingId;
      }

      id = R.id.btn_holl_circle;
      ImageView btnHollCircle = ViewBindings.findChildViewById(rootView, id);
      if (btnHollCircle == null) {
        break missingId;
      }

      id = R.id.btn_holl_rect;
      ImageView btnHollRect = ViewBindings.findChildViewById(rootView, id);
      if (btnHollRect == null) {
        break missingId;
      }

      id = R.id.btn_line;
      ImageView btnLine = ViewBindings.findChildViewById(rootView, id);
      if (btnLine == null) {
        break missingId;
      }

      id = R.id.btn_mosaic_level1;
      // The result is assigned to Button, so the unchecked generic result is cast to Button here.
      Button btnMosaicLevel1 = ViewBindings.findChildViewById(rootView, id);
      if (btnMosaicLevel1 == null) {
        break missingId;
      }

      id = R.id.btn_mosaic_level2;
      Button btnMosaicLevel2 = ViewBindings.findChildViewById(rootView, id);
      if (btnMosaicLevel2 == null) {
        break missingId;
      }

      id = R.id.btn_mosaic_level3;
      Button btnMosaicLevel3 = ViewBindings.findChildViewById(rootView, id);
      if (btnMosaicLevel3 == null) {
        break missingId;
      }

      id = R.id.btn_pen_bitmap;
      ImageView btnPenBitmap = ViewBindings.findChildViewById(rootView, id);
      if (btnPenBitmap == null) {
        break missingId;
      }

      id = R.id.btn_pen_copy;
      ImageView btnPenCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnPenCopy == null) {
        break missingId;
      }

      id = R.id.btn_pen_eraser;
      ImageView btnPenEraser = ViewBindings.findChildViewById(rootView, id);
      if (btnPenEraser == null) {
        break missingId;
      }

      id = R.id.btn_pen_hand;
      ImageView btnPenHand = ViewBindings.findChildViewById(rootView, id);
      if (btnPenHand == null) {
        break missingId;
      }

      id = R.id.btn_pen_mosaic;
      ImageView btnPenMosaic = ViewBindings.findChildViewById(rootView, id);
      if (btnPenMosaic == null) {
        break missingId;
      }

      id = R.id.btn_pen_text;
      ImageView btnPenText = ViewBindings.findChildViewById(rootView, id);
      if (btnPenText == null) {
        break missingId;
      }

      id = R.id.btn_redo;
      ImageView btnRedo = ViewBindings.findChildViewById(rootView, id);
      if (btnRedo == null) {
        break missingId;
      }

      id = R.id.btn_set_color;
      ImageView btnSetColor = ViewBindings.findChildViewById(rootView, id);
      if (btnSetColor == null) {
        break missingId;
      }

      id = R.id.btn_set_color_container;
      FrameLayout btnSetColorContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnSetColorContainer == null) {
        break missingId;
      }

      id = R.id.btn_undo;
      ImageView btnUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.btn_zoomer;
      ImageView btnZoomer = ViewBindings.findChildViewById(rootView, id);
      if (btnZoomer == null) {
        break missingId;
      }

      id = R.id.doodle_btn_brush_edit;
      ImageView doodleBtnBrushEdit = ViewBindings.findChildViewById(rootView, id);
      if (doodleBtnBrushEdit == null) {
        break missingId;
      }

      id = R.id.doodle_container;
      FrameLayout doodleContainer = ViewBindings.findChildViewById(rootView, id);
      if (doodleContainer == null) {
        break missingId;
      }

      id = R.id.doodle_panel;
      FrameLayout doodlePanel = ViewBindings.findChildViewById(rootView, id);
      if (doodlePanel == null) {
        break missingId;
      }

      id = R.id.doodle_seekbar_size;
      SeekBar doodleSeekbarSize = ViewBindings.findChildViewById(rootView, id);
      if (doodleSeekbarSize == null) {
        break missingId;
      }

      id = R.id.doodle_selectable_bottom;
      TextView doodleSelectableBottom = ViewBindings.findChildViewById(rootView, id);
      if (doodleSelectableBottom == null) {
        break missingId;
      }

      id = R.id.doodle_selectable_edit;
      TextView doodleSelectableEdit = ViewBindings.findChildViewById(rootView, id);
      if (doodleSelectableEdit == null) {
        break missingId;
      }

      id = R.id.doodle_selectable_edit_container;
      LinearLayout doodleSelectableEditContainer = ViewBindings.findChildViewById(rootView, id);
      if (doodleSelectableEditContainer == null) {
        break missingId;
      }

      id = R.id.doodle_selectable_remove;
      TextView doodleSelectableRemove = ViewBindings.findChildViewById(rootView, id);
      if (doodleSelectableRemove == null) {
        break missingId;
      }

      id = R.id.doodle_selectable_top;
      TextView doodleSelectableTop = ViewBindings.findChildViewById(rootView, id);
      if (doodleSelectableTop == null) {
        break missingId;
      }

      id = R.id.doodle_title_bar;
      // This view is looked up as a plain View because it is not stored directly. It is handed to
      // DoodleTitleBarBinding.bind, which performs its own typed lookups inside it.
      View doodleTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (doodleTitleBar == null) {
        break missingId;
      }
      // The nested bind runs immediately. If it is missing a child such as doodle_btn_back, it
      // throws its own NullPointerException before item_scale and the later ids are checked. It
      // also requires the title bar's root to be a FrameLayout.
      DoodleTitleBarBinding binding_doodleTitleBar = DoodleTitleBarBinding.bind(doodleTitleBar);

      id = R.id.item_scale;
      TextView itemScale = ViewBindings.findChildViewById(rootView, id);
      if (itemScale == null) {
        break missingId;
      }

      id = R.id.mosaic_menu;
      LinearLayout mosaicMenu = ViewBindings.findChildViewById(rootView, id);
      if (mosaicMenu == null) {
        break missingId;
      }

      id = R.id.paint_size_text;
      TextView paintSizeText = ViewBindings.findChildViewById(rootView, id);
      if (paintSizeText == null) {
        break missingId;
      }

      id = R.id.pen_container;
      LinearLayout penContainer = ViewBindings.findChildViewById(rootView, id);
      if (penContainer == null) {
        break missingId;
      }

      id = R.id.shape_container;
      LinearLayout shapeContainer = ViewBindings.findChildViewById(rootView, id);
      if (shapeContainer == null) {
        break missingId;
      }

      id = R.id.size_container;
      FrameLayout sizeContainer = ViewBindings.findChildViewById(rootView, id);
      if (sizeContainer == null) {
        break missingId;
      }

      // This line is reached only when every lookup above returned a view. The cast of rootView to
      // FrameLayout comes last, so missing children are reported before a wrong root type would
      // surface as a ClassCastException.
      return new DoodleLayoutBinding((FrameLayout) rootView, btnArrow, btnFillCircle, btnFillRect,
          btnHandWrite, btnHollCircle, btnHollRect, btnLine, btnMosaicLevel1, btnMosaicLevel2,
          btnMosaicLevel3, btnPenBitmap, btnPenCopy, btnPenEraser, btnPenHand, btnPenMosaic,
          btnPenText, btnRedo, btnSetColor, btnSetColorContainer, btnUndo, btnZoomer,
          doodleBtnBrushEdit, doodleContainer, doodlePanel, doodleSeekbarSize,
          doodleSelectableBottom, doodleSelectableEdit, doodleSelectableEditContainer,
          doodleSelectableRemove, doodleSelectableTop, binding_doodleTitleBar, itemScale,
          mosaicMenu, paintSizeText, penContainer, shapeContainer, sizeContainer);
    }
    // Converts the numeric id into its full resource name in package:type/entry form. For example,
    // a missing btn_arrow gives a message ending in id/btn_arrow. The label and the local variable
    // share the name missingId without conflict, because labels and variables live in separate
    // namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, which keeps the NonNull return contract that
    // callers rely on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
