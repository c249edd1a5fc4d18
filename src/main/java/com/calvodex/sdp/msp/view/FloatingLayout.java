/*
 * Builds a floating action menu: a FrameLayout that creates its own main button in the
 * bottom-right corner and a translucent dim overlay, and treats children added after construction
 * as menu items stacked beside the button. Tapping the main button toggles the menu, and the
 * button's rotation serves as the open state (0 closed, 135 open). onMeasure places the items in a
 * column above the button in portrait or in a row to its left in landscape. It also routes their
 * clicks through this class, which closes the menu and forwards the tapped view to the
 * OnFloatingButtonClick listener. Children are addressed by index, so the overlay must stay at
 * index 0 and the main button at index 1.
 */
package com.calvodex.sdp.msp.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.util.SDPUtil;

import java.util.ArrayList;

public class FloatingLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Length in milliseconds of each slide, fade and rotation animation.
     */
    private static final long DURATION = 150;
    private FloatingActionButton floatingButton;
    private View emptyView;
    private OnFloatingButtonClick floatingButtonClick;
    /**
     * Item animations started by the last opening, kept so that closing can cancel any still
     * pending or running.
     */
    private ArrayList<AnimatorSet> animationSetList;
    public FloatingLayout(Context context) {
        this(context, null);
    }


    public FloatingLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The main button is built from this layout's own XML attributes.
        floatingButton = new FloatingActionButton(getContext(), attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FAB);

        // The width and height each default to 144 px.
        int fabWidth = (int) typedArray.getDimension(R.styleable.FAB_fabWidth, 144);
        int fabHeight = (int) typedArray.getDimension(R.styleable.FAB_fabHeight, 144);
        typedArray.recycle();

        // Pixel gap between the main button and the right and bottom edges.
        int margin = 20;
        FrameLayout.LayoutParams fabLp = new FrameLayout.LayoutParams(fabWidth, fabHeight);

        fabLp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        fabLp.setMargins(0, 0, margin, margin);
        floatingButton.setLayoutParams(fabLp);
        floatingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Rotation doubles as the open flag: 0 opens the menu, and any other value,
                // including one partway through the rotation animation, closes it.
                if (floatingButton.getRotation() == 0){
                    showAllChildView(VISIBLE, true);
                }else{
                    showAllChildView(INVISIBLE, true);
                }
            }
        });
        init();
    }

    public FloatingActionButton getFloatingButton()
    {
        return floatingButton;
    }

    /**
     * Adds the dim overlay first and the main button second, which fixes them at indexes 0 and 1;
     * every loop over menu items starts at 2 because of this order.
     */
    private void init(){
        animationSetList = new ArrayList<>();
        emptyView = new View(getContext());
        emptyView.setBackgroundColor(Color.parseColor("#88000000"));
        emptyView.setVisibility(INVISIBLE);
        this.addView(emptyView);
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showAllChildView(INVISIBLE, true);
                // The overlay goes GONE here, and the next opening sets it VISIBLE again while
                // looping over the items.
                view.setVisibility(GONE);
            }
        });
        this.addView(floatingButton);
    }

    /**
     *Get onFloatingAction button click event
     */
    public OnFloatingButtonClick getOnFloatingButtonClick() {
        return floatingButtonClick;
    }

    public void setOnFloatingButtonClick(OnFloatingButtonClick onFloatingButtonClick) {
        this.floatingButtonClick = onFloatingButtonClick;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int startMargin = 0;
        int bottomMargin = 0;
        int gap = 20;

        // Portrait example: with a 144 px main button, right margin 20 and gap 20, a first item 96
        // px wide gets right margin 20 + (144 - 96) / 2 = 44 and bottom margin 164. Each following
        // item's bottom margin grows by the previous item's height.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            startMargin = ((FrameLayout.LayoutParams)floatingButton.getLayoutParams()).rightMargin;
            int fabWidth = floatingButton.getMeasuredWidth();
            bottomMargin = floatingButton.getMeasuredHeight() + gap;
            for(int i = 2; i < getChildCount(); i++){
                View minibutton = getChildAt(i);
                int miniButtonWidth = minibutton.getMeasuredWidth();
                int widthOffset = (fabWidth - miniButtonWidth) / 2;
                LayoutParams lp = (LayoutParams) minibutton.getLayoutParams();
                lp.setMargins(0, 0, widthOffset + startMargin, bottomMargin);
                getChildAt(i).setLayoutParams(lp);
                bottomMargin += minibutton.getMeasuredHeight();
            }
        }else {
            // Landscape stacks the items leftward instead. Each item keeps the button's bottom
            // margin, and the right margin starts at button width plus gap, then grows by each
            // item's width.
            bottomMargin = ((LayoutParams) floatingButton.getLayoutParams()).bottomMargin;
            startMargin = floatingButton.getMeasuredWidth() + gap;
            for (int i = 2; i < getChildCount(); i++) {
                View minibutton = getChildAt(i);
                LayoutParams lp = (LayoutParams) minibutton.getLayoutParams();
                lp.setMargins(0, 0, startMargin, bottomMargin);
                getChildAt(i).setLayoutParams(lp);
                startMargin += minibutton.getMeasuredWidth();
            }
        }

        // Each menu item's click goes to onClick in this class, so an item click closes the menu
        // before the listener hears of it.
        for(int i = 2; i < getChildCount(); i++){
            getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view)
    {
        showAllChildView(INVISIBLE, true);
        if(floatingButtonClick!=null){
            floatingButtonClick.onFloatingButtonClick(view);
        }
    }

    protected void showAllChildView(int visibility, boolean animation)
    {
        for (int i = 2; i < getChildCount(); i++){
            View button = getChildAt(i);
            // Overlay visibility is changed only inside this loop, so with no menu items, opening
            // or closing leaves the overlay untouched.
            emptyView.setVisibility(visibility);
            if (visibility == VISIBLE && animation)
            {
                // On SDK levels accepted by SDPUtil.isAndroidL, the overlay is revealed in a
                // circle that grows from the main button's centre to the larger of the layout's
                // width and height.
                if(SDPUtil.isAndroidL(Build.VERSION.SDK_INT))
                {
                    int x = (int) (floatingButton.getX() + floatingButton.getMeasuredWidth()/2);
                    int y = (int) (floatingButton.getY() + floatingButton.getMeasuredHeight()/2);
                    Animator animator = ViewAnimationUtils.createCircularReveal(
                            emptyView,
                            x,
                            y,
                            0,
                            Math.max(getMeasuredWidth(), getMeasuredHeight()));
                    animator.start();
                }

                AnimatorSet set = new AnimatorSet();
                ObjectAnimator slideAnimator;
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    // Each item slides in from one item height below (portrait) or one item width
                    // to the right (landscape), while fading from alpha 0 to 1.
                    slideAnimator = ObjectAnimator.ofFloat(button, "translationY",
                            button.getHeight(), 0).setDuration(DURATION);
                }else {
                    slideAnimator = ObjectAnimator.ofFloat(button, "translationX",
                            button.getWidth(), 0).setDuration(DURATION);
                }
                ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(button, "alpha",
                        0, 1).setDuration(DURATION);
                set.playTogether(slideAnimator, fadeAnimator);
                // Staggers the items by 50 ms each, so the item at index 4 starts 100 ms after the
                // first.
                set.setStartDelay((i - 2) * 50);
                set.start();
                animationSetList.add(set);
                // Alpha is set to 0 after starting, so a delayed item stays hidden until its fade
                // begins.
                button.setAlpha(0);
            }
            button.setVisibility(visibility);

        }
        // The animation flag affects only opening: closing hides the items at once, rotates the
        // button back to 0 and cancels the stored item animations.
        if(visibility == INVISIBLE){

            ObjectAnimator.ofFloat(floatingButton, "rotation", 0).setDuration(DURATION).start();
            for(AnimatorSet animatorSet : animationSetList){
                animatorSet.cancel();
            }
            animationSetList.clear();
        }else{
            // Rotating to 135 degrees marks the menu as open, both for the toggle and for
            // isShowingMenu.
            ObjectAnimator.ofFloat(floatingButton, "rotation", 135).setDuration(DURATION).start();
        }
    }

    public void setShowingMenu(boolean showing,boolean animate){
        if(showing)
            showAllChildView(VISIBLE, animate);
        else
            showAllChildView(INVISIBLE,animate);
    }

    public boolean isShowingMenu(){
        // Reads the button's current rotation, so right after a call to setShowingMenu the result
        // follows the rotation animation rather than the request.
        return floatingButton.getRotation()!=0;
    }

    public interface OnFloatingButtonClick{
        void onFloatingButtonClick(View view);
    }

}
