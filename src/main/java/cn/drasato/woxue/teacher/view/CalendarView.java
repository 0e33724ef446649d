/*
 * Shows a month calendar made of a year-and-month title, a Monday-first weekday header and a
 * CalendarViewPager of month pages fed by MonthPagerAdapter. init inflates the layout and then, in
 * order, finds the views, builds the header, sets the title and adapter at page 500, and attaches
 * listeners. Header buttons or swipes change the page. onPageSelected then reads that page's
 * Calendar, rewrites the title, looks up the month's day list in
 * ClassCalendarFragment.calendarLists by title text, resizes the pager and tells the
 * OnPageChangedListener.
 */
package cn.drasato.woxue.teacher.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.adapter.MonthPagerAdapter;
import cn.drasato.woxue.teacher.bean.DayData;
import cn.drasato.woxue.teacher.bean.LessonsDay;
import cn.drasato.woxue.teacher.fragment.ClassCalendarFragment;
import cn.drasato.woxue.teacher.interfaceListener.OnClassChangeListener;
import cn.drasato.woxue.teacher.interfaceListener.OnPageChangedListener;
import cn.drasato.woxue.teacher.interfaceListener.OnSelectedChangedListener;
import cn.drasato.woxue.teacher.utils.Utils;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 日历组件
 *
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {
	private Context mContext;

	private TextView title;
	private CalendarViewPager pager;
	private LinearLayout indicator;

	private MonthPagerAdapter monthPagerAdapter;

	private Calendar calendarMonth;

	private OnPageChangedListener onPageChangedListener;

	private OnClassChangeListener onClassChangeListener;




	public CalendarView(Context context) {
		super(context);
		init(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	/**
	 * initView must come first because the later steps use title, pager and indicator. The page
	 * listener is attached last, so the initial move to page 500 does not run onPageSelected.
	 */
	private void init(Context context, AttributeSet attrs) {
		mContext = context;

		LayoutInflater.from(context).inflate(R.layout.view_calendar_month, this, true);

		setOrientation(VERTICAL);

		// 初始化控件
		initView();
		// 为控件创建周标题
		createIndicator();
		// 初始化UI控件数据信息
		setUIDataInfo();
		// 为控件添加事件
		addEvent();

	}

	private void initView() {
		// 初始化日历月视图布局上的控件
		pager = (CalendarViewPager) findViewById(R.id.calendar_content);
		title = (TextView) findViewById(R.id.header_info);
		indicator = (LinearLayout) findViewById(R.id.week_indicator);
	}

	public CalendarViewPager getViewPager() {
		return pager;
	}

	private void setUIDataInfo() {
		// The title starts from the calendar held by ClassCalendarFragment when it has one, and
		// otherwise from the current date.
		if (ClassCalendarFragment.calendar != null) {
			updateTitle(ClassCalendarFragment.calendar);
		} else {
			updateTitle(Calendar.getInstance());
		}

		monthPagerAdapter = new MonthPagerAdapter(pager);
		pager.setAdapter(monthPagerAdapter);

		pager.setOffscreenPageLimit(3);

		// Starting at index 500 leaves 500 pages to go back through, since pager indexes cannot go
		// below 0; back_today returns to this same index.
		pager.setCurrentItem(500);
	}

	/**
	 * The adapter files these days under the current title text, so call this only after the title
	 * shows the month the data belongs to.
	 */
	public void setLessonsDay(Set<String> cardsDay) {
		monthPagerAdapter.setLessonsDay(title.getText().toString(), cardsDay);
		monthPagerAdapter.notifyDataSetChanged();
	}

	public void setLessonsDay(Map<String, LessonsDay> cardsDay) {
		monthPagerAdapter.setLessonsDay(title.getText().toString(), cardsDay);
		monthPagerAdapter.notifyDataSetChanged();
	}

	private void createIndicator() {
		Calendar calendar = Calendar.getInstance();

		int weekDay = calendar.get(Calendar.DAY_OF_WEEK);// 星期几
		if (weekDay == 1) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		} else {
			calendar.add(Calendar.DAY_OF_MONTH, 2 - weekDay);
		}

		String info[] = { mContext.getString(R.string.week_s_monday), mContext.getString(R.string.week_s_tuesday), mContext.getString(R.string.week_s_wednesday), mContext.getString(R.string.week_s_thursday),
				mContext.getString(R.string.week_s_friday), mContext.getString(R.string.week_s_saturday), mContext.getString(R.string.week_s_sunday) };
		for (int i = 0; i < 7; i++) {
			TextView mTextView = new ScaledTextView(getContext());
			mTextView.setText(info[i]);
			mTextView.setTextSize(13);
			mTextView.setTextColor(getResources().getColor(R.color.black));
			mTextView.setGravity(Gravity.CENTER);
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			indicator.addView(mTextView);
			// getLayoutParams is read after addView, which is when the LinearLayout has given the
			// label its params; weight 1 splits the row into seven equal cells.
			LayoutParams params = (LayoutParams) mTextView.getLayoutParams();
			params.weight = 1;
		}
	}

	private void updateTitle(final Calendar calendar) {
		if (calendar != null) {
			this.calendarMonth = calendar;

			// Calendar.MONTH counts from 0, hence the +1; MONTH 0 shows as 1月.
			title.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
		}
	}

	public Calendar monthDate() {
		return calendarMonth;
	}

	private void addEvent() {
		findViewById(R.id.header_last).setOnClickListener(this);
		findViewById(R.id.header_next).setOnClickListener(this);
		findViewById(R.id.back_today).setOnClickListener(this);
		findViewById(R.id.change).setOnClickListener(this);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
                try {
                    pager.PageDate(position);
                    updateTitle(pager.PageDate(position));
					// updateTitle must run first, because the day list is looked up by the new
					// title text.
					List<DayData> calendarDare = ClassCalendarFragment.calendarLists.get(title.getText().toString());

					Log.e("day list","day list"+calendarDare.size()+"mouth"+title.getText().toString());
                    //创建一个LinearLayout的LayoutParams
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    //动态计算 ViewPage 高度
					if (calendarDare.size()/7 != 5){
						params.height=Utils.dip2px(mContext,288);
					}else{
						params.height=Utils.dip2px(mContext,240);
					}
					pager.setLayoutParams(params);
                    onPageChangedListener.onPageChanged(pager.PageDate(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_today:
			// Goes back to page 500, then lets setSelectedDate move to the adapter's position for
			// today's date.
			pager.setCurrentItem(500);
			setSelectedDate(Calendar.getInstance());
			break;
		case R.id.header_last:
			// Moving one page back or forward goes through onPageSelected, which updates the title
			// and height.
			pager.setCurrentItem(pager.getCurrentItem() - 1);
			break;

		case R.id.header_next:
			pager.setCurrentItem(pager.getCurrentItem() + 1);
			break;

		case R.id.change:
			onClassChangeListener.ClassChangeListener();
			break;
		}
	}

	public Calendar getSelectedDate() {
		if (pager.getAdapter().getSelectedDate() != null) {
			return pager.getAdapter().getSelectedDate().getCalendar();
		} else {
			return null;
		}
	}

	public void setSelectedDate(Calendar date) {
		// The adapter must record the day before its item position is read for the pager jump.
		pager.getAdapter().setSelectedDay(date);
		pager.setCurrentItem(pager.getAdapter().getSelectedDayItemPos());
	}

	public void setSelectedChangedListener(OnSelectedChangedListener listener) {
		pager.getAdapter().setSelectedChangedListener(listener);
	}

	public void setPageChangedListener(OnPageChangedListener onPageChangedListener) {
		this.onPageChangedListener = onPageChangedListener;
	}

	public void setClassChangedListener(OnClassChangeListener onClassChangeListener) {
		this.onClassChangeListener = onClassChangeListener;
	}
}
