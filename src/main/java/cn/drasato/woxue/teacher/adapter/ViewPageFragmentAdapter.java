package cn.drasato.woxue.teacher.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a ViewPager, one fragment per tab, in the order the tabs are added. The tab titles are
 * the page titles shown by the pager's tab strip.
 */
public class ViewPageFragmentAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    private final ArrayList<ViewPageInfo> mTabs = new ArrayList<ViewPageInfo>();

    public ViewPageFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    /**
     * Adds a page showing a new clss fragment with the args.
     */
    public void addTab(String title, String tag, Class<?> clss, Bundle args) {
        mTabs.add(new ViewPageInfo(title, tag, clss, args));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        ViewPageInfo info = mTabs.get(position);
        return Fragment.instantiate(mContext, info.clss.getName(), info.args);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).title;
    }

    private static class ViewPageInfo {
        final String title;
        final String tag;
        final Class<?> clss;
        final Bundle args;

        ViewPageInfo(String title, String tag, Class<?> clss, Bundle args) {
            this.title = title;
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }
}
