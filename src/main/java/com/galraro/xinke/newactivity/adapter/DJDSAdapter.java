/*
 * Lists plain strings, one TextView per row from item_djds, and reports a tapped row's position to
 * a listener set through setOnItemClickListener1. The adapter keeps the list it was given, so the
 * position passed to the listener indexes that same list.
 */
package com.galraro.xinke.newactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galraro.xinke.R;

import java.util.ArrayList;

/**
 * 短剧推荐：推荐的剧名，点击即搜索。
 */
public class DJDSAdapter extends RecyclerView.Adapter<DJDSAdapter.ViewHolder> {
    private Context context;
    private ArrayList<String> list;
    private OnItemClickListener onItemClickListener;

    public DJDSAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_djds, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // A fresh listener is set on each bind. The holder position is read at click time, so it
        // follows any move since binding.
        holder.tv_djds.setText(list.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener1(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_djds;

        ViewHolder(View view) {
            super(view);
            tv_djds = view.findViewById(R.id.tv_djds);
        }
    }
}
