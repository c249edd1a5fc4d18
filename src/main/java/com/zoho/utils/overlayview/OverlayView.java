/*
 * A horizontal icon bar that inflates a layout of ImageViews into itself and, on the first draw
 * after a change, keeps as many icons inline as its width allows. The icons that do not fit go
 * into a scrollable popup that opens from an extra menu button. The constructor reads the
 * attributes, builds the menu button and the popup, and collects the children. hideByTag and
 * showByTag narrow the shown set by comma-separated tags and can force onDraw to rearrange the
 * icons. Clicks on inline icons and on popup rows reach every registered listener, together with
 * the icon's id.
 */
package com.zoho.utils.overlayview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zoho.utils.R;

import java.util.ArrayList;
import java.util.List;

public class OverlayView extends LinearLayout {

	/**
	 * Created in the constructor. Every entry is called on each click, so a listener that is added
	 * twice is called twice.
	 */
	List<OnOverlayClickListener> overlayClickListeners;

	/**
	 * Width threshold in pixels used by onDraw: below it only the menu button is shown, and each
	 * image_size above it allows one more inline icon.
	 */
	private static final int MIN_WIDTH = 150;

	public void setOnOverlayClickListener(OnOverlayClickListener onOverlayClickListener) {
		overlayClickListeners.add(onOverlayClickListener);
	}

	public void removeOnOverlayClickListener(OnOverlayClickListener onOverlayClickListener) {
		overlayClickListeners.remove(onOverlayClickListener);
	}

	/**
	 * Valid layout is needed.
	 * <p/>
	 * Sample valid layout will look like this
	 * <p/>
	 * <com.zoho.utils.overlayview.OverlayView xmlns:android="http://schemas.android.com/apk/res/android"
	 * xmlns:zoho="http://schemas.android.com/apk/res-auto"
	 * android:background="@drawable/imageviews"
	 * android:id="@+id/overlay_view"
	 * android:layout_width="match_parent"
	 * android:layout_height="match_parent"
	 * zoho:viewLayout="@layout/image_layout_2"
	 * zoho:hideTagString="working,notworking"/>
	 */

	private int preferredWidth;
	private int preferredHeight;
	/**
	 * allChildViews holds every inflated child in order; childView holds the subset left after tag
	 * filtering.
	 */
	private List<ImageView> childView, allChildViews;
	/**
	 * mainImageLayout holds the menu button; linearLayout is the vertical list inside the popup.
	 */
	private LinearLayout mainImageLayout, linearLayout;
	private PopupWindow popupWindow;

	/**
	 * Number of icons kept inline; the popup lists childView from this index onward.
	 */
	private int itemOccupy;
	/**
	 * An ARGB colour, not a string, used to tint the popup icons and colour their text.
	 */
	private int colorString;
	private LayoutInflater inflater;
	/**
	 * Set to null in the constructor when the attribute is absent, which
	 * setBackgroundFromTypedValue treats as "use the default colour".
	 */
	private TypedValue backgroundValue = new TypedValue(), overlayBackgroundValue = new TypedValue();
	private int overlaySelector;

	/**
	 * Icon size read from the imageSize attribute of this view.
	 */
	private int image_size;

	/**
	 * onDraw rearranges the children only while this is true; the refresh paths of showByTag and
	 * hideByTag set it back to true.
	 */
	private boolean layoutNeeded;

	/**
	 * Needs the viewLayout attribute, otherwise it throws. Every direct child of that layout must
	 * be an ImageView with a non-null tag, because the cast below and the tag filters depend on
	 * it.
	 */
	public OverlayView(Context context, AttributeSet attrs) throws Exception {
		super(context, attrs);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int overlayViewLayout = -1;
		Resources resources = getResources();
		int imageResId = R.drawable.ic_listview_menu;
		String hideTag = "";
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.OverlayView, 0, 0);

		try {
			hideTag = typedArray.getString(R.styleable.OverlayView_hideTagString);
			// -1 is the sentinel that the check after the try block turns into an exception.
			overlayViewLayout = typedArray.getResourceId(R.styleable.OverlayView_viewLayout, -1);
			if (!typedArray.getValue(R.styleable.OverlayView_overlayBackground, backgroundValue))
				backgroundValue = null;
			if (!typedArray.getValue(R.styleable.OverlayView_overlayWindowBackground, overlayBackgroundValue))
				overlayBackgroundValue = null;
			overlaySelector = typedArray.getResourceId(R.styleable.OverlayView_selector, R.drawable.overlay_menu_selector_background);
			imageResId = typedArray.getResourceId(R.styleable.OverlayView_overlayImage, R.drawable.ic_listview_menu);
			colorString = typedArray.getColor(R.styleable.OverlayView_textColor, Color.WHITE);
			image_size = typedArray.getDimensionPixelOffset(R.styleable.OverlayView_imageSize, resources.getDimensionPixelOffset(R.dimen.default_image_size));
		} catch (Exception e) {
			// Attribute errors are only logged; the fields keep whatever values were already read.
			Log.e(OverlayView.this.getClass().toString(), e.getMessage());
		}
		if (overlayViewLayout == -1)
			throw new Exception("Invalid layout id");

		setBackgroundResource(android.R.color.transparent);
		layoutNeeded = true;
		overlayClickListeners = new ArrayList<OnOverlayClickListener>();
		// attachToRoot is true, so the layout's children become direct children of this view,
		// which the getChildAt loop below relies on.
		inflater.inflate(overlayViewLayout, this, true);
		mainImageLayout = new LinearLayout(getContext());
		mainImageLayout.setOrientation(LinearLayout.HORIZONTAL);
		mainImageLayout.setGravity(Gravity.CENTER);
		setBackgroundFromTypedValue(mainImageLayout, backgroundValue, Color.parseColor("#171717"));
		mainImageLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		ImageView overlayMainImage = new ImageView(getContext());
		overlayMainImage.setLayoutParams(new LinearLayout.LayoutParams(image_size, LinearLayout.LayoutParams.MATCH_PARENT));
		overlayMainImage.setImageDrawable(context.getResources().getDrawable(imageResId));
		// The popup rows are rebuilt on each open from childView, starting at itemOccupy, so the
		// popup reflects the latest filtering and fit.
		mainImageLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				linearLayout.removeAllViews();
				for (int x = itemOccupy; x < childView.size(); x++) {
					addViewsToMainImage(childView.get(x));
				}
				int size = getResources().getDimensionPixelOffset(R.dimen.popupwindow_show_x);
				// Opens below the button, shifted left by popupwindow_show_x and up by 20 px.
				popupWindow.showAsDropDown(v, -size, -20);
			}
		});
		mainImageLayout.addView(overlayMainImage);
		int size = getResources().getDimensionPixelOffset(R.dimen.popupwindow_size);
		ScrollView scrollView = new ScrollView(getContext());
		linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		scrollView.addView(linearLayout);
		popupWindow = new PopupWindow(scrollView, size, size, true);
		popupWindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.border));

		int noOfChilds = getChildCount();
		allChildViews = new ArrayList<ImageView>();
		for (int x = 0; x < noOfChilds; x++) {
			allChildViews.add((ImageView) getChildAt(x));
			allChildViews.get(x).setOnClickListener(new OverlayClickListener());
			allChildViews.get(x).setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// A long press shows the icon's content description near the icon: x is the
					// icon's screen x minus its height, and y is its screen y plus its width.
					Toast toast = Toast.makeText(getContext(), ((ImageView) v).getContentDescription(), Toast.LENGTH_SHORT);
					int[] screenPos = new int[2];
					v.getLocationOnScreen(screenPos);
					toast.setGravity(Gravity.TOP | Gravity.LEFT, screenPos[0] - v.getHeight(), screenPos[1] + v.getWidth());
					toast.show();
					return true;
				}
			});
		}
		// A null tag string means the attribute is absent, so every child is shown. refresh is
		// false because layoutNeeded is already true.
		if (hideTag != null)
			hideByTag(hideTag, false);
		else
			childView = allChildViews;
	}

	/**
	 * A #rrggbb colour value is turned back into a string and parsed; references and strings use
	 * their resourceId; anything else, including null, gets defaultColor (for example #171717 for
	 * the menu button).
	 */
	@SuppressWarnings("deprecation")
	private void setBackgroundFromTypedValue(View view, TypedValue backgroundValue, int defaultColor) {
		if (backgroundValue != null && backgroundValue.type == TypedValue.TYPE_INT_COLOR_RGB8) {
			view.setBackgroundColor(Color.parseColor(TypedValue.coerceToString(backgroundValue.type, backgroundValue.data)));
		} else if (backgroundValue != null && (backgroundValue.type == TypedValue.TYPE_REFERENCE || backgroundValue.type == TypedValue.TYPE_STRING)) {
			view.setBackgroundResource(backgroundValue.resourceId);
		} else {
			view.setBackgroundColor(defaultColor);
		}
	}

	/**
	 * The sizes are fixed on the first pass and reused afterwards, even if later specs differ. For
	 * example, a width of 900 gives 300, and a width of 480 gives image_size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (preferredWidth == 0) {
			if (widthSize >= 520) {
				preferredWidth = widthSize / 3;
			} else
				preferredWidth = image_size;
		}
		if (preferredHeight == 0)
			preferredHeight = heightSize;
		setMeasuredDimension(preferredWidth, preferredHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Example with image_size 48 and preferredWidth 300. With 5 icons, 300 < 150+240, so
		// itemOccupy is 150/48 = 3; since 3+1 < 5, three icons stay inline and two go to the
		// popup. With 4 icons, 3+1 < 4 fails, so all four stay inline rather than using a menu
		// that would hold only one icon.
		if (layoutNeeded) {
			int noOfChilds = childView.size();
			// Zero or one icon is always shown inline.
			if (noOfChilds > 1) {
				if (preferredWidth < MIN_WIDTH) {
					itemOccupy = 0;
					for (int x = 0; x < noOfChilds; x++) {
						ImageView imageView = childView.get(x);
						if (imageView.getParent() != null)
							((ViewGroup) imageView.getParent()).removeView(imageView);
					}
					if (layoutNeeded) {
						if (mainImageLayout.getParent() != null)
							((ViewGroup) mainImageLayout.getParent()).removeView(mainImageLayout);
						addView(mainImageLayout);
						layoutNeeded = false;
					}
				} else if (preferredWidth < MIN_WIDTH + noOfChilds * image_size) {
					itemOccupy = ((preferredWidth - MIN_WIDTH) / image_size);
					if (itemOccupy + 1 < noOfChilds) {
						for (int x = 0; x < noOfChilds; x++) {
							ImageView imageView = childView.get(x);
							if (x < itemOccupy)
								addViewToMainLayout(imageView);
							else if (imageView.getParent() != null)
								((ViewGroup) imageView.getParent()).removeView(imageView);
						}
						if (layoutNeeded) {
							if (mainImageLayout.getParent() != null)
								((ViewGroup) mainImageLayout.getParent()).removeView(mainImageLayout);
							addView(mainImageLayout);
							layoutNeeded = false;
						}

					} else
						addAllToMainLayout(noOfChilds);
				} else
					addAllToMainLayout(noOfChilds);
			} else
				addAllToMainLayout(noOfChilds);
		}
		super.onDraw(canvas);
	}

	/**
	 * Removes the menu button and appends each icon that is not already a direct child of this
	 * view, then clears layoutNeeded.
	 */
	private void addAllToMainLayout(int noOfChilds) {
		if (mainImageLayout.getParent() != null)
			((ViewGroup) mainImageLayout.getParent()).removeView(mainImageLayout);
		for (int x = 0; x < noOfChilds; x++) {
			ImageView overlayChildImage = childView.get(x);
			if (overlayChildImage.getParent() != this)
				addViewToMainLayout(overlayChildImage);
		}
		layoutNeeded = false;
	}

	/**
	 * Detaches the icon from any parent first, because addView would fail on a view that already
	 * has one.
	 */
	private void addViewToMainLayout(ImageView current) {
		if (current.getParent() != null) {
			((ViewGroup) current.getParent()).removeView(current);
		}
		current.setColorFilter(0);
		addView(current);
	}

	/**
	 * Builds one popup row from an inline icon, sharing its drawable and content description. The
	 * row's tag points back to the icon so that clicks can resolve the icon's id.
	 */
	private void addViewsToMainImage(ImageView current) {
		LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.overlay_layout, null);
		ImageView imageView = linearLayout.findViewById(R.id.overlay_imageview);
		PorterDuffColorFilter imageFilter = new PorterDuffColorFilter(colorString, PorterDuff.Mode.SRC_ATOP);
		imageView.setImageDrawable(current.getDrawable());
		imageView.setColorFilter(imageFilter);
		TextView textview = linearLayout.findViewById(R.id.overlay_textview);
		textview.setTextColor(colorString);
		textview.setText(current.getContentDescription());
		linearLayout.setTag(current);
		linearLayout.setOnClickListener(new OverlayClickListener());
		linearLayout.setBackgroundResource(overlaySelector);
		this.linearLayout.addView(linearLayout);
	}

	/**
	 * Returns true if any comma-separated entry of hideTag equals any entry of availableTags,
	 * ignoring case. Entries are not trimmed, so "a, b" does not match "b".
	 */
	private boolean findByTag(String hideTag, String availableTags) {
		String splitByComma[] = hideTag.split(",");
		String split[] = availableTags.split(",");
		for (String anHide : splitByComma) {
			for (String aSplit : split) {
				if (anHide.equalsIgnoreCase(aSplit))
					return true;
			}
		}
		return false;
	}

	/**
	 * Keeps only the icons whose tags match. The popup rows are cleared and rebuilt on the next
	 * open; refresh makes onDraw rearrange the icons.
	 */
	public void showByTag(String tag, boolean refresh) {
		childView = new ArrayList<ImageView>();
		linearLayout.removeAllViews();
		for (ImageView current : allChildViews) {
			if (!findByTag(tag, current.getTag().toString())) {
				current.setVisibility(View.GONE);
			} else {
				childView.add(current);
				current.setVisibility(View.VISIBLE);
			}
		}
		if (refresh) {
			layoutNeeded = true;
			invalidate();
			requestLayout();
		}
	}

	/**
	 * The reverse of showByTag: icons whose tags match are hidden, and all the others are shown.
	 */
	public void hideByTag(String tag, boolean refresh) {
		childView = new ArrayList<ImageView>();
		linearLayout.removeAllViews();
		for (ImageView current : allChildViews) {
			if (findByTag(tag, current.getTag().toString())) {
				current.setVisibility(View.GONE);
			} else {
				childView.add(current);
				current.setVisibility(View.VISIBLE);
			}
		}
		if (refresh) {
			layoutNeeded = true;
			invalidate();
			requestLayout();
		}
	}

	public interface OnOverlayClickListener {
		public void onOverlayClick(View v, int id);
	}

	private class OverlayClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Popup rows carry the original image view as their tag
			if (view.getId() == R.id.overlay_linearlayout) {
				// A popup row is swapped for its source icon, so listeners receive the same id as
				// for an inline click.
				view = (View) view.getTag();
				popupWindow.dismiss();
			}
			for (OnOverlayClickListener current : overlayClickListeners) {
				// Listeners receive this OverlayView, not the clicked view; the clicked icon is
				// identified only by its id.
				current.onOverlayClick(OverlayView.this, view.getId());
			}
		}
	}
}
