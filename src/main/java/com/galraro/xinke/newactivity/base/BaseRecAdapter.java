/*
 * A RecyclerView adapter base: onCreateViewHolder stores the parent and its context, then asks the
 * subclass for a holder. onBindViewHolder passes each position's item from getList() to onHolder.
 * Because getViewByRes inflates against that stored parent, rows come out sized for the real list.
 */
package com.galraro.xinke.newactivity.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 列表适配器基类：子类只写 onCreateHolder 和 onHolder。数据通过 getList() 读取，子类可以换成自己的列表。
 */
public abstract class BaseRecAdapter<T, K extends BaseRecViewHolder> extends RecyclerView.Adapter<K> {
    private List<T> list;
    protected Context context;
    /**
     * context and parent stay null until the first onCreateViewHolder, so getViewByRes only works
     * from onCreateHolder on.
     */
    private ViewGroup parent;

    public BaseRecAdapter(List<T> list) {
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.parent = parent;
        this.context = parent.getContext();
        return onCreateHolder();
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        onHolder(holder, getList().get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return getList() == null ? 0 : getList().size();
    }

    /**
     * 按布局生成条目，带上父布局的 LayoutParams。
     */
    public View getViewByRes(int res) {
        return LayoutInflater.from(context).inflate(res, parent, false);
    }

    public abstract void onHolder(K holder, T bean, int position);

    public abstract K onCreateHolder();
}
