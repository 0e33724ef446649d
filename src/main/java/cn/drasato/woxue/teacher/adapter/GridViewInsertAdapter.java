/*
 * Fills a grid of app entries with a name, a size and an icon. Two fixed app names use bundled
 * mipmap icons; every other entry loads its icon over the network into the view's background.
 * Cells are recycled through ViewHolder tags, and each load tags the icon view with its URL so
 * that a reply arriving after the cell was rebound to another entry is dropped.
 */
package cn.drasato.woxue.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.bean.XDFCompanyAppBean;
import cn.drasato.woxue.teacher.utils.Trace;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

public class GridViewInsertAdapter extends BaseAdapter {

    /*存放网络获取的数据*/
    private ArrayList<XDFCompanyAppBean> xdfappBeans;
    /*上下文*/
    private Context context;
    /*布局管理器*/
    private final LayoutInflater mInflater;
    /*共用的图片请求队列*/
    private static RequestQueue sQueue;


    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public GridViewInsertAdapter(Context context) {
        // Leaves the data list null, so the grid shows no cells.
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }
    /**
     * 构造函数
     *
     * @param context 上下文
     * @param xdfInsideAppBeans 应用数据
     */
    public GridViewInsertAdapter(Context context, ArrayList<XDFCompanyAppBean> xdfInsideAppBeans) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.xdfappBeans = xdfInsideAppBeans;
    }

    @Override
    public int getCount() {
        return xdfappBeans != null ? xdfappBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return xdfappBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        /**
         * 1.判断是第一次进行视图的加载，那么必须进行一次inflate操作，再得到handler，
         * 通过viewHandler设置标签，封装到convertView中。
         */
        if (convertView == null) {
            // 载入布局/item_store
            convertView = mInflater.inflate(R.layout.item_store, parent , false);
            holder = new ViewHolder();
            holder.app_text = (TextView) convertView.findViewById(R.id.app_text);
            holder.app_icon = (ImageView) convertView.findViewById(R.id.app_icon);
            holder.app_text_size = (TextView) convertView.findViewById(R.id.app_text_size);
            convertView.setTag(holder);
        } else {
            // 通过标签内容，直接获取handler
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding errors such as an out-of-range position or a null entry are printed and
        // swallowed, leaving the cell partly bound.
        try {
            holder.app_text.setText(xdfappBeans.get(position).getApp_name());
            holder.app_text_size.setText(xdfappBeans.get(position).getApp_size());
            // Tag, image and background are cleared first because a recycled cell may still show
            // the previous entry's icon; clearing the tag also makes a request still in flight for
            // the old URL drop its result.
            holder.app_icon.setTag(null);
            holder.app_icon.setImageDrawable(null);
            holder.app_icon.setBackgroundDrawable(null);
            // Names equal to these fixed strings use bundled icons and make no request.
            if("\u9879\u76ee\u90e8\u62a5\u8868".equals(xdfappBeans.get(position).getApp_name())){
                holder.app_icon.setImageResource(R.mipmap.xdf_mstr);
            }else if("\u4e91\u76d8".equals(xdfappBeans.get(position).getApp_name())){
                holder.app_icon.setImageResource(R.mipmap.xdf_yunpan);
            }else {
                // img_url is appended directly to the server address, so it must supply the path
                // part of the address.
                getImageUrlVolley(holder.app_icon, Constant.SERVER + xdfappBeans.get(position).getImg_url());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 返回一套完整的视图
        return convertView;

    }
    /*网络加载图片*/
    private void getImageUrlVolley (final ImageView imageView,final String imageurl) throws Exception {
        // One request queue is built on first use and shared by later calls of every adapter.
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        // Set before queueing, so onResponse can tell whether this view is still waiting for this
        // same URL.
        imageView.setTag(imageurl);
        // Max width and height of 0 decode the bitmap at full size, and RGB_565 uses two bytes per
        // pixel with no alpha channel.
        ImageRequest imageRequest = new ImageRequest(imageurl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        // For example, a cell scrolled from entry A to a bundled-icon entry has a
                        // null tag, so A's late bitmap fails the equals check and is not drawn.
                        if (response != null && imageurl.equals(imageView.getTag())) {
                            BitmapDrawable bd = new BitmapDrawable(context.getResources(),
                                    response);
                                                        /* 将BitMap设定到ImageView */
                            imageView.setBackgroundDrawable(bd);
                        }
                    }
                }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Download failures are only logged, so the cell is left without an icon.
                Trace.e(error.toString());
            }
        });
        sQueue.add(imageRequest);
    }

    private static class ViewHolder {
        TextView app_text;
        TextView app_text_size;
        ImageView app_icon;
    }
}
