/*
 * Drives a list of messages held as MessageData items, one row per item. getView inflates a row
 * once, caches its child views in a ViewHolder, and on every bind fills in the date, sender,
 * library name, an optional file block, the text, the action button and an avatar loaded with
 * Picasso. Every bind also stores the row position as the tag on each of the three clickable
 * views. onClick reads that tag back and hands the position to the MessageItemClickListener. The
 * list is shared by reference, so setStatusAccepted and addList change the same items the rows
 * show.
 */
package com.velvovik.cloud.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.data.ChatMetaData;
import com.velvovik.library.data.MessageData;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilFile;
import com.velvovik.library.views.CircleTransform;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater mInflater;
    /**
     * Shared by reference with the caller; a null list gives an empty adapter, and getView is only
     * reached when getCount is above zero.
     */
    private ArrayList<MessageData> mList;
    private Context mContext;
    private MessageItemClickListener mListener;

    public MessageAdapter(Context context, ArrayList<MessageData> list, MessageItemClickListener listener) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = list;
        mContext = context;
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never calls getView on it.
        return mList != null ? mList.size() : 0;
    }

    /**
     * Appends in place but does not call notifyDataSetChanged, so the caller must refresh the
     * view. With a null list the new items are dropped, because there is nothing to append to.
     */
    public void addList(ArrayList<MessageData> list) {
        if (mList == null) {
            return;
        }

        mList.addAll(list);
    }

    @Override
    public Object getItem(int position) {
        return this.mList != null ? this.mList.get(position) : null;
    }

    /**
     * A null argument is ignored and the old list is kept. There is no refresh here either.
     */
    public void setList(ArrayList<MessageData> list) {
        if (list != null) {
            mList = list;
        }
    }

    public ArrayList<MessageData> getList() {
        return mList;
    }

    /**
     * Every item whose id matches is updated, so duplicates are all marked. Clearing the option
     * list matters to getView: when sort is not 0, an empty option list hides the action button.
     */
    public void setStatusAccepted(String messageId) {
        if (this.mList != null) {
            for (MessageData data : mList) {
                if (data.getId().equals(messageId)) {
                    data.setStat(1);
                    data.setOptDataList(new ArrayList<>());
                }
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the findViewById results so a recycled row skips the lookups.
     */
    private static class ViewHolder {

        private TextView dateline;
        private TextView desc;
        private ImageView personIcon;
        private ImageView fileImg;
        private TextView fileName;
        private ImageView actionButton;
        private TextView libName;
        private TextView memberName;
        private TextView fileSize;
        private View fileView;
        private View messageLl;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.message_item, null);
            holder = new ViewHolder();
            holder.desc = (TextView) convertView.findViewById(R.id.message_item_name_tv);
            holder.dateline = (TextView) convertView.findViewById(R.id.message_dateline_tv);
            holder.personIcon = (ImageView) convertView.findViewById(R.id.message_person_pic);
            holder.fileImg = (ImageView) convertView.findViewById(R.id.message_item_file_img_iv);
            holder.fileName = (TextView) convertView.findViewById(R.id.message_item_file_name_tv);
            holder.fileView = convertView.findViewById(R.id.message_item_file_view_ll);
            holder.memberName = (TextView) convertView.findViewById(R.id.message_at_member_tv);
            holder.libName = (TextView) convertView.findViewById(R.id.message_library_name);
            holder.fileSize = (TextView) convertView.findViewById(R.id.message_item_file_size_tv);
            holder.actionButton = (ImageView) convertView.findViewById(R.id.message_action_iv);
            holder.messageLl = convertView.findViewById(R.id.message_ll);
            // A tap anywhere on the row is sent on as a tap on the action button. The listener
            // therefore gets the button and the button's position tag, and cannot tell the two
            // taps apart.
            holder.messageLl.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    MessageAdapter.this.onClick(holder.actionButton);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // The adapter itself is the listener for the action button and the file block; each
            // one tells its row apart by the position tag set below.
            holder.actionButton.setOnClickListener(this);
            holder.fileView.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MessageData messageData = mList.get(position);

        // The dateline is in seconds and is scaled to milliseconds; the 1000L keeps the product in
        // long arithmetic (1,500,000,000 s becomes 1,500,000,000,000 ms).
        holder.dateline.setText(Util.getChatTimeFormat(messageData.getDateline() * 1000L, mContext));
        // Tags are rewritten on every bind, because a recycled view may still carry the position
        // of the row it showed before.
        holder.messageLl.setTag(position);
        holder.actionButton.setTag(position);
        holder.fileView.setTag(position);
        holder.memberName.setText(messageData.getMemberName());
        holder.libName.setText(messageData.getOrgName());
        String descString = "";
        ChatMetaData cmd = messageData.getMetaData();
        if (cmd != null) {
            descString = cmd.getContent();
            // The file block is shown only when the metadata has a non-empty path. The displayed
            // name is the last part of that path, with any remaining '/' removed.
            if (!TextUtils.isEmpty(cmd.getFullpath())) {
                holder.fileView.setVisibility(View.VISIBLE);
                String name = Util.getNameFromPath(cmd.getFullpath());
                name = name.replace("/", "");
                holder.fileName.setText(name);
                // dir == 1 marks a folder, which gets the folder icon and an empty size text; any
                // other value gets an icon chosen from the file extension and a formatted file
                // size.
                if (cmd.getDir() == 1) {
                    holder.fileImg.setImageResource(R.drawable.ic_dir);
                    holder.fileSize.setText("");
                } else {
                    holder.fileImg.setImageResource(UtilFile.getExtensionIcon(mContext, name));
                    holder.fileSize.setText(Util.formatFileSize(mContext, cmd.getFilesize()));
                }
            } else {
                // Both branches without a path hide the block, so a recycled row that showed a
                // file does not keep it.
                holder.fileView.setVisibility(View.GONE);
            }
        } else {
            holder.fileView.setVisibility(View.GONE);
        }

        // Text from the metadata comes first; when it is empty or there is no metadata, the
        // rendered content of the message is used instead.
        if (!TextUtils.isEmpty(descString)) {
            holder.desc.setText(descString);

        } else {
            holder.desc.setText(messageData.getRenderContent());
        }


        // For sort 0 the button is always shown and the row is clickable. For any other sort the
        // button is shown only when options exist and the message is not yet viewed, and the row
        // is enabled only while it is unread.
        if (messageData.getSort() == 0) {
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.messageLl.setEnabled(true);
        } else {
            boolean isView = messageData.getOptDataList().size() > 0;
            if (isView) {
                holder.actionButton.setVisibility(messageData.isView() ? View.GONE : View.VISIBLE);
            } else {
                holder.actionButton.setVisibility(View.GONE);
            }

            holder.messageLl.setEnabled(messageData.isUnread());
        }

        // Both weights are set explicitly, so a recycled row never keeps bold text from an earlier
        // unread message.
        if (messageData.isUnread()) {
            holder.libName.setTypeface(null, Typeface.BOLD);
            holder.dateline.setTypeface(null, Typeface.BOLD);
            holder.desc.setTypeface(null, Typeface.BOLD);
            holder.fileName.setTypeface(null, Typeface.BOLD);
            holder.memberName.setTypeface(null, Typeface.BOLD);
            holder.fileSize.setTypeface(null, Typeface.BOLD);
        } else {
            holder.libName.setTypeface(null, Typeface.NORMAL);
            holder.dateline.setTypeface(null, Typeface.NORMAL);
            holder.desc.setTypeface(null, Typeface.NORMAL);
            holder.fileName.setTypeface(null, Typeface.NORMAL);
            holder.memberName.setTypeface(null, Typeface.NORMAL);
            holder.fileSize.setTypeface(null, Typeface.NORMAL);
        }

        // A photo URL is loaded with a circle crop and with the default person image as
        // placeholder and on error. Without a URL the default image is loaded with no crop.
        if (!TextUtils.isEmpty(messageData.getMemberPhoto())) {
            Picasso.with(mContext).load(messageData.getMemberPhoto())
                    .error(R.drawable.person).placeholder(R.drawable.person)
                    .transform(new CircleTransform(mContext)).into(holder.personIcon);
        } else {
            Picasso.with(mContext).load(R.drawable.person).into(holder.personIcon);
        }
        return convertView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        if (mListener != null) {
            // The tag must be an Integer position; the row, the button and the file block all get
            // one on every bind.
            mListener.onItemClick(this, (Integer) v.getTag(), v);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public interface MessageItemClickListener {
        void onItemClick(MessageAdapter adapter, int position, View v);
    }

}
