/*
 * Shows a paged introduction with a row of dot indicators, one ImageView per adapter page, each
 * tagged "img" plus its page index so it can be found later. Selecting a page resets every other
 * dot to the normal image and gives the selected one the focus image. Leaving with back also
 * finishes the MainViewActivity instance and turns off the animation that finish otherwise plays.
 * Resume and pause are reported to the application.
 */
package com.velvovik.cloud.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvovik.cloud.GKApplication;
import com.velvovik.cloud.R;
import com.velvovik.cloud.adapter.AppLeaderPagerAdapter;

public class AppLeaderActivity extends Activity {
    private AppLeaderPagerAdapter mPageAdapter;
    private ViewPager mPager;
    /**
     * These are the animations finish plays; onBackPressed zeroes both, so a back exit has no
     * transition.
     */
    private int exitAnim = R.anim.gk_push_left_out;
    private int enterAnim = R.anim.hold;

    /**
     * Index 0 is the normal dot and index 1 the focused one.
     */
    private int[] mTabIndexRes = new int[]{R.drawable.ic_index_normal,
            R.drawable.ic_index_focus};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cancels the transition into this screen.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lead_pager_view);
        mPager = (ViewPager) findViewById(R.id.pager);
        mPageAdapter = new AppLeaderPagerAdapter(this);

        ImageView tabImg;
        for (int i = 0; i < mPageAdapter.getCount(); i++) {
            tabImg = new ImageView(this);
            tabImg.setTag("img" + i);

            int padding = getResources().getDimensionPixelSize(
                    R.dimen.tab_index_padding);
            tabImg.setPadding(padding, padding, padding, padding);
            // Only the first dot starts focused, matching the pager's initial page.
            tabImg.setImageResource(i == 0 ? mTabIndexRes[1] : mTabIndexRes[0]);
            ((LinearLayout) findViewById(R.id.index_ll)).addView(tabImg);
        }

        // Keeps up to five pages on each side of the current one alive, so swiping back and forth
        // does not rebuild them.
        mPager.setOffscreenPageLimit(5);
        mPager.setAdapter(mPageAdapter);

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int point) {
                retSetTabIcon(point);
                ((ImageView) findViewById(R.id.index_ll).findViewWithTag("img" + point)).setImageResource(mTabIndexRes[1]);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }


    private void retSetTabIcon(int point) {
        for (int i = 0; i < mPageAdapter.getCount(); i++) {
            if (point != i) {
                ((ImageView) findViewById(R.id.index_ll).findViewWithTag("img" + i)).setImageResource(mTabIndexRes[0]);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public void onBackPressed() {
        if (MainViewActivity.getInstance() != null) {
            MainViewActivity.getInstance().finish();
        }
        exitAnim = 0;
        enterAnim = 0;
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GKApplication.getInstance().activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GKApplication.getInstance().activityPaused();
    }

}
