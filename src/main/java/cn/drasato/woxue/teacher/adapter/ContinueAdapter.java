/*
 * Builds one row per class in a continuation summary, with the layout chosen by the summary's
 * shared class state rather than by each row. State 1 shows continued and total student counts
 * with optional new-continue and drop-out tags. State 2 shows the two counts only, and state 3
 * hides them in favour of start time, enrolled count and an optional new-continue tag. The first
 * graybgCnt rows get a grey background and the rest white.
 */
package cn.drasato.woxue.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.ContinueBean;
import cn.drasato.woxue.teacher.bean.ContinueClassBean;
import cn.drasato.woxue.teacher.utils.Utils;

public class ContinueAdapter extends BaseAdapter {
    private ContinueBean continueBean;
    final LayoutInflater inflater;
    /**
     * Defaults to 0, so no row is grey until setGraybgCnt is called.
     */
    private int graybgCnt=0;
	/**
	 * Leaves continueBean null; this adapter reads it in getCount and getView.
	 */
	public ContinueAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public ContinueAdapter(Context context, ContinueBean continues) {
		this.continueBean = continues;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return continueBean.getClasses().size();
	}

	@Override
	public Object getItem(int position) {
		return continueBean.getClasses().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so each row starts from
		// the layout defaults and no state carries over from other rows.
		convertView = inflater.inflate(R.layout.item_continue, null);
		TextView tv_className = (TextView) convertView.findViewById(R.id.tv_className);
		TextView tv_classNo = (TextView) convertView.findViewById(R.id.tv_classNo);
		TextView tv_ContinuedStudentCount = (TextView) convertView.findViewById(R.id.tv_ContinuedStudentCount);
		TextView tv_classNumEnd = (TextView) convertView.findViewById(R.id.tv_classNumEnd);
		TextView tv_continueNum = (TextView) convertView.findViewById(R.id.tv_continueNum);
		TextView tv_classTime = (TextView) convertView.findViewById(R.id.tv_classTime);
		LinearLayout lila_classNum = (LinearLayout) convertView.findViewById(R.id.lila_classNum);
		TextView tv_address = (TextView) convertView.findViewById(R.id.item_countinue_address);
		//退班人数
		TextView tv_dropOut = (TextView) convertView.findViewById(R.id.item_countinue_drop_out);
		//未开课显示 班级招生人数
		TextView tv_newCountinue = (TextView) convertView.findViewById(R.id.item_countinue_new_continue);
		// With graybgCnt 2, positions 0 and 1 are grey and every later row is white.
		if(position<graybgCnt){
			convertView.setBackgroundResource(R.color.continueadaptergray);
		}else{
			convertView.setBackgroundResource(R.color.wx_main_title_white);
		}
		
		
		final ContinueClassBean continueClassBean = (ContinueClassBean) continueBean.getClasses().get(position);
		
		// An empty name, code or address leaves the layout's default text in that field.
		if (!TextUtils.isEmpty(continueClassBean.getClassName())) {
			tv_className.setText(continueClassBean.getClassName());
		}
		if (!TextUtils.isEmpty(continueClassBean.getClassCode())) {
			tv_classNo.setText(continueClassBean.getClassCode());
		}
		if (!TextUtils.isEmpty(continueClassBean.getPrintAddress())) {
			tv_address.setText(continueClassBean.getPrintAddress());
		}
		// The state belongs to the whole summary, so every row uses the same branch; a state other
		// than 1, 2 or 3 leaves all visibilities at the layout defaults.
		if (continueBean.getClassState() == 1) {// classState: 1.正在上课，已续班人数/国脉班人数+退班人数
			lila_classNum.setVisibility(View.VISIBLE);// 上课人数
			tv_continueNum.setVisibility(View.VISIBLE);// 续班人数
			tv_classTime.setVisibility(View.GONE);// 开班
			tv_newCountinue.setVisibility(View.GONE);
			tv_dropOut.setVisibility(View.VISIBLE);
			
			if (!TextUtils.isEmpty(continueClassBean.getContinuedStudentCount()+"")) {
				tv_ContinuedStudentCount.setText(continueClassBean.getContinuedStudentCount()+"");
			}
			if (!TextUtils.isEmpty(continueClassBean.getStudentCount()+"")) {
				// The total is prefixed with "/", so a row reads, say, "12" next to "/30" as
				// continued out of total.
				tv_classNumEnd.setText("/" + continueClassBean.getStudentCount());
			}
			// The tag shows only for a nonzero count, such as "续班+3" for 3.
			if (continueClassBean.getNewContinueNo() != 0) {
				tv_continueNum.setVisibility(View.VISIBLE);
				tv_continueNum.setText("续班+" + continueClassBean.getNewContinueNo());
			}else {
				tv_continueNum.setVisibility(View.GONE);
			}
			// The drop-out tag, shown visible above, is hidden again when the count is zero.
			if(continueClassBean.getNewQuitedCount()!=0){
				tv_dropOut.setText("退"+continueClassBean.getNewQuitedCount());
			}else {
				tv_dropOut.setVisibility(View.GONE);
			}
			
		} else if (continueBean.getClassState() == 2) {// 已结课已续班人数/总人数
			// State 2: counts are shown, while the new-continue, start-time, enrolment and
			// drop-out views end up hidden.
			lila_classNum.setVisibility(View.VISIBLE);
			tv_continueNum.setVisibility(View.GONE);
			tv_classTime.setVisibility(View.VISIBLE);
			tv_dropOut.setVisibility(View.GONE);
			
			tv_classTime.setVisibility(View.GONE);// 开班
			tv_newCountinue.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(continueClassBean.getContinuedStudentCount()+"")) {
				tv_ContinuedStudentCount.setText(continueClassBean.getContinuedStudentCount()+"");
			}
			if (!TextUtils.isEmpty(continueClassBean.getStudentCount()+"")) {
				tv_classNumEnd.setText("/" + continueClassBean.getStudentCount());
			}
			if (continueClassBean.getNewContinueNo() != 0) {
				tv_continueNum.setText("续班+" + continueClassBean.getNewContinueNo());
			} else {
				tv_continueNum.setVisibility(View.GONE);
			}
		} else if (continueBean.getClassState() == 3) {// 开班时间（开班时间+已续班人数）
				// State 3: the counts are hidden and the enrolled count and new-continue tag are
				// shown instead.
				tv_newCountinue.setVisibility(View.VISIBLE);
				
				lila_classNum.setVisibility(View.GONE);// 上课人数
				tv_continueNum.setVisibility(View.VISIBLE);// 续班人数
				tv_dropOut.setVisibility(View.GONE);
				
				// The start time goes through Utils.getyear with a fixed suffix appended.
				tv_classTime.setText(Utils.getyear(continueClassBean.getClassStartTime())+"开班");
				tv_newCountinue.setText("已招生"+continueClassBean.getStudentCount()+"人");
				if (continueClassBean.getNewContinueNo() != 0) {
					tv_continueNum.setText("已续班+" + continueClassBean.getNewContinueNo()+"人");
				} else {
					tv_continueNum.setVisibility(View.GONE);
				}
		}
		return convertView;
	}
	/**
	 * Only rows bound after this call use the new count.
	 */
	public void setGraybgCnt(int graybgCnt) {
		this.graybgCnt = graybgCnt;
	}

}
