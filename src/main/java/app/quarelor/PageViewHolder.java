/*
 * Base holder for pager pages; it passes the page's root View to the library holder.
 */
package app.quarelor;

import android.view.View;

import me.henrytao.recyclerpageradapter.RecyclerPagerAdapter;

public abstract class PageViewHolder extends RecyclerPagerAdapter.ViewHolder {
    PageViewHolder(View view) {
        super(view);
    }
}
