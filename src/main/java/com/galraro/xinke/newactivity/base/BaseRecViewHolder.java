/*
 * Plain RecyclerView view holder that only hands its item view to the framework's base holder.
 */
package com.galraro.xinke.newactivity.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseRecViewHolder extends RecyclerView.ViewHolder {

    public BaseRecViewHolder(@NonNull View itemView) {
        super(itemView);
    }

}
