/*
 * Pager adapter whose page count is the length of the titles array passed in. Positions 0, 1 and 2
 * map to the file, chat and member fragments, each obtained through its getInstance method.
 */
package com.velvovik.cloud.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velvovik.cloud.fragmentitem.ChatFragment;
import com.velvovik.cloud.fragmentitem.FileFragment;
import com.velvovik.cloud.fragmentitem.MemberFragment;

public class TabPageIndicatorAdapter extends FragmentPagerAdapter {

    private String[] mPageTitles;

    public TabPageIndicatorAdapter(FragmentManager fm, String[] pageTitle) {
        super(fm);
        mPageTitles = pageTitle;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = FileFragment.getInstance();
                break;
            case 1:
                fragment = ChatFragment.getInstance();
                break;
            case 2:
                fragment = MemberFragment.getInstance();
                break;
            // Any position past 2 gets a blank Fragment, so a titles array longer than three still
            // yields pages.
            default:
                fragment = new Fragment();
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles must follow the same order as getItem: file, chat, member.
        return mPageTitles[position];
    }

    @Override
    public int getCount() {
        return mPageTitles.length;
    }

}
