/*
 * Backs a list view with a List the caller owns. getView hands every row to the subclass's
 * bindView, and a row's id is just its position. A null list counts as empty.
 */
package cn.drasato.woxue.teacher.adapter.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a List of T; subclasses build each row in bindView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * This holds the caller's list by reference, not a copy, so the caller's later changes appear
	 * after notifyDataSetChanged.
	 */
	private List<T> list;

	public BaseListAdapter(Activity context, List<T> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	public List<T> getList() {
		return list;
	}

	/**
	 * Shows the given list.
	 */
	public void setList(List<T> list) {
		// Replaces the reference and redraws at once. Passing null empties the view, because
		// getCount then returns 0.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever rows are added, removed or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent);
	}

	public abstract View bindView(int position, View convertView, ViewGroup parent);
}
