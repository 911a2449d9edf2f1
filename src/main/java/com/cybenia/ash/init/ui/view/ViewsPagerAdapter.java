/*
 * Serves a fixed list of views that already exist as ViewPager pages. Each view object is also the
 * page key, so isViewFromObject compares by identity.
 */
package com.cybenia.ash.init.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewsPagerAdapter extends PagerAdapter {
    private final List<View> views;
    private List<String> titles;

    private Context context;

    public ViewsPagerAdapter(Context context, List<View> views) {
        // With no title list, getPageTitle always falls back to the superclass.
        this(context, views, null);
    }

    public ViewsPagerAdapter(Context context, List<View> views, List<String> titles) {
        this.context = context;
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A shorter title list is allowed, and positions past its end use the superclass title.
        if (titles != null && titles.size() > position)
            return titles.get(position);
        return super.getPageTitle(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the existing view instead of creating one. Pages that are destroyed and created
        // again reuse the same objects.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
