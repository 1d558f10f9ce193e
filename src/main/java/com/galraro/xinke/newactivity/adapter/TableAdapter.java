/*
 * Draws the tab bar: each TableBean title in an item_table row, the tab at index in blue with the
 * selected icon and every other tab grey with the unselected one. A tap only reports its position
 * to the listener; the highlight does not move until the caller passes the new index to setIndex,
 * which redraws all tabs. setNewData likewise swaps the tab list and redraws.
 */
package com.galraro.xinke.newactivity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galraro.xinke.R;
import com.galraro.xinke.newactivity.bean.TableBean;

import java.util.ArrayList;

/**
 * 底部导航栏，选中的标签文字为蓝色并换成选中图标
 */
public class TableAdapter extends RecyclerView.Adapter<TableAdapter.ViewHolder> {
    private Context context;
    private ArrayList<TableBean> list;
    private int index;
    private OnItemClickListener onItemClickListener;

    public TableAdapter(Context context, ArrayList<TableBean> list, int index) {
        this.context = context;
        this.list = list;
        this.index = index;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_table, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.tv_table.setText(list.get(position).getTitle());
        // index may lie outside the list, such as -1, and then every tab is drawn unselected.
        if (position == index) {
            // Both branches set colour and icon, so a recycled view never keeps the look of the
            // tab it showed before.
            holder.tv_table.setTextColor(Color.parseColor("#2581FF"));
            holder.iv_table.setImageResource(R.mipmap.selected);
        } else {
            holder.tv_table.setTextColor(Color.parseColor("#333333"));
            holder.iv_table.setImageResource(R.mipmap.unselected);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list means no tabs.
        return list == null ? 0 : list.size();
    }

    //设置选中的标签
    public void setIndex(int index) {
        // A full redraw clears the old highlight as well as drawing the new one.
        this.index = index;
        notifyDataSetChanged();
    }

    public void setNewData(ArrayList<TableBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener1(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_table;
        TextView tv_table;

        ViewHolder(View view) {
            super(view);
            iv_table = view.findViewById(R.id.iv_table);
            tv_table = view.findViewById(R.id.tv_table);
        }
    }
}
