/*
 * Builds a dropdown menu in a PopupWindow around a ListView whose rows pair an icon with a label.
 * Callers fill two parallel lists: addItemsImg or addItemImg take drawable resource ids as decimal
 * strings, and addItemsStr or addItemStr take labels. They then register a
 * PopMenu.OnItemClickListener and show the menu below an anchor, either left-aligned or centered.
 * Selecting a row reports its index to the listener if one is set, and always closes the popup.
 */
package cn.drasato.woxue.teacher.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class LiveOnLinePopupMenuView implements AdapterView.OnItemClickListener {
	private Context context;
	private PopupWindow popupWindow;
	private ArrayList<String> itemListStr;
	private ArrayList<String> itemListImg;
	private ListView listView;
	private PopMenu.OnItemClickListener listener;
	/**
	 * Starts at the constructor argument and is updated to the selected index only when a listener
	 * is registered.
	 */
	private int checkedPosition;

	/**
	 * resid is the background drawn behind the inflated menu. The popup width comes from the
	 * liveolinepopmenu_width dimension, and its height wraps the list.
	 */
	public LiveOnLinePopupMenuView(Context context,int resid,int checkedPosition) {
		this.context = context;
		this.checkedPosition = checkedPosition;
		itemListImg = new ArrayList<String>();
		itemListStr = new ArrayList<String>();

		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_liveonlinepopupmenu, null);
		
		view.setBackgroundResource(resid);
		listView = ((ListView) view.findViewById(R.id.popupListView));

		// The adapter reads the two lists directly, and nothing here calls notifyDataSetChanged,
		// so items should be added before the menu is shown.
		listView.setAdapter(new PopAdapter());
		listView.setOnItemClickListener(this);
		popupWindow = new PopupWindow(view,context.getResources().getDimensionPixelSize(R.dimen.liveolinepopmenu_width), LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		VdsAgent.onItemClick(this, parent, view, position, id);
		// Without a listener, the selection is neither reported nor recorded, but the popup still
		// closes.
		if (listener != null) {
			listener.onItemClick(position);
			checkedPosition = position;
			listView.invalidate();
		}
		dismiss();
		NBSEventTraceEngine.onItemClickExit();
	}
	
	public void setOnItemClickListener(PopMenu.OnItemClickListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Each entry must be a decimal integer string; getView converts it with Integer.valueOf into a
	 * drawable id.
	 */
	public void addItemsImg(String[] items) {
		for (String s : items){
			itemListImg.add(s);
		}
	}

	public void addItemImg(String item) {
		itemListImg.add(item);
	}
	
	public void addItemsStr(String[] items) {
		for (String s : items){
			itemListStr.add(s);
		}
	}
	
	public void addItemStr(String item) {
		itemListStr.add(item);
	}

	public void showAsDropDown(View parent) {
		// 由父控件最左下角的那个点开始的(即x,y°);
		VdsAgent.showAsDropDown(popupWindow, parent, 0, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 刷新状态（必须刷新否则无效）
		popupWindow.update();
	}
	/**
	 * Centers the popup under the anchor: x = -popupWidth / 2 + anchorWidth / 2. For a 300 px
	 * popup under a 100 px anchor, that is -150 + 50 = -100 px.
	 */
	public void showAsDropDown(View parent,boolean isCenter) {
		// 由父控件最左下角的那个点开始的(即x,y°);
		int xPos = -popupWindow.getWidth() / 2 + parent.getWidth() / 2;
		VdsAgent.showAsDropDown(popupWindow, parent, xPos, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 刷新状态（必须刷新否则无效）
		popupWindow.update();
	}
	public void dismiss() {
		popupWindow.dismiss();
	}

	private final class PopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count follows the image list, so itemListStr needs at least as many entries.
			// With 3 images and 2 labels, getView throws IndexOutOfBoundsException on row 2.
			return itemListImg.size();
		}

		@Override
		public Object getItem(int position) {
			return itemListImg.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call instead of reusing convertView.
			LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_popupmenu, null);
			ImageView item_popupmenu_img = (ImageView) view.findViewById(R.id.item_popupmenu_img);
			TextView item_popupmenu_text = (TextView) view.findViewById(R.id.item_popupmenu_text);
			item_popupmenu_img.setImageResource(Integer.valueOf(itemListImg.get(position)));
			item_popupmenu_text.setText(itemListStr.get(position));
			return view;
		}
		
	}

	public interface OnItemClickListener {
		void onItemClick(int index);
	}
}
