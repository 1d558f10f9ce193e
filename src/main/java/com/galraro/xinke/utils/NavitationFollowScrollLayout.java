/*
 * Builds a horizontal title strip over a ViewPager: a HorizontalScrollView holds a vertical
 * LinearLayout with the row of title TextViews above a single indicator View. setViewPager fills
 * the row from the category list and wires it both ways: a title click turns the page, and page
 * callbacks move the indicator and call select, which recolours and resizes every title and
 * scrolls the chosen one toward the centre. setNavLine gives the indicator its height and colour,
 * and until it runs the indicator is zero high. Outside listeners get the clicks and page
 * callbacks after this view has handled them.
 */
package com.galraro.xinke.utils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galraro.xinke.newactivity.bean.CateGoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 上方可横向滚动的标题栏：点击标题翻页，翻页时选中的标题变色、变大并滚到可见处，下方指示线跟随。
 */
public class NavitationFollowScrollLayout extends RelativeLayout {
    private HorizontalScrollView scrollView;
    private LinearLayout titleLayout;
    private View navLine;
    /**
     * Holds only the title views, in page order, so index i here is page i; the split views sit in
     * titleLayout but not in this list.
     */
    private final List<TextView> textViews = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Colours hold resolved colour values, not resource ids; the sizes are in sp and titleWidth is
     * in pixels, all set by setViewPager.
     */
    private int unselectColor;
    private int selectColor;
    private int unselectSize;
    private int selectSize;
    private int titleWidth;
    private boolean smooth;
    private OnTitleClickListener onTitleClickListener;
    private OnNaPageChangeListener onNaPageChangeListener;

    public NavitationFollowScrollLayout(Context context) {
        this(context, null);
    }

    public NavitationFollowScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Height 0 with weight 1 lets the titles take whatever height the indicator line leaves.
        content.addView(titleLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        navLine = new View(context);
        // Starts at 0×0; setViewPager sets its width and setNavLine its height, both by editing
        // these params in place.
        content.addView(navLine, new LinearLayout.LayoutParams(0, 0));
        scrollView.addView(content, new HorizontalScrollView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @param titles        标题（取 getTag_name）
     * @param unselectColor 未选中文字颜色（资源 id）
     * @param selectColor   选中文字颜色（资源 id）
     * @param unselectSize  未选中文字大小 sp
     * @param selectSize    选中文字大小 sp
     * @param widOffset     标题左右内边距 dp
     * @param smooth        点击标题时是否平滑翻页
     * @param splitColor    标题间分割线颜色（资源 id）
     * @param splitWidth    分割线宽度 dp，0 为不显示
     * @param topOffset     分割线上边距 dp
     * @param bottomOffset  分割线下边距 dp
     * @param titleWidth    每个标题的宽度 dp
     */
    public void setViewPager(Context context, List<CateGoryBean> titles, ViewPager viewPager, int unselectColor, int selectColor,
                             int unselectSize, int selectSize, int widOffset, boolean smooth, int splitColor, float splitWidth,
                             float topOffset, float bottomOffset, int titleWidth) {
        this.viewPager = viewPager;
        // The resource ids are resolved to colour values once here, because select applies them on
        // every page change.
        this.unselectColor = getResources().getColor(unselectColor);
        this.selectColor = getResources().getColor(selectColor);
        this.unselectSize = unselectSize;
        this.selectSize = selectSize;
        this.titleWidth = dp2px(titleWidth);
        this.smooth = smooth;
        // Clearing both the row and the list lets setViewPager be called again with a new title
        // list without keeping the old titles.
        titleLayout.removeAllViews();
        textViews.clear();
        for (int i = 0; i < titles.size(); i++) {
            // A split goes before every title but the first, so n titles get n−1 splits; a
            // splitWidth of 0 or less adds none.
            if (i > 0 && splitWidth > 0) {
                View split = new View(context);
                split.setBackgroundColor(getResources().getColor(splitColor));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp2px(splitWidth), LayoutParams.MATCH_PARENT);
                lp.topMargin = dp2px(topOffset);
                lp.bottomMargin = dp2px(bottomOffset);
                titleLayout.addView(split, lp);
            }
            TextView textView = new TextView(context);
            textView.setText(titles.get(i).getTag_name());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(dp2px(widOffset), 0, dp2px(widOffset), 0);
            // Copied to a final local so that each click listener turns to its own page.
            final int position = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads smooth from the field, so the value from the latest setViewPager call
                    // applies.
                    NavitationFollowScrollLayout.this.viewPager.setCurrentItem(position, NavitationFollowScrollLayout.this.smooth);
                    if (onTitleClickListener != null) {
                        onTitleClickListener.onTitleClick(v);
                    }
                }
            });
            // Every title gets the same fixed pixel width, which the indicator also takes below.
            titleLayout.addView(textView, new LinearLayout.LayoutParams(this.titleWidth, LayoutParams.MATCH_PARENT));
            textViews.add(textView);
        }
        navLine.getLayoutParams().width = this.titleWidth;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // For example, with 100 px titles and no splits, position 1 at offset 0.5 puts the
                // line at 100 + 0.5 × 100 = 150 px, halfway to the next title; pages past the last
                // title leave the line where it was.
                if (position < textViews.size()) {
                    navLine.setTranslationX(textViews.get(position).getLeft() + positionOffset * textViews.get(position).getWidth());
                }
                if (onNaPageChangeListener != null) {
                    onNaPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // select runs before the outside listener, so that listener already sees the new
                // title state.
                select(position);
                if (onNaPageChangeListener != null) {
                    onNaPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onNaPageChangeListener != null) {
                    onNaPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Marks the ViewPager's current page straight away rather than waiting for the first page
        // change.
        select(viewPager.getCurrentItem());
    }

    /**
     * 标题下方的指示线。
     */
    public void setNavLine(Activity activity, int height, int color) {
        // height is in dp and color is a resource id; both are converted here.
        navLine.setBackgroundColor(activity.getResources().getColor(color));
        navLine.getLayoutParams().height = dp2px(height);
        // Editing the params in place does not trigger a layout by itself, so requestLayout is
        // needed for the new height to show.
        navLine.requestLayout();
    }

    private void select(int position) {
        for (int i = 0; i < textViews.size(); i++) {
            TextView textView = textViews.get(i);
            // Every title is reset each time, so only the one at position ends up in the selected
            // colour and size.
            textView.setTextColor(i == position ? selectColor : unselectColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == position ? selectSize : unselectSize);
        }
        // Same bound as in onPageScrolled: a position with no title changes only the colours.
        if (position < textViews.size()) {
            TextView current = textViews.get(position);
            // Centring example: in a 1080 px strip, a 200 px title at left 900 scrolls to 900 −
            // (1080 − 200) / 2 = 460; near the start the value goes negative and
            // HorizontalScrollView keeps the scroll at 0.
            navLine.setTranslationX(current.getLeft());
            //让选中的标题居中可见
            scrollView.smoothScrollTo(current.getLeft() - (scrollView.getWidth() - current.getWidth()) / 2, 0);
        }
    }

    /**
     * Truncates toward zero: at density 3, 1.5 dp gives 4.5 and so 4 px.
     */
    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Optional; while it is null, a click only turns the page.
     */
    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    public void setOnNaPageChangeListener(OnNaPageChangeListener onNaPageChangeListener) {
        this.onNaPageChangeListener = onNaPageChangeListener;
    }

    public interface OnTitleClickListener {
        void onTitleClick(View v);
    }

    /**
     * Receives the ViewPager's three page callbacks unchanged, each after this view's own handling
     * where it has any.
     */
    public interface OnNaPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
