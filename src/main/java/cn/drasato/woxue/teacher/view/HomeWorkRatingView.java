/*
 * A five-star rating control. Every constructor inflates the star layout, collects the five star
 * images in order and gives them one shared click listener. Clicking star n calls setRate(n,
 * true), which fills stars 1 to n, stores n, and notifies CallBackInterface if one is set. Callers
 * can also set a rating in code with isClick false, which updates the stars without firing the
 * callback, and can read the last rating back through getRateValue.
 */
package cn.drasato.woxue.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.drasato.woxue.teacher.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkRatingView extends LinearLayout {
    private Context context;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private List<ImageView> starsList;
    /**
     * Starts at 1, but init does not draw it; the initial star images come from the layout until
     * setRate is first called.
     */
    private int rateValue = 1;
    private CallBackInterface callBackInterface;

    public HomeWorkRatingView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public HomeWorkRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public HomeWorkRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public HomeWorkRatingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    private void init() {
        starsList = new ArrayList<>();
        // The layout is inflated with no parent and then added to this view, so it is placed with
        // this LinearLayout's default layout params.
        LinearLayout parentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_homeworkratingview, null);
        star1 = (ImageView) parentLayout.findViewById(R.id.star1);
        star2 = (ImageView) parentLayout.findViewById(R.id.star2);
        star3 = (ImageView) parentLayout.findViewById(R.id.star3);
        star4 = (ImageView) parentLayout.findViewById(R.id.star4);
        star5 = (ImageView) parentLayout.findViewById(R.id.star5);
        starsList.add(star1);
        starsList.add(star2);
        starsList.add(star3);
        starsList.add(star4);
        starsList.add(star5);
        View.OnClickListener starClick = new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // Maps the clicked star's view id to its 1-based rating.
                switch (v.getId()) {
                    case R.id.star1:
                        setRate(1, true);
                        break;
                    case R.id.star2:
                        setRate(2, true);
                        break;
                    case R.id.star3:
                        setRate(3, true);
                        break;
                    case R.id.star4:
                        setRate(4, true);
                        break;
                    case R.id.star5:
                        setRate(5, true);
                        break;
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        };
        for (int i = 0; i < 5; i++) {
            starsList.get(i).setOnClickListener(starClick);
        }
        addView(parentLayout);
    }

    /**
     * Stars at list index below rate get the filled image and the rest get the empty one. For
     * example, rate 3 fills indices 0–2 and empties 3–4. Rate 0 or less empties all five, and rate
     * 5 or more fills them all. Any value is stored unchanged in rateValue.
     */
    public void setRate(int rate, boolean isClick) {
        this.rateValue = rate;
        for (int i = 0; i < 5; i++) {
            if (i < rate) {
                starsList.get(i).setImageResource(R.mipmap.ic_homework_star);
            } else {
                starsList.get(i).setImageResource(R.mipmap.ic_homework_starun);
            }
        }
        // The callback fires only for clicks, so a rating set in code does not echo back to the
        // listener.
        if (isClick && callBackInterface != null) {
            callBackInterface.afterClickStar(rate);
        }
    }

    public int getRateValue() {
        return rateValue;
    }

    public void setCallBackInterface(CallBackInterface callBackInterface) {
        this.callBackInterface = callBackInterface;
    }

    public interface CallBackInterface {
        void afterClickStar(int rate);
    }
}
