/*
 * Builds an emoji picker from two swipeable grid pages plus a row of page-indicator dots, and
 * turns the bracketed emoji tokens back into HTML image tags. The constructors only store the
 * context, so init must run before the view shows anything; it stores the click callback and
 * builds the pager, the dots and the page-change listener. Each grid cell reports its icon
 * resource and token through ClickInterface.afterClick, and the last cell of each page reports
 * deleteClick. The static icons and values tables are indexed in parallel by [page][cell], and the
 * static helpers read them as well.
 */
package cn.drasato.woxue.teacher.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.drasato.woxue.teacher.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class EmotionView extends LinearLayout {
    public interface ClickInterface {
        void afterClick(int icon, String value);

        void deleteClick();
    }

    private Context context;
    private ViewPager pager;
    private EmotionViewPagerAdapter adapter;
    private LinearLayout bottomLayout;
    private ClickInterface afterInterface;

    /**
     * Emoji image resources, one row per pager page with 20 cells each. In the second row only the
     * first 16 are real images; the trailing zeros mark empty cells that getView leaves without an
     * image or a click listener.
     */
    private static int[][] icons = {
            {R.mipmap.brow_nh, R.mipmap.brow_zj, R.mipmap.brow_gx, R.mipmap.brow_sx, R.mipmap.brow_tkl, R.mipmap.brow_tml, R.mipmap.brow_zt, R.mipmap.brow_fd, R.mipmap.brow_gz, R.mipmap.emotion_rlgz,
                    R.mipmap.brow_fn, R.mipmap.brow_zdsk, R.mipmap.brow_wl, R.mipmap.brow_lh, R.mipmap.brow_bs, R.mipmap.brow_yw, R.mipmap.brow_dx, R.mipmap.brow_xh, R.mipmap.brow_lw, R.mipmap.emotion_bz},
            {R.mipmap.emotion_fd, R.mipmap.emotion_gg, R.mipmap.emotion_hx, R.mipmap.emotion_jk, R.mipmap.emotion_jy, R.mipmap.emotion_kb, R.mipmap.emotion_kl, R.mipmap.emotion_ll, R.mipmap.emotion_qd, R.mipmap.emotion_qh,
                    R.mipmap.emotion_qq, R.mipmap.emotion_rb, R.mipmap.emotion_se, R.mipmap.emotion_tx, R.mipmap.emotion_xu, R.mipmap.emotion_yun, 0, 0, 0, 0}
    };

    /**
     * Tokens matching icons by [page][cell]. The second row has 16 entries, one for each non-zero
     * icon on that page, so a token is looked up only where the icon is non-zero.
     */
    private static String[][] values = {
            {"【你好】", "【再见】", "【高兴】", "【伤心】", "【太快了】", "【太慢了】", "【赞同】", "【反对】", "【鼓掌】", "【热烈鼓掌】", "【愤怒】", "【值得思考】", "【无聊】", "【流汗】", "【鄙视】", "【疑问】", "【凋谢】", "【鲜花】", "【礼物】", "【闭嘴】"},
            {"【奋斗】", "【尴尬】", "【害羞】", "【惊恐】", "【惊讶】", "【抠鼻】", "【可怜】", "【流泪】", "【敲打】", "【强悍】", "【亲亲】", "【弱爆】", "【色】", "【偷笑】", "【嘘】", "【晕】"}
    };

    public EmotionView(Context context) {
        super(context);
        this.context = context;
    }

    public EmotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public EmotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Each call to initPager adds another pager and indicator row to this layout. Calling init
     * more than once therefore stacks duplicate views.
     */
    public void init(Context context, ClickInterface afterInterface) {
        this.context = context;
        this.afterInterface = afterInterface;
        initPager();
    }

    private void initPager() {
        setOrientation(VERTICAL);
        pager = new ViewPager(context);
        adapter = new EmotionViewPagerAdapter();
        // The pager is 156 dp tall, with 10 dp above it and 20 dp below it before the dot row.
        LayoutParams par = new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(156));
        par.setMargins(0, dip2px(10), 0, dip2px(20));
        pager.setLayoutParams(par);
        pager.setAdapter(adapter);
        addView(pager);
        bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        bottomLayout.setGravity(Gravity.CENTER);
        addView(bottomLayout);
        bottomInit();
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The dots are rebuilt from pager.getCurrentItem() whenever a swipe begins
                // settling, so the checked dot follows the page the pager reports at that moment.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    bottomInit();
                }
            }
        });
    }

    /**
     * Draws one dot per row of icons, which is two. The dot at the pager's current index gets the
     * checked image and the others get the unchecked one. Each dot is 18×10 dp with 8 dp of right
     * padding, so the dots sit apart in the centered row.
     */
    private void bottomInit() {
        bottomLayout.removeAllViews();
        for (int i = 0; i < icons.length; i++) {
            ImageView nIV = new ImageView(context);
            ViewGroup.LayoutParams par = new ViewGroup.LayoutParams(dip2px(18), dip2px(10));
            nIV.setPadding(0, 0, dip2px(8), 0);
            nIV.setLayoutParams(par);
            if (pager.getCurrentItem() == i) {
                nIV.setImageResource(R.mipmap.ic_messagepicturechecked);
            } else {
                nIV.setImageResource(R.mipmap.ic_messagepictureunchecked);
            }
            bottomLayout.addView(nIV);
        }
    }

    private class EmotionViewPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        private List<GridView> itemList;

        /**
         * Both GridViews are inflated once, here, and kept for the adapter's lifetime. Each grid
         * gets its own grid adapter that is bound to its page index.
         */
        public EmotionViewPagerAdapter() {
            inflater = LayoutInflater.from(context);
            itemList = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                GridView gridView = (GridView) inflater.inflate(R.layout.item_emotionview, null);
                EmotionViewGridAdapter gridAdapter = new EmotionViewGridAdapter(i);
                gridView.setAdapter(gridAdapter);
                itemList.add(gridView);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        /**
         * Returns the GridView itself as the page key. This is why isViewFromObject can match a
         * page by plain identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(itemList.get(position));
            return itemList.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at 2, which must match the number of rows in icons and values.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    private class EmotionViewGridAdapter extends BaseAdapter {
        private LayoutInflater gridInflater;
        private int parentPosition;

        public EmotionViewGridAdapter(int parentPosition) {
            this.parentPosition = parentPosition;
            gridInflater = LayoutInflater.from(context);
        }

        /**
         * One cell more than the icon row: 20 emoji cells plus the delete cell at index 20.
         */
        @Override
        public int getCount() {
            return icons[parentPosition].length + 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call and convertView is ignored, so cells are never
            // recycled.
            View view = gridInflater.inflate(R.layout.item_emotiongrid, null);
            ImageView img = (ImageView) view.findViewById(R.id.emotionImg);
            // the extra last cell is the delete button
            if (position == 20) {
                img.setImageResource(R.mipmap.ic_deleteemotion);
                img.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        VdsAgent.onClick(this, v);
                        afterInterface.deleteClick();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else {
                // A zero resource means an empty padding cell, which gets no image and no
                // listener.
                if (icons[parentPosition][position] != 0) {
                    img.setImageResource(icons[parentPosition][position]);
                    img.setOnClickListener(new OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            VdsAgent.onClick(this, v);
                            // Sends the cell's resource id together with the bracketed token at
                            // the same indices.
                            afterInterface.afterClick(icons[parentPosition][position], values[parentPosition][position]);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
            }
            return view;
        }
    }

    /**
     * Replaces every occurrence of each token with an img tag whose src is the decimal resource id
     * from icons. For example, "【你好】" becomes "<img src='" + R.mipmap.brow_nh + "' />". Text that
     * is not a token stays unchanged.
     */
    public static String getEmotionHtml(String str) {
        String results = str;
        for (int i = 0; i < values.length; i++) {
            for (int j = 0; j < values[i].length; j++) {
                results = results.replace(values[i][j], "<img src='" + icons[i][j] + "' />");
            }
        }
        return results;
    }

    /**
     * Returns true only when the whole string equals one of the tokens; a token inside longer text
     * does not count. The argument must be non-null, because equals is called on it.
     */
    public static boolean isEmotionValue(String str) {
        boolean isE = false;
        for (int i = 0; i < values.length; i++) {
            for (int j = 0; j < values[i].length; j++) {
                if (str.equals(values[i][j])) {
                    isE = true;
                    break;
                }
            }
        }
        return isE;
    }

    /**
     * Converts dp to pixels and rounds half up. At density 2.0, for example, 156 dp gives
     * 156*2+0.5 = 312.5, which truncates to 312.
     */
    private int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
