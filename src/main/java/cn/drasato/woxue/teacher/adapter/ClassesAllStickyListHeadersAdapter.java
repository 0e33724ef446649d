/*
 * Shows classes grouped into sections, one per ClassesAllInfoBean, as a flat list with sticky
 * section headers. getCount flattens the groups by storing each section's start offset in
 * mPositions and the total in mCount. The section lookups, getView and getHeaderView all read that
 * state, so getCount must run after the data changes and before any of them. Each row maps back to
 * a section and an index inside it, shows its class fields and a check box taken from the bean,
 * and reports check box taps through the callback. In send-student mode a row tap opens the
 * student picker for a result.
 */
package cn.drasato.woxue.teacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.send.SelectStudentActivity;
import cn.drasato.woxue.teacher.bean.ClassAllInfoBean;
import cn.drasato.woxue.teacher.bean.ClassesAllInfoBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ClassesAllStickyListHeadersAdapter extends BaseAdapter
		implements SectionIndexer, StickyListHeadersAdapter {
	final LayoutInflater inflater;
	private int[] mPositions; // 保存分类列表中每个分类在在整个大的列表中的位置信息
	/**
	 * Total rows across all sections, also rebuilt by getCount; getSectionForPosition treats
	 * positions at or beyond it as invalid.
	 */
	private int mCount = 0;
	private List<ClassesAllInfoBean> classesAllInfoBeans;
	private Context context;
	/**
	 * True by default; setIsSendStudent switches the row arrow and row click on or off.
	 */
	private boolean isSendStudent = true;
	private CallBackInterface callBack;
	
	public ClassesAllStickyListHeadersAdapter(Context context,
			List<ClassesAllInfoBean> classesAllInfoBeans, CallBackInterface callBack) {
		
		this.classesAllInfoBeans = classesAllInfoBeans;
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.callBack = callBack;
	}

	public void setIsSendStudent(boolean isSendStudent) {
		this.isSendStudent = isSendStudent;
	}
	
	@Override
	public int getCount() {
		int position = 0;
		// Rebuilt on every call. Section sizes [2,0,3] give mPositions [0,2,2] and a count of 5;
		// an empty section takes no rows but still gets an entry that shares the next start.
		mPositions = new int[classesAllInfoBeans.size()];
		for (int i = 0; i < classesAllInfoBeans.size(); i++) {
			mPositions[i] = position;
			position += classesAllInfoBeans.get(i).getClasses().size();
		}
		mCount = position;
		return mCount;
	}
	
	@Override
	public Object getItem(int position) {
		return classesAllInfoBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_classesall, null);
			viewHolder.checkbox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			viewHolder.classname = (TextView) convertView
					.findViewById(R.id.classname);
			viewHolder.classcode = (TextView) convertView
					.findViewById(R.id.classcode);
			viewHolder.classroom = (TextView) convertView
					.findViewById(R.id.classroom);
			viewHolder.classSprintTime = (TextView) convertView
					.findViewById(R.id.classSprintTime);
			viewHolder.imgbtnArrow = (ImageButton) convertView
					.findViewById(R.id.imgbtnArrow);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Flat position to section, then to that section's start, so the in-section index is
		// position minus start: with [0,2,2], position 3 gives section 2, start 2, row 1.
		final int section = getSectionForPosition(position);
		final int positionForSection = getPositionForSection(section);
		final ClassesAllInfoBean classesAllInfoBean = classesAllInfoBeans
				.get(section);
		final ClassAllInfoBean classAllInfoBean = (ClassAllInfoBean) classesAllInfoBean
				.getClasses().get(position - positionForSection);

		// The checked state is read from the bean on every bind, so a reused view shows this row's
		// state.
		viewHolder.checkbox.setChecked(classAllInfoBean.isCheck());
		viewHolder.classname.setText(classAllInfoBean.getClassName());
		viewHolder.classcode.setText(classAllInfoBean.getClassCode());
		viewHolder.classroom.setText(classAllInfoBean.getPrintAddress());
		viewHolder.classSprintTime.setText(classAllInfoBean.getClassSprintTime());

		// Both branches set the row listener, so a reused view never keeps the other mode's click
		// handling.
		if (isSendStudent) {
			viewHolder.imgbtnArrow.setVisibility(View.VISIBLE);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					VdsAgent.onClick(this, v);
					Intent intent = new Intent(context,
							SelectStudentActivity.class);
					intent.putExtra("class_info", classAllInfoBean);
					((Activity) context).startActivityForResult(intent, 0);
					if (callBack != null) {
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		} else {
			viewHolder.imgbtnArrow.setVisibility(View.GONE);
			convertView.setOnClickListener(null);
		}

		viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				VdsAgent.onClick(this, v);
				// Reports the section and in-section index, the same pair used above to find this
				// row's bean.
				callBack.onClickCallBack(section, position - positionForSection);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}

	class ViewHolder {
		CheckBox checkbox;
		TextView classname;
		TextView classcode;
		TextView classroom;
		TextView classSprintTime;
		ImageButton imgbtnArrow;
	}

	@Override
	public View getHeaderView(int position, View header, ViewGroup parent) {
		// A new header is inflated on every call, ignoring the passed view. Class states 1, 2 and
		// 3 each get a fixed label; any other state keeps the layout's default text.
		header = inflater.inflate(R.layout.item_classesall_header, null);
		TextView title = (TextView) header.findViewById(R.id.title);
		if (classesAllInfoBeans.get(getSectionForPosition(position))
				.getClassState() == 1)
			title.setText("上课中");
		else if (classesAllInfoBeans.get(getSectionForPosition(position))
				.getClassState() == 2)
			title.setText("已结课");
		else if (classesAllInfoBeans.get(getSectionForPosition(position))
				.getClassState() == 3)
			title.setText("未开课");
		return header;
	}

	@Override
	public long getHeaderId(int position) {
		// The header id is the section index, so all rows of one section share one sticky header.
		return getSectionForPosition(position);
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections return -1; otherwise the start offset stored by the last getCount.
		if (section < 0 || section >= classesAllInfoBeans.size()) {
			return -1;
		}
		return mPositions[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Positions outside 0 to mCount-1 return -1.
		if (position < 0 || position >= mCount) {
			return -1;
		}

		// Binary search works because mPositions is nondecreasing by construction.
		int index = Arrays.binarySearch(mPositions, position);
		// Empty sections share their start with the next one; take the last section on a tie.
		while (index >= 0 && index + 1 < mPositions.length && mPositions[index + 1] == position) {
			index++;
		}
		// A miss returns -(insertion point)-1, so -index-2 is the last section starting before the
		// position: with [0,2,2], position 1 gives -2 and section 0, and position 4 gives -4 and
		// section 2.
		return index >= 0 ? index : -index - 2;
	}

	@Override
	public Object[] getSections() {
		// The sections are the section beans themselves, in list order.
		return classesAllInfoBeans.toArray();
	}

	/**
	 * Each click appends its class to select, so repeated clicks add the same bean again.
	 */
	private class ClassItemOnClick implements View.OnClickListener {
		ClassAllInfoBean classAllInfoBean;
		CheckBox checkbox;

		public ClassItemOnClick(ClassAllInfoBean classAllInfoBeans,
				CheckBox checkbox) {
			this.classAllInfoBean = classAllInfoBeans;
			this.checkbox = checkbox;
		}

		@Override
		@Instrumented
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			VdsAgent.onClick(this, v);
			select.add(classAllInfoBean);
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	public interface CallBackInterface {
		/**
		 * getView calls this when a row's check box is tapped, passing the section and the index
		 * inside it.
		 */
		public abstract void onClickCallBack(int section, int positionForSection);

		public abstract void onClickSelectStudent(
				ClassAllInfoBean classAllInfoBean,
				int section, int positionForSection);
	}

	List<ClassAllInfoBean> select = new ArrayList<ClassAllInfoBean>();
}
