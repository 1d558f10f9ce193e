/*
 * Builds the episode picker's views in code: a white, padded column holding a title and a
 * five-column grid. The grid's cells come from an inner adapter that reads the same items list the
 * dialog keeps. The constructor pins the window to the bottom at full width. A tap passes the grid
 * position, which is the index into items, to the listener.
 */
package com.galraro.xinke.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galraro.xinke.newactivity.bean.ListBeanX;

import java.util.ArrayList;
import java.util.List;

/**
 * The episode picker (选集): a panel at the bottom of the screen with one cell per item. Tapping a
 * cell tells the listener its position and closes the panel. An item whose select flag is set is
 * drawn highlighted.
 */
public class SortDialog extends Dialog {

    public interface SelectDialogListener {
        void onItemClick(int position);
    }

    /**
     * Cells per row; 12 items fill two full rows and two cells of a third.
     */
    private static final int COLUMNS = 5;

    private final SelectDialogListener listener;
    private final List<ListBeanX.ListBean> items;

    public SortDialog(Context context, int themeResId, SelectDialogListener listener,
                      List<ListBeanX.ListBean> items) {
        super(context, themeResId);
        this.listener = listener;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.items = items != null ? items : new ArrayList<ListBeanX.ListBean>();
        // This must come after the fields are set, because buildContent wires up the adapter and
        // click handler that read them.
        setContentView(buildContent(context));
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private View buildContent(Context context) {
        // 16 dp, converted once and used for the padding; half of it is the title's bottom gap.
        int pad = UIUtils.dp2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText("选集");
        title.setTextSize(16);
        title.setTextColor(Color.parseColor("#333333"));
        title.setPadding(0, 0, 0, pad / 2);
        root.addView(title);

        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setHorizontalSpacing(UIUtils.dp2px(context, 8));
        grid.setVerticalSpacing(UIUtils.dp2px(context, 8));
        grid.setAdapter(new ItemAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener, the tap still closes the panel.
                if (listener != null) {
                    listener.onItemClick(position);
                }
                // The callback runs first, so the listener acts while the dialog is still showing.
                dismiss();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ListBeanX.ListBean getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            // Only TextViews are reused, since that is all this adapter creates. Every property is
            // set again below, because a recycled cell keeps the previous item's text and colours.
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setMinHeight(UIUtils.dp2px(context, 40));
            cell.setTextSize(14);
            ListBeanX.ListBean item = getItem(position);
            // A null item shows as an empty, unselected cell.
            boolean selected = item != null && item.isSelect();
            cell.setText(item != null ? item.getCodeDesc() : "");
            cell.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
            // Each cell gets its own drawable, so changing one cell's colour never affects another
            // cell.
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(UIUtils.dp2px(context, 4));
            background.setColor(selected ? Color.parseColor("#2581FF") : Color.parseColor("#F2F2F2"));
            cell.setBackground(background);
            return cell;
        }
    }
}
