/*
 * Maps the activity_rich_text layout to typed fields, so callers reach its views without repeated
 * lookups. Both inflate methods end in bind, and a caller can also pass an already inflated tree
 * straight to bind. bind resolves every required id below the root in a fixed order, wraps the
 * included toolbar in its own ToolbarBinding, and only then builds the object. The first id it
 * cannot find aborts with a NullPointerException naming that id. Every field is final, so a
 * binding always points at the views of the one tree it was bound to.
 */
package com.calvodex.sdp.msp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvodex.sdp.msp.R;

/**
 * Holds one reference per bound view in the layout; getRoot, required by ViewBinding, hands back
 * the top ConstraintLayout so a caller can install or attach it.
 */
public final class ActivityRichTextBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, whose return type narrows ViewBinding's View to
   * ConstraintLayout. bind fills it by casting the root it was given, so a tree whose top element
   * is some other class fails with a ClassCastException rather than the missing-id error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton actionDoneButton;

  @NonNull
  public final AppCompatImageButton backButton;

  /**
   * A plain EditText, unlike the AppCompat widgets around it. bind still looks it up by dummy_et
   * like every other required view, so taking it out of the layout makes bind throw even if no
   * caller reads it.
   */
  @NonNull
  public final EditText dummyEt;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  /**
   * Each ib-prefixed field from here to ibRemoveFormatting is an AppCompatImageButton matched to
   * the snake_case id of the same words, for example ibActionInsertHyperLink to
   * ib_action_insert_hyper_link, and bind requires each one.
   */
  @NonNull
  public final AppCompatImageButton ibActionAlignCenter;

  @NonNull
  public final AppCompatImageButton ibActionAlignJustify;

  @NonNull
  public final AppCompatImageButton ibActionAlignLeft;

  @NonNull
  public final AppCompatImageButton ibActionAlignRight;

  @NonNull
  public final AppCompatImageButton ibActionBlockQuote;

  @NonNull
  public final AppCompatImageButton ibActionBold;

  @NonNull
  public final AppCompatImageButton ibActionBulletedList;

  @NonNull
  public final AppCompatImageButton ibActionIndent;

  @NonNull
  public final AppCompatImageButton ibActionInsertHorizontalRule;

  @NonNull
  public final AppCompatImageButton ibActionInsertHyperLink;

  @NonNull
  public final AppCompatImageButton ibActionInsertImage;

  @NonNull
  public final AppCompatImageButton ibActionInsertMailToLink;

  @NonNull
  public final AppCompatImageButton ibActionInsertTable;

  @NonNull
  public final AppCompatImageButton ibActionItalic;

  @NonNull
  public final AppCompatImageButton ibActionLeftToRight;

  @NonNull
  public final AppCompatImageButton ibActionNumberedList;

  @NonNull
  public final AppCompatImageButton ibActionOutdent;

  @NonNull
  public final AppCompatImageButton ibActionRightToLeft;

  @NonNull
  public final AppCompatImageButton ibActionStrikeThrough;

  @NonNull
  public final AppCompatImageButton ibActionUnderLine;

  @NonNull
  public final AppCompatImageButton ibFontBackgroundColor;

  @NonNull
  public final AppCompatImageButton ibFontColor;

  @NonNull
  public final AppCompatImageButton ibRemoveFormatting;

  @NonNull
  public final LinearLayout richTextEditorOptionsToolBar;

  /**
   * Stored as found under rich_text_editor_web_view; the binding configures nothing on the WebView
   * itself.
   */
  @NonNull
  public final WebView richTextEditorWebView;

  /**
   * Both spinners are stored as found; no adapter or listener is attached here.
   */
  @NonNull
  public final AppCompatSpinner spinnerFontFamily;

  @NonNull
  public final AppCompatSpinner spinnerFontSize;

  /**
   * A ConstraintLayout Guideline draws nothing, yet bind still requires its id and throws if it is
   * absent.
   */
  @NonNull
  public final Guideline toolBarGuideLine;

  @NonNull
  public final AppCompatTextView toolBarTitleView;

  /**
   * Not a view but the binding of the included toolbar layout. It is built by ToolbarBinding.bind
   * from the view carrying R.id.toolbar, so the toolbar's inner views are reached through this
   * field's members.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so instances come only from bind, which passes a non-null view from the same tree for
   * every argument. The constructor copies the arguments in their declared order.
   */
  private ActivityRichTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton actionDoneButton, @NonNull AppCompatImageButton backButton,
      @NonNull EditText dummyEt, @NonNull HorizontalScrollView horizontalScrollView,
      @NonNull AppCompatImageButton ibActionAlignCenter,
      @NonNull AppCompatImageButton ibActionAlignJustify,
      @NonNull AppCompatImageButton ibActionAlignLeft,
      @NonNull AppCompatImageButton ibActionAlignRight,
      @NonNull AppCompatImageButton ibActionBlockQuote, @NonNull AppCompatImageButton ibActionBold,
      @NonNull AppCompatImageButton ibActionBulletedList,
      @NonNull AppCompatImageButton ibActionIndent,
      @NonNull AppCompatImageButton ibActionInsertHorizontalRule,
      @NonNull AppCompatImageButton ibActionInsertHyperLink,
      @NonNull AppCompatImageButton ibActionInsertImage,
      @NonNull AppCompatImageButton ibActionInsertMailToLink,
      @NonNull AppCompatImageButton ibActionInsertTable,
      @NonNull AppCompatImageButton ibActionItalic,
      @NonNull AppCompatImageButton ibActionLeftToRight,
      @NonNull AppCompatImageButton ibActionNumberedList,
      @NonNull AppCompatImageButton ibActionOutdent,
      @NonNull AppCompatImageButton ibActionRightToLeft,
      @NonNull AppCompatImageButton ibActionStrikeThrough,
      @NonNull AppCompatImageButton ibActionUnderLine,
      @NonNull AppCompatImageButton ibFontBackgroundColor,
      @NonNull AppCompatImageButton ibFontColor, @NonNull AppCompatImageButton ibRemoveFormatting,
      @NonNull LinearLayout richTextEditorOptionsToolBar,
      @NonNull WebView richTextEditorWebView, @NonNull AppCompatSpinner spinnerFontFamily,
      @NonNull AppCompatSpinner spinnerFontSize, @NonNull Guideline toolBarGuideLine,
      @NonNull AppCompatTextView toolBarTitleView, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.actionDoneButton = actionDoneButton;
    this.backButton = backButton;
    this.dummyEt = dummyEt;
    this.horizontalScrollView = horizontalScrollView;
    this.ibActionAlignCenter = ibActionAlignCenter;
    this.ibActionAlignJustify = ibActionAlignJustify;
    this.ibActionAlignLeft = ibActionAlignLeft;
    this.ibActionAlignRight = ibActionAlignRight;
    this.ibActionBlockQuote = ibActionBlockQuote;
    this.ibActionBold = ibActionBold;
    this.ibActionBulletedList = ibActionBulletedList;
    this.ibActionIndent = ibActionIndent;
    this.ibActionInsertHorizontalRule = ibActionInsertHorizontalRule;
    this.ibActionInsertHyperLink = ibActionInsertHyperLink;
    this.ibActionInsertImage = ibActionInsertImage;
    this.ibActionInsertMailToLink = ibActionInsertMailToLink;
    this.ibActionInsertTable = ibActionInsertTable;
    this.ibActionItalic = ibActionItalic;
    this.ibActionLeftToRight = ibActionLeftToRight;
    this.ibActionNumberedList = ibActionNumberedList;
    this.ibActionOutdent = ibActionOutdent;
    this.ibActionRightToLeft = ibActionRightToLeft;
    this.ibActionStrikeThrough = ibActionStrikeThrough;
    this.ibActionUnderLine = ibActionUnderLine;
    this.ibFontBackgroundColor = ibFontBackgroundColor;
    this.ibFontColor = ibFontColor;
    this.ibRemoveFormatting = ibRemoveFormatting;
    this.richTextEditorOptionsToolBar = richTextEditorOptionsToolBar;
    this.richTextEditorWebView = richTextEditorWebView;
    this.spinnerFontFamily = spinnerFontFamily;
    this.spinnerFontSize = spinnerFontSize;
    this.toolBarGuideLine = toolBarGuideLine;
    this.toolBarTitleView = toolBarTitleView;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same ConstraintLayout that bind received, not a new inflation, so repeated calls
   * give the identical object.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * For a standalone tree: with no parent, the root's layout attributes are not resolved against
   * any container, and nothing is attached.
   */
  @NonNull
  public static ActivityRichTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only so the root's layout attributes can become params for
   * that container. The inflater is always told not to attach, and the root is added by hand
   * afterwards. That keeps the returned root equal to the layout's own top view, instead of the
   * parent that an attaching inflate returns. parent must be non-null whenever attachToParent is
   * true, because addView is called on it directly.
   */
  @NonNull
  public static ActivityRichTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_rich_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if an id is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Resolves each required id below rootView with ViewBindings.findChildViewById, which searches
   * the root's descendants but not the root itself. Example: if ib_action_bold is absent, the nine
   * earlier lookups succeed, id is left at R.id.ib_action_bold, the block is exited, and the
   * thrown message ends with that id's resource name. Nothing is half-built on failure, because
   * the constructor call comes only at the end of the block.
   */
  @NonNull
  public static ActivityRichTextBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives a break and identifies the
    // view that was missing.
    int id;
    // A labeled block used as a single exit: every failed lookup breaks to the shared error code
    // after it, and only a full run of successes reaches the return inside.
    missingId: {
      // Each step sets id before the lookup; if the order were reversed, a failure would report
      // the previous id, which was already found.
      id = R.id.action_done_button;
      AppCompatImageButton actionDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (actionDoneButton == null) {
        break missingId;
      }

      id = R.id.back_button;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.dummy_et;
      EditText dummyEt = ViewBindings.findChildViewById(rootView, id);
      if (dummyEt == null) {
        break missingId;
      }

      id = R.id.horizontal_scroll_view;
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.ib_action_align_center;
      AppCompatImageButton ibActionAlignCenter = ViewBindings.findChildViewById(rootView, id);
      if (ibActionAlignCenter == null) {
        break missingId;
      }

      id = R.id.ib_action_align_justify;
      AppCompatImageButton ibActionAlignJustify = ViewBindings.findChildViewById(rootView, id);
      if (ibActionAlignJustify == null) {
        break missingId;
      }

      id = R.id.ib_action_align_left;
      AppCompatImageButton ibActionAlignLeft = ViewBindings.findChildViewById(rootView, id);
      if (ibActionAlignLeft == null) {
        break missingId;
      }

      id = R.id.ib_action_align_right;
      AppCompatImageButton ibActionAlignRight = ViewBindings.findChildViewById(rootView, id);
      if (ibActionAlignRight == null) {
        break missingId;
      }

      id = R.id.ib_action_block_quote;
      AppCompatImageButton ibActionBlockQuote = ViewBindings.findChildViewById(rootView, id);
      if (ibActionBlockQuote == null) {
        break missingId;
      }

      id = R.id.ib_action_bold;
      AppCompatImageButton ibActionBold = ViewBindings.findChildViewById(rootView, id);
      if (ibActionBold == null) {
        break missingId;
      }

      id = R.id.ib_action_bulleted_list;
      AppCompatImageButton ibActionBulletedList = ViewBindings.findChildViewById(rootView, id);
      if (ibActionBulletedList == null) {
        break missingId;
      }

      id = R.id.ib_action_indent;
      AppCompatImageButton ibActionIndent = ViewBindings.findChildViewById(rootView, id);
      if (ibActionIndent == null) {
        break missingId;
      }

      id = R.id.ib_action_insert_horizontal_rule;
      AppCompatImageButton ibActionInsertHorizontalRule = ViewBindings.findChildViewById(rootView, id);
      if (ibActionInsertHorizontalRule == null) {
        break missingId;
      }

      id = R.id.ib_action_insert_hyper_link;
      AppCompatImageButton ibActionInsertHyperLink = ViewBindings.findChildViewById(rootView, id);
      if (ibActionInsertHyperLink == null) {
        break missingId;
      }

      id = R.id.ib_action_insert_image;
      AppCompatImageButton ibActionInsertImage = ViewBindings.findChildViewById(rootView, id);
      if (ibActionInsertImage == null) {
        break missingId;
      }

      id = R.id.ib_action_insert_mail_to_link;
      AppCompatImageButton ibActionInsertMailToLink = ViewBindings.findChildViewById(rootView, id);
      if (ibActionInsertMailToLink == null) {
        break missingId;
      }

      id = R.id.ib_action_insert_table;
      AppCompatImageButton ibActionInsertTable = ViewBindings.findChildViewById(rootView, id);
      if (ibActionInsertTable == null) {
        break missingId;
      }

      id = R.id.ib_action_italic;
      AppCompatImageButton ibActionItalic = ViewBindings.findChildViewById(rootView, id);
      if (ibActionItalic == null) {
        break missingId;
      }

      id = R.id.ib_action_left_to_right;
      AppCompatImageButton ibActionLeftToRight = ViewBindings.findChildViewById(rootView, id);
      if (ibActionLeftToRight == null) {
        break missingId;
      }

      id = R.id.ib_action_numbered_list;
      AppCompatImageButton ibActionNumberedList = ViewBindings.findChildViewById(rootView, id);
      if (ibActionNumberedList == null) {
        break missingId;
      }

      id = R.id.ib_action_outdent;
      AppCompatImageButton ibActionOutdent = ViewBindings.findChildViewById(rootView, id);
      if (ibActionOutdent == null) {
        break missingId;
      }

      id = R.id.ib_action_right_to_left;
      AppCompatImageButton ibActionRightToLeft = ViewBindings.findChildViewById(rootView, id);
      if (ibActionRightToLeft == null) {
        break missingId;
      }

      id = R.id.ib_action_strike_through;
      AppCompatImageButton ibActionStrikeThrough = ViewBindings.findChildViewById(rootView, id);
      if (ibActionStrikeThrough == null) {
        break missingId;
      }

      id = R.id.ib_action_under_line;
      AppCompatImageButton ibActionUnderLine = ViewBindings.findChildViewById(rootView, id);
      if (ibActionUnderLine == null) {
        break missingId;
      }

      id = R.id.ib_font_background_color;
      AppCompatImageButton ibFontBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (ibFontBackgroundColor == null) {
        break missingId;
      }

      id = R.id.ib_font_color;
      AppCompatImageButton ibFontColor = ViewBindings.findChildViewById(rootView, id);
      if (ibFontColor == null) {
        break missingId;
      }

      id = R.id.ib_remove_formatting;
      AppCompatImageButton ibRemoveFormatting = ViewBindings.findChildViewById(rootView, id);
      if (ibRemoveFormatting == null) {
        break missingId;
      }

      id = R.id.rich_text_editor_options_tool_bar;
      LinearLayout richTextEditorOptionsToolBar = ViewBindings.findChildViewById(rootView, id);
      if (richTextEditorOptionsToolBar == null) {
        break missingId;
      }

      id = R.id.rich_text_editor_web_view;
      WebView richTextEditorWebView = ViewBindings.findChildViewById(rootView, id);
      if (richTextEditorWebView == null) {
        break missingId;
      }

      id = R.id.spinner_font_family;
      AppCompatSpinner spinnerFontFamily = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFontFamily == null) {
        break missingId;
      }

      id = R.id.spinner_font_size;
      AppCompatSpinner spinnerFontSize = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFontSize == null) {
        break missingId;
      }

      id = R.id.tool_bar_guide_line;
      Guideline toolBarGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (toolBarGuideLine == null) {
        break missingId;
      }

      id = R.id.tool_bar_title_view;
      AppCompatTextView toolBarTitleView = ViewBindings.findChildViewById(rootView, id);
      if (toolBarTitleView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The include is fetched as a plain View because only its root is needed here.
      // ToolbarBinding.bind then wraps it, and whatever that call does with the inner views
      // happens outside this block's missingId reporting.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast assumes the layout's top element is a ConstraintLayout. Only the toolbar's
      // binding is stored, not its raw View.
      return new ActivityRichTextBinding((ConstraintLayout) rootView, actionDoneButton, backButton,
          dummyEt, horizontalScrollView, ibActionAlignCenter, ibActionAlignJustify,
          ibActionAlignLeft, ibActionAlignRight, ibActionBlockQuote, ibActionBold,
          ibActionBulletedList, ibActionIndent, ibActionInsertHorizontalRule, ibActionInsertHyperLink,
          ibActionInsertImage, ibActionInsertMailToLink, ibActionInsertTable, ibActionItalic,
          ibActionLeftToRight, ibActionNumberedList, ibActionOutdent, ibActionRightToLeft,
          ibActionStrikeThrough, ibActionUnderLine, ibFontBackgroundColor, ibFontColor,
          ibRemoveFormatting, richTextEditorOptionsToolBar, richTextEditorWebView, spinnerFontFamily,
          spinnerFontSize, toolBarGuideLine, toolBarTitleView, binding_toolbar);
    }
    // getResourceName turns the int id into package:type/name form, such as
    // com.calvodex.sdp.msp:id/back_button, so the message names the view rather than giving a bare
    // number. If these resources do not know the id, it throws Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException to match the @NonNull promise on every field; the layout
    // and this class must list the same ids.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
