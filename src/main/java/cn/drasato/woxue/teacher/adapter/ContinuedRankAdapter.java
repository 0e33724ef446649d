/*
 * Renders ranking rows, each with a month-and-day label taken from the bean's rate date, the rank
 * position, a continue-rate percentage, the teacher's name with a champion line, and a teacher
 * photo fetched over the network. A rate whose whole part reaches 100 turns the rank and percent
 * texts yellow. Photos for all instances go through one lazily built Volley queue, and a row tap
 * hands its position to the constructor's callback.
 */
package cn.drasato.woxue.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.ContinuedRankBean;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.view.CircleImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 继续排行榜的Adapter Name: ContinuedRankAdapter File: ContinuedRankAdapter.java
 * Description: 继续排行榜的Adapter
 *
 */
public class ContinuedRankAdapter extends BaseAdapter
{
	/** 介面上下文 */
	private Context context;

	/** 介面LayoutInflater */
	private LayoutInflater inflater;

	/** 需要输出的资料集合 */
	private List<ContinuedRankBean> dataList;

	/** volley请求队列 */
	private RequestQueue mQueue;

	/** 共用的volley请求队列 */
	private static RequestQueue sSharedQueue;

	/**
	 * Synchronized so that adapters built at the same time still end up with a single queue; it is
	 * built from the application context, so the queue keeps that rather than the activity passed
	 * in.
	 */
	private static synchronized RequestQueue sharedQueue(Context context)
	{
		if (sSharedQueue == null)
		{
			sSharedQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return sSharedQueue;
	}

	/**
	 * The adapter calls this without a null check, so the callback passed to the constructor must
	 * be non-null before any row is tapped.
	 */
	public interface CallBackInterface
	{
		/**
		 * 点击按钮
		 *
		 * @param index 点击的位置
		 */
		public abstract void afterItemClick(int index);
	}

	/** 回调接口 */
	private CallBackInterface callBack;

	/**
	 * @param context  介面上下文
	 * @param dataList 需要输出的指标资料
	 * @param callBack 回调接口
	 */
	public ContinuedRankAdapter(Context context, List<ContinuedRankBean> dataList, CallBackInterface callBack)
	{
		this.context = context;
		this.dataList = dataList;
		this.inflater = LayoutInflater.from(this.context);
		this.callBack = callBack;
		// One image request queue is shared by every adapter and every row it renders.
		this.mQueue = sharedQueue(this.context);
	}

	/**
	 * 设置需要输出的资料集合
	 *
	 * @param dataList
	 */
	public void setDataList(List<ContinuedRankBean> dataList)
	{
		// Swaps only the reference; the list view redraws after the caller invokes
		// notifyDataSetChanged.
		this.dataList = dataList;
	}

	/**
	 * 添加需要输出的资料集合
	 *
	 * @param dataList
	 */
	public void addDataList(List<ContinuedRankBean> dataList)
	{
		// Appends into the current list in place, so that list must be non-null and modifiable; no
		// redraw is triggered here.
		for (ContinuedRankBean item : dataList)
		{
			this.dataList.add(item);
		}
	}

	/**
	 * 取得集合资料的size
	 *
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount()
	{
		return dataList != null && dataList.size() > 0 ? dataList.size() : 0;
	}

	/**
	 * 取得集合资料的指定的物件
	 *
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int id)
	{
		return id;
	}

	/**
	 * 取得集合资料的指定物件的ID
	 *
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int id)
	{
		return id;
	}

	/**
	 * 视图生成
	 *
	 * @see android.widget.Adapter#getView(int, View, ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertview, ViewGroup parent)
	{
		// A new row is inflated on each call and convertview is ignored, so the yellow coloring
		// below never carries into another row and needs no reset.
		convertview = inflater.inflate(R.layout.item_continuedrank, null);
		ContinuedRankBean entity = dataList.get(position);
		TextView addDate = (TextView) convertview.findViewById(R.id.addDate);
		// The second dash-separated piece is the month and the third, cut at its first space, is
		// the day, so a value shaped yyyy-MM-dd HH:mm:ss becomes MM月dd日; a value with fewer than
		// two dashes throws ArrayIndexOutOfBoundsException.
		String dateStr = entity.getRateDate().split("-")[1] + "月" + entity.getRateDate().split("-")[2].split(" ")[0] + "日";
		if (!TextUtils.isEmpty(entity.getRateName()))
		{
			addDate.setText(dateStr + " " + entity.getRateName());
		} else
		{
			addDate.setText(dateStr);
		}
		TextView rank = (TextView) convertview.findViewById(R.id.rank);
		rank.setText(Integer.toString(entity.getPosition()));

		TextView percent = (TextView) convertview.findViewById(R.id.percent);
		percent.setText(entity.getContinueRate());
		// The percent sign is removed and the fraction truncated: "99.9%" gives 99 and stays
		// uncolored, "100%" gives 100 and turns yellow; non-numeric text throws
		// NumberFormatException.
		double continueRate = Double.valueOf(entity.getContinueRate().replace("%", ""));
		int percentInt = (int) continueRate;
		if (percentInt >= 100)
		{
			rank.setTextColor(context.getResources().getColor(R.color.continuedrandk_yellow));
			percent.setTextColor(context.getResources().getColor(R.color.continuedrandk_yellow));
			TextView rankstr = (TextView) convertview.findViewById(R.id.rankstr);
			rankstr.setTextColor(context.getResources().getColor(R.color.continuedrandk_yellow));
			TextView percentstr = (TextView) convertview.findViewById(R.id.percentstr);
			percentstr.setTextColor(context.getResources().getColor(R.color.continuedrandk_yellow));
		}

		TextView name = (TextView) convertview.findViewById(R.id.name);
		name.setText(entity.getTeacherName());
		TextView honour = (TextView) convertview.findViewById(R.id.honour);
		String honourStr = "夺得了" + dateStr + "排行榜冠军";
		honour.setText(honourStr);
		convertview.setOnClickListener(new View.OnClickListener()
		{
			@Override
			@Instrumented
			public void onClick(View v)
			{
				NBSEventTraceEngine.onClickEventEnter(v, this);
				VdsAgent.onClick(this, v);
				callBack.afterItemClick(position);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		final CircleImageView leftImage = (CircleImageView) convertview.findViewById(R.id.leftImage);
		Trace.d("logoUrl " + entity.getTeacherLogourl());
		// A null or empty logo URL sends no request and leaves the layout's default image.
		if (!TextUtils.isEmpty(entity.getTeacherLogourl()))
		{
			// Limits of 0 decode the photo at full size and RGB_565 stores it without alpha;
			// failures are ignored, so the default image stays.
			ImageRequest imageRequest = new ImageRequest(entity.getTeacherLogourl(), new Response.Listener<Bitmap>()
			{
				@Override
				public void onResponse(Bitmap response)
				{
					leftImage.setImageBitmap(response);
				}
			}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener()
			{
				@Override
				public void onErrorResponse(VolleyError error)
				{
				}
			});
			mQueue.add(imageRequest);
		}

		return convertview;
	}
}
