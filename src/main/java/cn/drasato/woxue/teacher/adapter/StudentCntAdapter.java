/*
 * Shows students in cells with sticky headers that split them into two groups, the first unViewed
 * students and then the rest. Each cell shows the student's name and either an avatar loaded
 * through Volley's ImageLoader or, when there is no avatar URL, the last character of the name.
 * One static RequestQueue is shared by all instances of the adapter, and each instance has its own
 * size-limited bitmap cache. The header, header id and section methods all apply the same split at
 * position unViewed.
 */
package cn.drasato.woxue.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.Student;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StudentCntAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter
{

    private ArrayList<Student> students;
    final LayoutInflater inflater;

    /**
     * Number of students in the first group. Positions below it get header id 0. When it is 0 or
     * less, every position falls into the viewed group.
     */
    private int unViewed;
    /**
     * Used only in the header text and never in the grouping.
     */
    private int viewed;
    private Context context;

    private ImageLoader mImageLoader;

    /**
     * Created lazily from the application context. This keeps the queue from holding on to an
     * activity that may outlive the adapter.
     */
    private static RequestQueue sQueue;

    public StudentCntAdapter(Context context, ArrayList<Student> list, int unViewed, int viewed)
    {
        this.students = list;
        this.inflater = LayoutInflater.from(context);
        this.unViewed = unViewed;
        this.viewed = viewed;
        this.context = context;
        // Adapters share one request queue; each builds its own in-memory bitmap cache. Photos cached in
        // memory are therefore shared only among rows of this adapter instance.
        if (sQueue == null)
        {
            sQueue = Volley.newRequestQueue(this.context.getApplicationContext());
        }
        mImageLoader = new ImageLoader(sQueue, new BitmapCache());
    }


    public int getCount()
    {
        return this.students.size();
    }


    public Object getItem(int position)
    {
        return this.students.get(position);
    }


    public long getItemId(int position)
    {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;

        if (convertView == null)
        {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.student_gridview_item, null);
            viewHolder.photo = (TextView) convertView.findViewById(R.id.text0);
            viewHolder.tv_name = (TextView) convertView.findViewById(android.R.id.text1);
            viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Cancels the image request still attached to a recycled cell. Without this, a slow
        // response for the earlier student could land in the cell after it has been rebound to a
        // different student.
        if (viewHolder.container != null)
        {
            viewHolder.container.cancelRequest();
            viewHolder.container = null;
        }
        Student student = this.students.get(position);

        viewHolder.tv_name.setText(student.getStudentName());
        if (TextUtils.isEmpty(student.getAvatarUrl()))
        {
            viewHolder.photo.setVisibility(View.VISIBLE);
            viewHolder.iv_photo.setVisibility(View.GONE);
            // No avatar URL, so the cell shows the last character of the name instead. For
            // example, the name "ABC" shows "C".
            String sName = student.getStudentName();
            sName = sName.substring(sName.length() - 1);
            viewHolder.photo.setText(sName);
        }
        else
        {
            //显示照片
            try
            {
                viewHolder.photo.setVisibility(View.GONE);
                viewHolder.iv_photo.setVisibility(View.VISIBLE);
                // The same default image is used as the placeholder while loading and as the image
                // on error.
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(viewHolder.iv_photo, R.mipmap.default_photo_150, R.mipmap.default_photo_150);
                // The container is kept so that the next rebind of this cell can cancel the
                // request.
                viewHolder.container = mImageLoader.get(student.getAvatarUrl(), listener);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return convertView;
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent)
    {
        View view = inflater.inflate(R.layout.item_student_info_header, null);
        LinearLayout headertitle = (LinearLayout) view.findViewById(R.id.headertitle);
        TextView title = (TextView) view.findViewById(R.id.title);

        // Same position split as getHeaderId. Each group gets its own background, text colour and
        // count text.
        if (unViewed > 0)
        {
            if (position >= 0 && position < unViewed)
            {
                headertitle.setBackgroundColor(Color.rgb(0XFF, 0XF6, 0XE9));
                title.setText(unViewed + "人未查看");
                title.setTextColor(Color.rgb(0XFF, 0X95, 00));

            }
            else if (position >= unViewed)
            {

                headertitle.setBackgroundColor(Color.rgb(218, 244, 239));
                title.setText(viewed + "人已查看");
                title.setTextColor(Color.rgb(9, 179, 148));
            }
        }
        else
        {// 一系已上课
            headertitle.setBackgroundColor(Color.rgb(218, 244, 239));
            title.setText(viewed + "人已查看");
            title.setTextColor(Color.rgb(9, 179, 148));
        }

        return view;
    }


    @Override
    public long getHeaderId(int position)
    {
        // Header id 0 covers positions below unViewed and 1 covers the rest. When unViewed is 0 or
        // less, every row shares id 0.
        int result = 0;
        if (unViewed > 0)
        {
            if (position >= 0 && position < unViewed)
            {
                result = 0;
            }
            else if (position >= unViewed)
            {
                result = 1;
            }
        }
        else
        {// 一系已上课
            result = 0;
        }

        return result;
    }


    @Override
    public Object[] getSections()
    {
        return null;
    }


    @Override
    public int getPositionForSection(int section)
    {
        // Any section other than 0 starts at position unViewed.
        int result = 0;
        if (section == 0)
        {
            result = 0;
        }
        else
        {
            result = unViewed;
        }
        return result;
    }


    @Override
    public int getSectionForPosition(int position)
    {
        // Matches getHeaderId, so section numbers and header ids agree for each position.
        int result = 0;
        if (unViewed > 0)
        {
            if (position >= 0 && position < unViewed)
            {
                result = 0;
            }
            else if (position >= unViewed)
            {
                result = 1;
            }
        }
        else
        {// 一系已上课
            result = 0;
        }

        return result;
    }

    static class ViewHolder
    {
        ImageView iv_photo;
        TextView photo;
        TextView tv_name;
        /**
         * The pending or finished image request for this cell. It is null when the cell shows a
         * name character instead of a photo.
         */
        ImageLoader.ImageContainer container;
    }

    public class BitmapCache implements ImageLoader.ImageCache
    {

        private LruCache<String, Bitmap> mCache;

        public BitmapCache()
        {
            // The limit is in bytes, because sizeOf reports each bitmap's byte size rather than a
            // count of one per entry.
            int maxSize = 10 * 1024 * 1024;
            mCache = new LruCache<String, Bitmap>(maxSize)
            {

                @Override
                protected int sizeOf(String key, Bitmap value)
                {
                    // Byte size of the pixel data. For example, a 100x100 bitmap with 400 bytes
                    // per row counts as 400 * 100 = 40,000 bytes toward the 10 MiB limit.
                    return value.getRowBytes() * value.getHeight();
                }

            };
        }


        @Override
        public Bitmap getBitmap(String url)
        {
            // A miss returns null, which makes the ImageLoader fetch the image through the queue.
            // The result is then stored here by putBitmap.
            return mCache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap)
        {
            // Adding an entry beyond the byte limit evicts the least recently used bitmaps first.
            mCache.put(url, bitmap);
        }

    }
}
