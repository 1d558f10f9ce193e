// Stands in for the draw (vertical short-video feed) page of Pangle's content SDK (DP): a vertical
// pager of plain views, one per short video of DPSdk's list, each showing the title and "第N条".
// Public only because FragmentManager requires it; apps get it through IDPWidget.getFragment().
package com.bytedance.sdk.dp;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class DPDrawFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<String[]> videos = DPSdk.videos();
        if (videos.isEmpty()) {
            TextView empty = new TextView(getContext());
            empty.setGravity(Gravity.CENTER);
            empty.setText("暂无视频");
            return empty;
        }
        ViewPager2 pager = new ViewPager2(getContext());
        pager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LinearLayout page = new LinearLayout(parent.getContext());
                page.setOrientation(LinearLayout.VERTICAL);
                page.setGravity(Gravity.CENTER);
                page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView title = new TextView(parent.getContext());
                title.setTextColor(Color.WHITE);
                title.setTextSize(20);
                TextView number = new TextView(parent.getContext());
                number.setTextColor(Color.LTGRAY);
                number.setTextSize(14);
                page.addView(title);
                page.addView(number);
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                LinearLayout page = (LinearLayout) holder.itemView;
                ((TextView) page.getChildAt(0)).setText(videos.get(position)[0]);
                ((TextView) page.getChildAt(1)).setText("第" + (position + 1) + "条");
            }

            @Override
            public int getItemCount() {
                return videos.size();
            }
        });
        return pager;
    }
}
