package cn.drasato.woxue.teacher.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.adapter.ViewPageFragmentAdapter;

/**
 * A fragment whose layout holds a ViewPager (id pager, with its tab strip) of child fragments.
 * The subclass inflates the layout and names the tabs in onSetupTabAdapter.
 */
public abstract class BaseViewPagerFragment extends Fragment {

    protected ViewPager mViewPager;
    protected ViewPageFragmentAdapter mTabsAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        mTabsAdapter = new ViewPageFragmentAdapter(getChildFragmentManager(), getActivity());
        onSetupTabAdapter(mTabsAdapter);
        mViewPager.setAdapter(mTabsAdapter);
        setScreenPageLimit();
    }

    /**
     * Adds the tabs with ViewPageFragmentAdapter.addTab.
     */
    protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter adapter);

    /**
     * Sets how many pages stay alive beside the shown one; the ViewPager's default unless
     * overridden.
     */
    protected void setScreenPageLimit() {
    }
}
