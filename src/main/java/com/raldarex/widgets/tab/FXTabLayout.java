/*
 * A row of equally weighted tabs, built either as text tabs from a ViewPager's page titles or as
 * image tabs from ButtonInfo entries. Styled attributes supply a text appearance and separate
 * backgrounds for the first, middle and last tab, with -1 meaning none. In ViewPager mode a tab
 * click sets the pager's page by the tab's child index, and the pager's page-selected callback
 * moves the selected state between tabs, so child order must follow the adapter's order.
 * Backgrounds are also registered with the skin activity when the context is one.
 */
package com.raldarex.widgets.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.callback3.ItemClickListener;
import app.log.Logger;
import app.view.inflater.ResourceHelper;

import com.obdevex.skinlib.base.SkinBaseAppCompatActivity;
import com.raldarex.common.utils.ApplicationUtil;

import java.util.List;

import skin.util.SkinViewUtils;
import ui.Drawables;
import ui.Styleables;

public class FXTabLayout extends LinearLayout implements ItemClickListener {

    public ViewPager viewPager;

    /**
     * -1 leaves text tabs with TextView's default style and color.
     */
    public int textAppearance = -1;

    /**
     * Background resource ids for the first, middle and last tab; -1 sets none.
     */
    public int tabStartBackground = -1;
    public int tabBackground = -1;
    public int tabEndBackground = -1;

    public FXTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public FXTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Child index of the selected tab; -1 until the first selection.
     */
    public int selectedPosition = -1;

    /**
     * Only page selection is handled; scroll progress and scroll state are ignored.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            setSelectedByViewPagerPosition(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Selects the new tab, then clears the old one: with tab 0 selected, position 2 selects tab 2,
     * deselects tab 0 and stores 2. A position equal to the child count passes the guard, but
     * getChildAt then returns null and nothing is selected. Children must be TextViews, as text
     * tabs are.
     */
    private void setSelectedByViewPagerPosition(int position) {
        if (position == -1 || position > getChildCount()) {
            return;
        }

        final TextView current = (TextView) getChildAt(position);
        if (current != null) {
            current.setSelected(true);
        }

        if (selectedPosition != -1 && selectedPosition != position && selectedPosition < getChildCount()) {
            final TextView last = (TextView) getChildAt(selectedPosition);
            if (last != null) {
                last.setSelected(false);
            }
        }

        this.selectedPosition = position;
    }

    @Override
    public void onItemClick(View view, String attrTypeName, int attrId) {
        Logger.info("FxTabLayout onUpdate attrTypeName: " + attrTypeName + "  attrId = " + attrId);
        view.setBackground(ResourceHelper.INSTANCE.getDrawable(attrId));
      
    }

    /**
     * Uses the tab's child index as the page index; the resulting page change reaches
     * PageChangeListener, which updates the selected state.
     */
    public final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (viewPager != null) {
                viewPager.setCurrentItem(indexOfChild(view));
            }
        }
    };

    /**
     * Zero width with weight 1 gives every tab an equal share of the row. The id tag is what
     * setTabEnabled matches on.
     */
    public final View createImageTab(Context context, final ButtonInfo buttonInfo) {
        final ImageView buttonView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        buttonView.setTag(buttonInfo.getId());
        buttonView.setLayoutParams(layoutParams);
        buttonView.setImageDrawable(ResourceHelper.INSTANCE.getDrawable(buttonInfo.getImageRes()));
        buttonView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        if (buttonInfo.getListener() != null) {
            buttonView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    buttonInfo.getListener().onClick(view, buttonInfo.getId());
                }
            });
        }

        return buttonView;
    }

    /**
     * The selector color is applied only when a text appearance is set, replacing the appearance's
     * color; the 15sp size, bold face, single line and 5-pixel side padding set after it apply to
     * every tab.
     */
    public final View createTextTab(Context context, CharSequence text, View.OnClickListener listener) {
        final TextView textView = new TextView(context);

        if (textAppearance != -1) {
            textView.setTextAppearance(context, textAppearance);
            textView.setTextColor(ResourceHelper.INSTANCE.getColor(Drawables.sel_text_tab_layout));
        }
        textView.setText(text);

        ApplicationUtil.fitFontSize(context, textView);

        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        textView.setLayoutParams(layoutParams);

        // Common setting
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textView.setTextSize(15);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setMaxLines(1);
        textView.setPadding(5, 0, 5, 0);


        if (listener != null) {
            textView.setOnClickListener(listener);
        }

        return textView;
    }

    /**
     * Backgrounds follow the tab index: with 3 pages tab 0 gets the start, tab 1 the middle and
     * tab 2 the end background; a single page gets only the start one, since index 0 is checked
     * first.
     */
    public final void populateTextTabs(PagerAdapter adapter) {
        this.removeAllViews();

        final int count = adapter.getCount();
        final Context context = getContext();
        for (int i = 0; i < count; ++i) {
            final CharSequence text = adapter.getPageTitle(i);
            final View tabView = createTextTab(context, text, tabClickListener);
            final int bgId = (i == 0) ? tabStartBackground : ((i == count - 1) ? tabEndBackground : tabBackground);
            if (bgId != -1) {
                tabView.setBackgroundResource(bgId);
            }

            if (bgId != -1 && context instanceof SkinBaseAppCompatActivity) {
                ((SkinBaseAppCompatActivity) context).dynamicAddCustomAttr(this, tabView, "drawable", bgId);
            }

            addView(tabView);
        }
    }

    public final void initAttributes(Context context, AttributeSet attrs) {

        // Applied before the null check, so touches are never split between two tabs even without
        // attributes.
        setMotionEventSplittingEnabled(false);

        if (attrs == null) {
            Logger.info("FXTabLayout", "initLayoutAttributeSet is error:attrs is null!");
            return;
        }

        final TypedArray a = context.obtainStyledAttributes(attrs, Styleables.FXTabLayout);
        textAppearance = a.getResourceId(Styleables.FXTabLayout_TextAppearanceTab, -1);
        tabStartBackground = a.getResourceId(Styleables.FXTabLayout_BackgroundTabStart, -1);
        tabBackground = a.getResourceId(Styleables.FXTabLayout_BackgroundTab, -1);
        tabEndBackground = a.getResourceId(Styleables.FXTabLayout_BackgroundTabEnd, -1);

        Logger.info("FXTabLayout", "mTextAppearanceButton=" + textAppearance);

        a.recycle();
    }

    /**
     * Null entries are skipped but still count in the index, so start and end backgrounds follow
     * list positions; when the last entry is null no tab gets the end background.
     */
    public final void populateImageTabs(List<ButtonInfo> buttonInfoList) {
        this.removeAllViews();
        final int size = buttonInfoList.size();
        final Context context = getContext();
        for (int i = 0; i < size; i++) {
            final ButtonInfo buttonInfo = buttonInfoList.get(i);
            if (buttonInfo == null) {
                continue;
            }
            final View buttonView = createImageTab(context, buttonInfo);
            final int bgId = (i == 0) ? tabStartBackground : ((i == size - 1) ? tabEndBackground : tabBackground);
            if (bgId != -1) {
                buttonView.setBackgroundResource(bgId);
            }

            if (bgId != -1 && context instanceof SkinBaseAppCompatActivity) {
                ((SkinBaseAppCompatActivity) context).dynamicAddCustomAttr(this, buttonView, "drawable", bgId);
            }

            addView(buttonView);
        }

    }

    /**
     * Enables or disables the first child whose tag equals id; each child must carry an Integer
     * tag, as image tabs do, because the tag is unboxed for the comparison.
     */
    public void setTabEnabled(int id, boolean enabled) {
        final int tabCount = getChildCount();
        View tab = null;
        for (int i = 0; i < tabCount; i++) {
            final View child = getChildAt(i);
            if (id == (Integer) child.getTag()) {
                tab = child;
                break;
            }
        }
        if (tab != null) {
            tab.setEnabled(enabled);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SkinViewUtils.removeSkinView(FXTabLayout.this, getContext());
    }

    public void setupWithButtonInfo(final List<ButtonInfo> buttonInfoList) {
        if (buttonInfoList == null) {
            throw new IllegalArgumentException("buttonInfoList is null!");
        }
        populateImageTabs(buttonInfoList);

    }

    /**
     * The listener is attached before the tabs are built, and the first selection is applied only
     * afterwards, since selecting needs the child views to exist.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        if (viewPager == null) {
            throw new IllegalArgumentException("ViewPager is null!");
        }

        this.viewPager = viewPager;

        final PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }

        // Add our custom OnPageChangeListener to the ViewPager
        viewPager.addOnPageChangeListener(new PageChangeListener());

        // Now we'll populate ourselves from the pager adapter
        populateTextTabs(adapter);

        setSelectedByViewPagerPosition(viewPager.getCurrentItem());
    }
}
