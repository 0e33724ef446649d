/*
 * Shows a grid of image thumbnails for picking pictures and records the picked paths in the shared
 * static list Bimp.drr. getView reads that list to restore check marks, and the click handler
 * grows or shrinks it. Thumbnails load through the BitmapCache singleton, and its callback only
 * draws a bitmap when the path still matches the ImageView tag. Each change in the picked count
 * goes to an optional TextCallback. A click that would pass maxPicCnt sends message 0 to the
 * handler given at construction.
 */
package cn.drasato.woxue.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.ImageBean;
import cn.drasato.woxue.teacher.utils.Bimp;
import cn.drasato.woxue.teacher.utils.BitmapCache;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    /**
     * Optional: each place that reports a count checks for null, so with no listener the count
     * changes go unreported.
     */
    private TextCallback textcallback = null;

    private final String TAG = getClass().getSimpleName();

    private int width = 0;

    private Context context = null;
    private List<ImageBean> dataList;
    public BitmapCache cache;

    /**
     * The constructor always overwrites this default of 9.
     */
    private int maxPicCnt = 9;

    private Handler mHandler;


    public interface TextCallback {
        public void onListen(int count);
    }

    /**
     * width gives both sides of each thumbnail. The list is held by reference, not copied, so the
     * adapter sees whatever the caller later puts in it.
     */
    public ImageGridAdapter(Context context, int width, List<ImageBean> list, Handler dealwithHandler, int maxPicCnt) {
        this.context = context;
        this.width = width;
        dataList = list;
        cache = BitmapCache.getInstance();
        mHandler = dealwithHandler;
        this.maxPicCnt = maxPicCnt;   // 选择最大图片限制
    }

    public void setTextCallback(TextCallback listener) {
        textcallback = listener;
    }


    public int getCount() {
        int count = 0;

        if (dataList != null)
            count = dataList.size();

        return count;
    }


    /**
     * Returns null for every position, so callers must read dataList directly, as getView does.
     */
    public Object getItem(int position) {
        return null;
    }


    public long getItemId(int position) {
        return position;
    }

    class Holder {
        private ImageView iv;
        private ImageView selected;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();

            convertView = View.inflate(context, R.layout.item_image_grid, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.image);
            // The cells are square because both sides use the constructor's width. This is set
            // only on inflate, since recycled views keep these params.
            holder.iv.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
            holder.selected = (ImageView) convertView.findViewById(R.id.isselected);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final ImageBean item = dataList.get(position);

        // A bean whose path contains any picked path as a substring is marked selected. This loop
        // never clears the flag; clearing happens only in the click handler.
        for (int j = 0; j < Bimp.drr.size(); j++) {
            // 更新勾选状态
            if (item.getImagePath().contains(Bimp.drr.get(j))) {
                item.setIsSelected(true);
            }
        }

        // The callback compares against this tag. When a recycled view has moved to another
        // position, a late bitmap meant for its old position is therefore not drawn.
        holder.iv.setTag(item.getImagePath());
        cache.displayBmp(holder.iv, item.getThumbnailPath(), item.getImagePath(), callback);

        if (item.isSelected()) {
            holder.selected.setVisibility(View.VISIBLE);
            holder.selected.setImageResource(R.mipmap.ico_choose_pic);
        } else {
            holder.selected.setVisibility(View.INVISIBLE);
        }

        holder.iv.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                String path = dataList.get(position).getImagePath();

                // With maxPicCnt 9 and 8 picks, a click on a free image turns it on and the count
                // becomes 9. With 9 picks, the same click falls to the branch below.
                if (Bimp.drr.size() < maxPicCnt) {
                    item.setIsSelected(!item.isSelected());
                    if (item.isSelected()) {
                        holder.selected.setVisibility(View.VISIBLE);
                        holder.selected.setImageResource(R.mipmap.ico_choose_pic);
                        Bimp.drr.add(path);
                        if (textcallback != null)
                            textcallback.onListen(Bimp.drr.size());
                    } else if (!item.isSelected()) {
                        holder.selected.setVisibility(View.INVISIBLE);
                        Bimp.drr.remove(path);
                        if (textcallback != null)
                            textcallback.onListen(Bimp.drr.size());
                    }
                } else if (Bimp.drr.size() >= maxPicCnt) {
                    if (item.isSelected()) {
                        item.setIsSelected(!item.isSelected());
                        holder.selected.setVisibility(View.INVISIBLE);
                        Bimp.drr.remove(path);
                        if (textcallback != null)
                            textcallback.onListen(Bimp.drr.size());
                    } else {
                        Message message = Message.obtain(mHandler, 0);
                        message.sendToTarget();
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;
    }

    /**
     * params[0] is the path the load was requested with, and it is compared to the tag set in
     * getView.
     */
    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {

        public void imageLoad(ImageView imageView, Bitmap bitmap,
                              Object... params) {
            if (imageView != null && bitmap != null) {
                String url = (String) params[0];
                if (url != null && url.equals((String) imageView.getTag()))
                    imageView.setImageBitmap(bitmap);
                else
                    Log.e(TAG, "callback, bmp not match");
            } else {
                Log.e(TAG, "callback, bmp null");
            }
        }
    };
}
