/*
 * Feeds a sticky-header grid of students. Each list item is cast to Student, grouped by its group
 * number, and drawn as a round avatar or initial with the student's name, a date and status
 * labels. Position 0 is replaced by a summary cell built from the class details passed to the
 * first constructor. Header cells show the part of a student's tag before the separator string
 * tag, and item cells show the part of the name after it. Avatars are fetched through one Volley
 * queue created on first use, and each is painted onto its cell's TextView when the response
 * arrives.
 */
package cn.drasato.woxue.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.Student;
import cn.drasato.woxue.teacher.view.PintCircleImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.Arrays;
import java.util.List;

public class StudentStickyGridHeadersAdapter<T> extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    protected static final String TAG = StudentStickyGridHeadersAdapter.class.getSimpleName();

    private List<T> mItems;
    private int mHeaderResId, mItemResId;
    private LayoutInflater mInflater;
    /**
     * Separator searched for in both strings: the student tag gives the header text before it, and
     * the student name gives the cell text after it. When it is null, neither split is made.
     */
    private String tag;
    /**
     * Empty by default, which makes position 0 render as a blank View. The array constructor never
     * sets it.
     */
    private String className = "";
    private String classCode = "";
    private String continuedStudentCount = "";
    private String classTime = "";
    private String address = "";
    private Context mContext;
    private RequestQueue mQueue;

    public StudentStickyGridHeadersAdapter(Context context, List<T> items, String tag, int numColumns, int headerResId,
                                           int itemResId, String className, String classCode, String ContinuedStudentCount, String classtime, String address) {
        this.mContext = context;
        this.tag = tag;
        this.className = className;
        this.classCode = classCode;
        this.continuedStudentCount = ContinuedStudentCount;
        this.classTime = classtime;
        this.address = address;
        init(context, items, headerResId, itemResId);
    }

    /**
     * Leaves tag null and every class field empty, so names are shown whole, headers show only a
     * first character, and position 0 is a blank View. Arrays.asList returns a fixed-size list
     * backed by the array.
     */
    public StudentStickyGridHeadersAdapter(Context context, T[] items, int numColumns, int headerResId, int itemResId) {
        this.mContext = context;
        init(context, Arrays.asList(items), headerResId, itemResId);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Reports that not every item is enabled, so AdapterView asks isEnabled for each position
        // instead of treating all as clickable.
        return false;
    }


    @Override
    public int getCount() {
        // A null list counts as empty.
        return mItems != null ? mItems.size() : 0;
    }


    @Override
    public long getHeaderId(int position) {
        // A null entry gets group id -1. Otherwise the student's group number decides which
        // neighbouring items share one sticky header.
        if (getItem(position) == null) {
            return -1;
        }
        Student stu = (Student) getItem(position);
        return stu.getGroup();
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        StudentStickyGridHeadersAdapter<T>.HeaderViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(mHeaderResId, parent, false);
            holder = new HeaderViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.student_header_time);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // A null item hides the header view instead of filling it.
        if (getItem(position) == null) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
            Student student = (Student) getItem(position);
            String str = student.getTag();
            // With tag "|" and a student tag "B|x", the header reads "B". Without the separator,
            // or with tag null, only the first character is shown, so the student tag must be
            // non-empty.
            if (tag != null && str.contains(tag)) {
                str = str.substring(0, str.indexOf(tag));
                holder.textView.setText(str);
            } else {
                holder.textView.setText(str.subSequence(0, 1));
            }
        }
        return convertView;
    }

    /**
     * Positions outside the list throw IndexOutOfBoundsException, so callers stay within getCount.
     */
    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // holder starts null and is never taken from convertView, so the item branch inflates a
        // fresh view on every call.
        StudentStickyGridHeadersAdapter<T>.ViewHolder holder = null;
        View convertHeaderView = null;

        // Position 0 never shows a student. Its slot holds the class summary cell, although its
        // item still supplies the header id for that position.
        if (position == 0) {
            convertHeaderView = mInflater.inflate(R.layout.header_student_grid, parent, false);

            TextView tv_className = (TextView) convertHeaderView.findViewById(R.id.tv_className);
            tv_className.setText(className);

            TextView tv_ContinuedStudentCount = (TextView) convertHeaderView.findViewById(R.id.tv_ContinuedStudentCount);
            tv_ContinuedStudentCount.setText(continuedStudentCount);

            TextView tv_class_code = (TextView) convertHeaderView.findViewById(R.id.tv_class_code);
            tv_class_code.setText(classCode);

            TextView tv_classTime = (TextView) convertHeaderView.findViewById(R.id.tv_classTime);
            tv_classTime.setText(classTime);

            TextView item_countinue_address = (TextView) convertHeaderView.findViewById(R.id.item_countinue_address);
            item_countinue_address.setText(address);

            // An empty className swaps the filled summary for an empty View, so the cell shows
            // nothing.
            if (className.equals("")) {
                convertHeaderView = new View(mContext);
            }
        } else {
            if (holder == null) {
                convertHeaderView = mInflater.inflate(mItemResId, parent, false);
                holder = new ViewHolder();
                holder.gridview_class_students = (TextView) convertHeaderView.findViewById(R.id.text0);
                holder.gridview_class_students.setGravity(Gravity.CENTER);
                holder.textView = (TextView) convertHeaderView.findViewById(android.R.id.text1);
                holder.registClassDate = (TextView) convertHeaderView.findViewById(R.id.registClassDate);
                holder.registClassDate.setTextSize(15);
                holder.showlabel = convertHeaderView.findViewById(R.id.showlabel);
                holder.countinuedClassCount = (TextView) convertHeaderView.findViewById(R.id.countinuedClassCount);
                holder.quitted = (TextView) convertHeaderView.findViewById(R.id.quitted);
                holder.transferred = (TextView) convertHeaderView.findViewById(R.id.transferred);

                convertHeaderView.setTag(holder);
            } else {
                holder = (ViewHolder) convertHeaderView.getTag();
            }
            Student student = (Student) getItem(position);
            String str = student.getStudentName();
            // With tag "|" and name "3|Li", the cell shows "Li". The initial drawn below is taken
            // from this stripped text.
            if (tag != null && str.contains(tag)) {
                str = str.substring(str.indexOf(tag) + tag.length(), str.length());
            }

            holder.textView.setTextColor(parent.getContext().getResources().getColor(R.color.text_black));
            // Clears the text and sets the circle background first, so an avatar response replaces
            // only the background and no initial shows under it.
            holder.gridview_class_students.setText("");
            holder.gridview_class_students.setBackgroundResource(R.mipmap.classcirclebg);

            // With no avatar URL, the first character of the stripped name is drawn in white on
            // the circle background. The name must be non-empty here.
            if (TextUtils.isEmpty(student.getAvatarUrl())) {
                holder.gridview_class_students.setBackgroundResource(R.mipmap.classcirclebg);
                holder.gridview_class_students.setText(str.substring(0, 1));
                holder.gridview_class_students.setTextSize(15);
                holder.gridview_class_students.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.gridview_class_students.setGravity(Gravity.CENTER);
            } else {
                try {
                    // Loading is asynchronous: the cell shows the plain circle until the bitmap
                    // arrives, and an exception while queuing is only printed.
                    getImageUrlVolley(holder.gridview_class_students, student.getAvatarUrl(), str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            holder.textView.setText(str);
            holder.registClassDate.setVisibility(View.VISIBLE);

            // Continued students (flag 1) show their registration date. Everyone else sees the
            // remindcontinue string.
            if (student.getContinued() == 1) {
                String dateStr = student.getRegistClassDate();
                if (dateStr != null && !dateStr.equals("")) {
                    // Keeps the part before the first space and splits it on '-', so a value
                    // shaped "Y-M-D time" becomes "M月D日". The date must contain at least two
                    // dashes.
                    dateStr = dateStr.split(" ")[0];
                    String month = dateStr.split("-")[1];
                    String day = dateStr.split("-")[2];
                    dateStr = month + "月" + day + "日";
                    holder.registClassDate.setText(dateStr);
                } else {
                    holder.registClassDate.setText("");
                }

            } else

            {
                holder.registClassDate.setText(mContext.getString(R.string.remindcontinue));
            }

            holder.showlabel.setVisibility(View.VISIBLE);
            // A count of 3 reads "续班+3". Counts of 1 or less hide the label.
            if (student.getCountinuedClassCount() > 1) {
                holder.countinuedClassCount.setVisibility(View.VISIBLE);
                holder.countinuedClassCount.setText("续班+" + Integer.toString(student.getCountinuedClassCount()));
            } else {
                holder.countinuedClassCount.setVisibility(View.GONE);
            }

            // The quitted and transferred labels each show only when their flag equals exactly 1.
            if (student.getQuitted() == 1) {
                holder.quitted.setVisibility(View.VISIBLE);
            } else {
                holder.quitted.setVisibility(View.GONE);
            }

            if (student.getTransferred() == 1) {
                holder.transferred.setVisibility(View.VISIBLE);
            } else {
                holder.transferred.setVisibility(View.GONE);
            }
        }

        return convertHeaderView;
    }

    /**
     * Draws the image at imageurl as a round bitmap on the TextView background. Max width and
     * height of 0 mean no downscaling. RGB_565 uses two bytes per pixel and drops alpha. Errors
     * leave the existing background. One request queue is created on first use and reused.
     */
    private void getImageUrlVolley(final TextView imageView, String imageurl, String xuhao) throws Exception {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(mContext);
        }
        ImageRequest imageRequest = new ImageRequest(
                imageurl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        if (response != null) {
                            BitmapDrawable bd = new BitmapDrawable(mContext.getResources(),
                                    PintCircleImageView.toRoundBitmap(response));
                            // Runs after getView has returned, on the TextView captured when the
                            // request was made.
                            imageView.setBackgroundDrawable(bd);
                        }
                    }
                }, 0, 0, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        mQueue.add(imageRequest);
    }

    /**
     * Shared by both constructors. It must run before any view is built, because getView and
     * getHeaderView use mInflater.
     */
    private void init(Context context, List<T> items, int headerResId, int itemResId) {
        this.mItems = items;
        this.mHeaderResId = headerResId;
        this.mItemResId = itemResId;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Stored as the header view's tag, so a recycled header reuses its TextView without calling
     * findViewById.
     */
    protected class HeaderViewHolder {
        public TextView textView;
    }

    /**
     * Views of one student cell, looked up once per inflation and stored as that view's tag.
     */
    protected class ViewHolder {
        public TextView textView;
        public TextView gridview_class_students;
        public TextView registClassDate;
        public View showlabel;
        public TextView countinuedClassCount;
        public TextView quitted;
        public TextView transferred;
    }
}
