/*
 * Stand-in for me.henrytao:recyclerpageradapter, which no Maven repository serves: a small working
 * replacement with only the members this app calls (RecyclerView-style holders for a ViewPager).
 */
package me.henrytao.recyclerpageradapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A PagerAdapter that keeps the page views of each view type in holders and reuses them.
 * getItemPosition is POSITION_NONE, so notifyDataSetChanged rebinds every page.
 */
public abstract class RecyclerPagerAdapter extends PagerAdapter {
    private final SparseArray<List<ViewHolder>> freeHolders = new SparseArray<>();

    public abstract int getItemCount();

    public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(ViewHolder holder, int position);

    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        List<ViewHolder> free = freeHolders.get(viewType);
        ViewHolder holder = free != null && !free.isEmpty() ? free.remove(free.size() - 1) : onCreateViewHolder(container, viewType);
        holder.viewType = viewType;
        onBindViewHolder(holder, position);
        container.addView(holder.itemView);
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewHolder holder = (ViewHolder) object;
        container.removeView(holder.itemView);
        List<ViewHolder> free = freeHolders.get(holder.viewType);
        if (free == null) {
            free = new ArrayList<>();
            freeHolders.put(holder.viewType, free);
        }
        free.add(holder);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((ViewHolder) object).itemView == view;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
