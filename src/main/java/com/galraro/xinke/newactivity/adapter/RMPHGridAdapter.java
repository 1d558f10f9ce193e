/*
 * Shows short-play entries as a grid with two row kinds, chosen per entry by getIsgg: content
 * cells from item_rmph_grid and ad slots from item_rmph_gg. Ad slots use an empty holder, and
 * onBindViewHolder returns before touching them, so they get no data and no click handler. Content
 * cells load the cover through GlideUtil, show the name and episode count, and report taps by
 * position to one listener, which either of the two setters may install. Subclasses such as
 * CNXHAdapter reuse all of this unchanged.
 */
package com.galraro.xinke.newactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galraro.xinke.R;
import com.galraro.xinke.bean.VideoBean;
import com.galraro.xinke.newactivity.bean.ShortPlayListBean;
import com.galraro.xinke.util.GlideUtil;

import java.util.List;

/**
 * 短剧宫格：封面、剧名、集数；isgg 为 true 的行是占满一行的广告位（空容器，不响应点击）。
 */
public class RMPHGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_GG = 1;
    private Context context;
    private List<ShortPlayListBean.InfoData> list;
    private OnItemClickListener onItemClickListener;

    public RMPHGridAdapter(Context context, List<ShortPlayListBean.InfoData> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Takes its rows from the bean's getBztj list and redraws everything; the old list reference
     * is dropped.
     */
    public void setNewData(VideoBean.VideoItemBean bean) {
        this.list = bean.getBztj();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView asks for this before creating a holder for a position, so the isgg flag
        // alone decides which layout and holder class a row gets.
        return list.get(position).getIsgg() ? TYPE_GG : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_GG) {
            return new GgViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rmph_gg, parent, false));
        }
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rmph_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Ad slots arrive as GgViewHolder and are left as inflated.
        if (!(holder instanceof ViewHolder)) {
            return;
        }
        final ViewHolder itemHolder = (ViewHolder) holder;
        ShortPlayListBean.InfoData info = list.get(position);
        GlideUtil.loadImgCenterInside(context, itemHolder.iv_rmph, info.getThumb_image());
        itemHolder.tv_rmph_name.setText(info.getDisplay_name());
        // A total of 80 shows as "80集全"; the number is joined to the text by string concatenation.
        itemHolder.tv_rmph_jishu.setText(info.getTotal_count() + "集全");
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, itemHolder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Both setters write the same field, so whichever runs last wins.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemClickListener1(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_rmph;
        TextView tv_rmph_name;
        TextView tv_rmph_jishu;

        ViewHolder(View view) {
            super(view);
            iv_rmph = view.findViewById(R.id.iv_rmph);
            tv_rmph_name = view.findViewById(R.id.tv_rmph_name);
            tv_rmph_jishu = view.findViewById(R.id.tv_rmph_jishu);
        }
    }

    /**
     * Holds no views, because ad rows carry nothing to bind.
     */
    public static class GgViewHolder extends RecyclerView.ViewHolder {
        GgViewHolder(View view) {
            super(view);
        }
    }
}
