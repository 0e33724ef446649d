/*
 * Backs a list of circle-friend messages. setData stores a list of ZanListInfoBean and asks for a
 * redraw, and getView builds a row for each entry. Each row's right-hand area is chosen from the
 * entry's type and from its message's pictures or share, and every row also gets the sender's
 * avatar, name and like time. When a listener was given, taps on the row or its picture reach
 * onClick, which reads the row position stored in the view's tag and forwards it to
 * FileListItemListener. The stored list is the caller's own reference, so changes made to it
 * appear only after a redraw.
 */
package cn.drasato.woxue.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.PicturesBean;
import cn.drasato.woxue.teacher.bean.ZanListInfoBean;
import cn.drasato.woxue.teacher.utils.BitmapUtils;
import cn.drasato.woxue.teacher.utils.TimeUtils;
import cn.drasato.woxue.teacher.view.LoadingDialog;

import com.velvovik.library.data.FileData;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友圈消息列表页适配器
 *
 */
public class CircleFriendMsgAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Receives row taps; when null, getView attaches no click listeners and onClick does nothing.
     */
    private FileListItemListener mfileListItemListener;
    /**
     * Entries shown, one per row; null until setData is called, and getCount reports 0 in that
     * case.
     */
    private ArrayList<ZanListInfoBean> mZanInfoList;
    /**
     * Passed to BitmapUtils for the picture thumbnails and the avatar; the share-picture loads
     * pass null instead.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Used only to format the like time; inflation and the file icons use the parent's context
     * instead.
     */
    private Context context;
    public CircleFriendMsgAdapter(FileListItemListener fileListItemListener, LoadingDialog mLoadingDialog, Context context) {
        mfileListItemListener = fileListItemListener;
        this.mLoadingDialog = mLoadingDialog;
        this.context = context;
    }

    /**
     * Keeps the given list itself (no copy is made) and asks the list view to redraw, which calls
     * getCount and getView again.
     */
    public void setData(ArrayList<ZanListInfoBean> zanInfoList) {
        this.mZanInfoList = zanInfoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mZanInfoList != null)
            return mZanInfoList.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly, so setData must already have supplied a list that holds this
        // position.
        return mZanInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so no view state
        // from an earlier row carries into this one; the cost is one inflation per bind.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_friend_msg,
                null);
        ImageView ivUnReadNewLike;
        ImageView iv_unread_list_touxiang;
        LinearLayout ll_unread_list_all_layout;
        ImageView iv_unRead_new_pic;
        TextView tv_unread_list_xuban;
        TextView tv_unread_list_name;
        TextView tv_unread_list_time;
        TextView tvUnReadNewContain;//圈子消息内容

        ll_unread_list_all_layout = (LinearLayout) convertView.findViewById(R.id.ll_unread_list_all_layout);
        iv_unread_list_touxiang = (ImageView) convertView
                .findViewById(R.id.iv_unread_list_touxiang);
        ivUnReadNewLike = (ImageView) convertView.findViewById(R.id.iv_unRead_new_like);
        iv_unRead_new_pic = (ImageView) convertView.findViewById(R.id.iv_unRead_new_pic);
        tv_unread_list_name = (TextView) convertView.findViewById(R.id.tv_unread_list_name);
        tv_unread_list_xuban = (TextView) convertView.findViewById(R.id.tv_unread_list_xuban);
        tv_unread_list_time = (TextView) convertView.findViewById(R.id.tv_unread_list_time);
        tvUnReadNewContain = (TextView) convertView.findViewById(R.id.tv_unRead_new_contain);

        // Listeners are attached only when a callback exists, but the position tags below are set
        // on every row.
        if (mfileListItemListener != null) {
            iv_unRead_new_pic.setOnClickListener(this);
            ll_unread_list_all_layout.setOnClickListener(this);
        }
        // tag_second holds the row position that onClick unboxes; tag_first is used separately for
        // the picture hash and the avatar URL.
        iv_unRead_new_pic.setTag(R.id.tag_second, position);
        ll_unread_list_all_layout.setTag(R.id.tag_second, position);
        ZanListInfoBean zanListInfoBean = mZanInfoList.get(position);

        // Type 1 shows the like icon and hides the secondary text. Its preview is the first
        // message picture's thumbnail, else a shared item's icon or picture, else the message
        // text.
        if (zanListInfoBean.getType() == 1) {
            ivUnReadNewLike.setVisibility(View.VISIBLE);
            tv_unread_list_xuban.setVisibility(View.GONE);
            List<PicturesBean> picturesBeanList = zanListInfoBean.getMessage().getPictures();
            // Only the first picture is previewed; a message with three pictures shows just the
            // thumbnail at index 0.
            if (picturesBeanList != null && picturesBeanList.size() > 0) {
                String zanNewsPic = picturesBeanList.get(0).getThumb();
                iv_unRead_new_pic.setVisibility(View.VISIBLE);
                tvUnReadNewContain.setVisibility(View.GONE);
                iv_unRead_new_pic.setTag(R.id.tag_first, picturesBeanList.get(0).getHash());
                BitmapUtils.setBitmapForView(zanNewsPic, picturesBeanList.get(0).getHash(), iv_unRead_new_pic, mLoadingDialog, false);
            } else if (zanListInfoBean.getMessage().getShare() != null &&
                        zanListInfoBean.getMessage().getShare().getContent() != null) {
                iv_unRead_new_pic.setVisibility(View.VISIBLE);
                tvUnReadNewContain.setVisibility(View.GONE);
                // With share content but a null pic, the message text is shown instead of the
                // picture.
                if (zanListInfoBean.getMessage().getShare().getPic() != null) {
                    // A pic equal to "yun_files" marks a shared folder and gets the folder icon. A
                    // pic starting with "http" is loaded as an image, and any other value is
                    // treated as a drive file whose icon comes from FileData.
                    if ("yun_files".equals(zanListInfoBean.getMessage().getShare().getPic())) {//网盘
                        iv_unRead_new_pic.setImageResource(R.mipmap.ic_dir);
                    } else if (zanListInfoBean.getMessage().getShare().getPic().startsWith("http")) {//图片
                        iv_unRead_new_pic.setVisibility(View.VISIBLE);
                        tvUnReadNewContain.setVisibility(View.GONE);
                        BitmapUtils.setBitmapForView(zanListInfoBean.getMessage().getShare().getPic(), null, iv_unRead_new_pic, null, false);
                    } else {//网盘中的文件
                        // The filename here is the share's content text, and the result of
                        // FileData.getExt is used as a drawable resource id for setImageResource.
                        FileData fileData = new FileData();
                        fileData.setFilename(zanListInfoBean.getMessage().getShare().getContent());
                        iv_unRead_new_pic.setImageResource(fileData.getExt(parent.getContext()));
                    }
                } else {
                    iv_unRead_new_pic.setVisibility(View.GONE);
                    tvUnReadNewContain.setVisibility(View.VISIBLE);
                    tvUnReadNewContain.setText(zanListInfoBean.getMessage().getContent());
                }
            }
            else {
                iv_unRead_new_pic.setVisibility(View.GONE);
                tvUnReadNewContain.setVisibility(View.VISIBLE);
                tvUnReadNewContain.setText(zanListInfoBean.getMessage().getContent());
            }
        } else if (zanListInfoBean.getType() == 2) {
            // Type 2 shows the secondary text and the share picture, and hides both the like icon
            // and the text content.
            ivUnReadNewLike.setVisibility(View.GONE);
            tv_unread_list_xuban.setVisibility(View.VISIBLE);
            iv_unRead_new_pic.setVisibility(View.VISIBLE);
            BitmapUtils.setBitmapForView(zanListInfoBean.getMessage().getShare().getPic(), null, iv_unRead_new_pic, null, false);
            tvUnReadNewContain.setVisibility(View.GONE);
        } else if (zanListInfoBean.getType() == 6 || zanListInfoBean.getType() == 7) {
            // Types 6 and 7 put the entry's own content into the secondary text and then pick the
            // preview as type 1 does, with two differences. The thumbnail URL gets "&crop=1"
            // appended, and a drive file is named by the share's full path rather than by its
            // content.
            ivUnReadNewLike.setVisibility(View.GONE);
            tv_unread_list_xuban.setVisibility(View.VISIBLE);
            String contentStr = zanListInfoBean.getContent();
            tv_unread_list_xuban.setText(contentStr);
            List<PicturesBean> picturesBeanList = zanListInfoBean.getMessage().getPictures();
            if (picturesBeanList != null && picturesBeanList.size() > 0) {
                // The suffix is added as one more query parameter; for example, a thumb ending in
                // "?w=100" becomes "?w=100&crop=1".
                String zanNewsPic = picturesBeanList.get(0).getThumb() + "&crop=1";
                iv_unRead_new_pic.setVisibility(View.VISIBLE);
                tvUnReadNewContain.setVisibility(View.GONE);
                iv_unRead_new_pic.setTag(R.id.tag_first, picturesBeanList.get(0).getHash());
                BitmapUtils.setBitmapForView(zanNewsPic, picturesBeanList.get(0).getHash(), iv_unRead_new_pic, mLoadingDialog, false);
            } else if (zanListInfoBean.getMessage().getShare() != null &&
                       zanListInfoBean.getMessage().getShare().getContent() != null) {
                iv_unRead_new_pic.setVisibility(View.VISIBLE);
                tvUnReadNewContain.setVisibility(View.GONE);
                if (zanListInfoBean.getMessage().getShare().getPic() != null) {
                    if ("yun_files".equals(zanListInfoBean.getMessage().getShare().getPic())) {//网盘
                        iv_unRead_new_pic.setImageResource(R.mipmap.ic_dir);
                    } else if (zanListInfoBean.getMessage().getShare().getPic().startsWith("http")) {//图片
                        iv_unRead_new_pic.setVisibility(View.VISIBLE);
                        tvUnReadNewContain.setVisibility(View.GONE);
                        BitmapUtils.setBitmapForView(zanListInfoBean.getMessage().getShare().getPic(), null, iv_unRead_new_pic, null, false);
                    } else {//网盘中的文件
                        FileData fileData = new FileData();
                        fileData.setFilename(zanListInfoBean.getMessage().getShare().getFullpath());
                        iv_unRead_new_pic.setImageResource(fileData.getExt(parent.getContext()));
                    }
                } else {
                    iv_unRead_new_pic.setVisibility(View.GONE);
                    tvUnReadNewContain.setVisibility(View.VISIBLE);
                    tvUnReadNewContain.setText(zanListInfoBean.getMessage().getContent());
                }
            } else {
                iv_unRead_new_pic.setVisibility(View.GONE);
                tvUnReadNewContain.setVisibility(View.VISIBLE);
                tvUnReadNewContain.setText(zanListInfoBean.getMessage().getContent());
            }
            // Applied last, so for type 7 the homework icon replaces whichever preview the
            // branches above chose, and the text content is hidden again.
            if (zanListInfoBean.getType() == 7) {
                iv_unRead_new_pic.setVisibility(View.VISIBLE);
                tvUnReadNewContain.setVisibility(View.GONE);
                //作业文件类型
                iv_unRead_new_pic.setImageResource(R.mipmap.ic_hw);
            }
        }
        // Type values other than 1, 2, 6 and 7 skip every branch above and keep the layout's
        // default visibility. The avatar, name and time below are set for every type.
        String imageUrl = zanListInfoBean.getAvatar();
        iv_unread_list_touxiang.setTag(R.id.tag_first, imageUrl);
        BitmapUtils.setBitmapForView(imageUrl, null, iv_unread_list_touxiang, mLoadingDialog, false);
        tv_unread_list_name.setText(zanListInfoBean.getName());
        // The raw like time is turned into display text by TimeUtils, using the context stored at
        // construction.
        String likeTime = TimeUtils.getDateFormat3(zanListInfoBean.getLikeTime(), context);
        tv_unread_list_time.setText(likeTime);
        return convertView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The two tracing calls bracket the handler: enter runs first, and exit runs after the
        // listener callback has returned.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        if (mfileListItemListener != null) {
            // getView set this tag to the row position, so the picture and the row report the same
            // position; the listener tells them apart by the view it receives.
            int position = (int) v.getTag(R.id.tag_second);
            mfileListItemListener.onItemClick(this, v, position);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 文件列表的子元素点击事件回调接口
     */
    public interface FileListItemListener {
        /**
         * Called with this adapter, the tapped view (either the preview picture or the whole row)
         * and that row's position.
         */
        public void onItemClick(CircleFriendMsgAdapter adapter, View v, int position);
    }

}
