package cn.drasato.woxue.teacher.adapter.find3;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.StudentCircleListBean;
import cn.drasato.woxue.teacher.utils.TimeUtils;
import cn.drasato.woxue.teacher.utils.Trace;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds student circle message rows to a RecyclerView. Avatars load through Picasso, while each
 * adapter also builds its own Volley ImageLoader backed by a 10 MB in-memory bitmap cache.
 */
public class StudentCircleListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<StudentCircleListBean> studentCircleListBeanList = new ArrayList<>();
    private ImageLoader mImageLoader;
    private final int TYPE_HEANER = 1;
    private final int TYPE_FOOTER = 3;
    private final int TYPE_NORMAL = 2;
    private View headView;
    private View footView;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerItemLongListener mOnItemLong = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerItemLongListener listener) {
        this.mOnItemLong = listener;
    }

    /**
     * The list passed in is kept by reference, so the add and clear methods below also change the
     * caller's list. Each adapter instance creates its own Volley request queue.
     */
    public StudentCircleListAdapter(List<StudentCircleListBean> demoList, Context context) {
        this.context = context;
        this.studentCircleListBeanList = demoList;

        RequestQueue mQueue = Volley.newRequestQueue(context);
        mImageLoader = new ImageLoader(mQueue, new BitmapCache());

    }

    /**
     * Appends and redraws every row. Use the NoNotify variant when the caller issues its own
     * notify call.
     */
    public void addStudentCircleList(List<StudentCircleListBean> dList) {
        studentCircleListBeanList.addAll(dList);
        notifyDataSetChanged();
    }

    /**
     * Appends without notifying, so the RecyclerView does not see the new rows until a notify call
     * follows.
     */
    public void addStudentCircleListNoNotify(List<StudentCircleListBean> dList) {
        studentCircleListBeanList.addAll(dList);
    }

    /**
     * Returns the backing list itself, so changes to it show up in the adapter.
     */
    public List<StudentCircleListBean> getStudentCircleListBeanList() {
        return studentCircleListBeanList;
    }

    public void clearStudentCircleList() {
        studentCircleListBeanList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolderStudentCircleList vh;
        // The footer reuses the single footView instance instead of inflating. Every other view
        // type inflates a fresh item row.
        if (footView != null && viewType == TYPE_FOOTER) {
            vh = new ViewHolderStudentCircleList(footView, mOnItemClickListener, mOnItemLong);
            return vh;
        }
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_circle_list, parent, false);
        vh = new ViewHolderStudentCircleList(layout, mOnItemClickListener, mOnItemLong);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            // A null or empty list binds nothing, so a recycled row keeps whatever it showed
            // before.
            if (studentCircleListBeanList != null && studentCircleListBeanList.size() > 0) {
                //设置布局内容
                StudentCircleListBean studentCircleListBean = studentCircleListBeanList.get(position);
                ViewHolderStudentCircleList viewHolder = (ViewHolderStudentCircleList) holder;
                // A non-empty remark replaces the title.
                if (TextUtils.isEmpty(studentCircleListBean.getRemark())) {
                    viewHolder.tvTitleName.setText(studentCircleListBean.getTitle());
                } else {
                    viewHolder.tvTitleName.setText(studentCircleListBean.getRemark());
                }

                // Message category 2 shows its title in blue_009977; every other category uses
                // black.
                if (studentCircleListBean.getMsgCategory() == 2) {
                    viewHolder.tvTitleName.setTextColor(context.getResources().getColor(R.color.blue_009977));
                } else {
                    viewHolder.tvTitleName.setTextColor(context.getResources().getColor(R.color.black));
                }
                viewHolder.tvDescContent.setText(studentCircleListBean.getContent());
                // Reset the badge and arrow before the branches below, because a recycled holder
                // keeps the previous row's visibility.
                viewHolder.tvRedPoint.setVisibility(View.INVISIBLE);
                viewHolder.ibNext.setVisibility(View.GONE);

                // Type code "-3" hides the content, date and badge, and shows the count line with
                // the arrow instead. For example, an unread count of 4 becomes "4个未批作业".
                // getMsgTypeCode() must not be null here.
                if (studentCircleListBean.getMsgTypeCode().equals("-3")) {
                    viewHolder.tvDescContent.setVisibility(View.GONE);
                    viewHolder.llNoPost.setVisibility(View.VISIBLE);
                    viewHolder.tvRedPoint.setVisibility(View.GONE);
                    viewHolder.tvDateTime.setVisibility(View.GONE);
                    viewHolder.ibNext.setVisibility(View.VISIBLE);
                    viewHolder.tvNoPostCut.setText(studentCircleListBean.getUnreadCnt() + "个未批作业");
                } else {
                    viewHolder.tvDateTime.setVisibility(View.VISIBLE);
                    viewHolder.llNoPost.setVisibility(View.GONE);
                    viewHolder.tvDescContent.setVisibility(View.VISIBLE);
                    // For other type codes, a positive unread count shows the number in the badge.
                    // A zero count with isRead 0 shows the badge without changing its text.
                    // Otherwise the badge is hidden but keeps its space.
                    if (studentCircleListBean.getUnreadCnt() > 0) {
                        viewHolder.tvRedPoint.setText(studentCircleListBean.getUnreadCnt() + "");
                        viewHolder.tvRedPoint.setVisibility(View.VISIBLE);
                    } else {
                        if (studentCircleListBean.getIsRead() == 0) {
                            viewHolder.tvRedPoint.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.tvRedPoint.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                // Integer.valueOf throws on a non-numeric type code, and equals throws on a null
                // update time. The catch logs the error and lets the avatar still load.
                try {
                    // Type code -1 keeps the badge visible but clears its text.
                    if (Integer.valueOf(studentCircleListBean.getMsgTypeCode()) == -1) {
                        viewHolder.tvRedPoint.setText("");
                    }
                    Trace.e("studentCircleListBean" + studentCircleListBean.getLastUpdateTime());
                    // An empty update time leaves the date text untouched, so a recycled row can
                    // show the previous row's date.
                    if (!studentCircleListBean.getLastUpdateTime().equals("")) {
                        viewHolder.tvDateTime.setText(TimeUtils
                                .getDateFormat3(studentCircleListBean.getLastUpdateTime(), context));
                    }
                } catch (Exception e) {
                    Trace.e(e.toString());
                }

                // The placeholder and the error image are the same default photo, so a failed icon
                // URL looks the same as one that has not loaded yet.
                Picasso.with(context).load(studentCircleListBean.getIcon())
                        .placeholder(R.mipmap.default_photo).error(R.mipmap.default_photo).into(viewHolder.ivAvatar);
            }
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            Log.i("wxt", "Foot view...");
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for each non-null header or footer view. For example, 5 beans with both
        // views set gives 7. A null list always gives 0.
        int count = 0;
        if (headView == null && footView == null) {
            if (studentCircleListBeanList != null) {
                count = studentCircleListBeanList.size();
            }
        } else if (footView != null && headView == null) {
            if (studentCircleListBeanList != null)
                count = studentCircleListBeanList.size() + 1;
        } else if (footView == null && headView != null) {
            if (studentCircleListBeanList != null)
                count = studentCircleListBeanList.size() + 1;
        } else {
            if (studentCircleListBeanList != null)
                count = studentCircleListBeanList.size() + 2;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_NORMAL;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerItemLongListener {
        void onItemLongClick(View view, int position);
    }

    public class ViewHolderStudentCircleList extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        private ImageView ivAvatar;
        private TextView tvRedPoint;
        private TextView tvTitleName;
        private TextView tvDescContent;
        private TextView tvDateTime;
        private LinearLayout llNoPost;
        private TextView tvNoPostCut;
        private ImageButton ibNext;
        private OnRecyclerViewItemClickListener mOnItemClickListenerIn = null;
        private OnRecyclerItemLongListener mOnItemLongIn = null;

        public ViewHolderStudentCircleList(View itemView, OnRecyclerViewItemClickListener _mOnItemClickListenerIn,
                                           OnRecyclerItemLongListener _mOnItemLongIn) {
            super(itemView);

            mOnItemClickListenerIn = _mOnItemClickListenerIn;
            mOnItemLongIn = _mOnItemLongIn;
            // Click listeners are attached before the header and footer return, so those views
            // also fire the item callbacks.
            itemView.setOnLongClickListener(this);
            itemView.setOnClickListener(this);
            // Header and footer views skip the child lookups, so every field below stays null for
            // them.
            if (itemView == headView) {
                return;
            }
            if (itemView == footView) {
                return;
            }
            ivAvatar = (ImageView) itemView.findViewById(R.id.ivAvatar);
            tvRedPoint = (TextView) itemView.findViewById(R.id.tvRedPoint);
            tvTitleName = (TextView) itemView.findViewById(R.id.tvTitleName);
            tvDescContent = (TextView) itemView.findViewById(R.id.tvDescContent);
            tvDateTime = (TextView) itemView.findViewById(R.id.tvDateTime);
            llNoPost = (LinearLayout) itemView.findViewById(R.id.no_postil_cnt);
            tvNoPostCut = (TextView) itemView.findViewById(R.id.tv_no_postil_cnt);
            ibNext = (ImageButton) itemView.findViewById(R.id.ib_next);
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            if (mOnItemClickListenerIn != null) {
                // Reports the holder's current position at click time, not an index captured at
                // bind time.
                mOnItemClickListenerIn.onItemClick(v, getPosition());
            }
            NBSEventTraceEngine.onClickEventExit();
        }

        @Override
        public boolean onLongClick(View v) {
            if (mOnItemLongIn != null) {
                mOnItemLongIn.onItemLongClick(v, getPosition());
            }
            // Always consumes the long press, even with no listener set, so a click does not
            // follow it.
            return true;
        }
    }

    // 初始化 BitmapCache
    public class BitmapCache implements ImageLoader.ImageCache {
        private LruCache<String, Bitmap> mCache;

        /**
         * The cap is 10 * 1024 * 1024 = 10,485,760 bytes. sizeOf counts each bitmap in bytes, so
         * the cap limits bytes, not entries. For example, a 100×100 bitmap with 400 row bytes
         * counts as 40,000.
         */
        public BitmapCache() {
            int maxSize = 10 * 1024 * 1024;
            mCache = new LruCache<String, Bitmap>(maxSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getRowBytes() * bitmap.getHeight();
                }
            };
        }

        @Override
        public Bitmap getBitmap(String url) {
            // A miss returns null, and Volley then fetches the image itself.
            return mCache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            mCache.put(url, bitmap);
        }
    }

}
