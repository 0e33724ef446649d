/*
 * Binds a list of chat messages to reusable chat rows. Each row shows a text bubble, an optional
 * file or folder block, the sender's name and avatar, a send-progress or failure marker, and a
 * time separator. getView looks up each sender in the organization member map to get a display
 * name and a member id, then mirrors the row layout for the user's own messages. Row views carry
 * their list position as a tag, and the shared click listeners read it back to find the message in
 * mList. A static long-press flag tells the link spans to ignore the click that follows a long
 * press.
 */
package com.velvovik.cloud.adapter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.activitys.FunctionExtendWebViewActivity;
import com.velvovik.cloud.activitys.MemberDetailActivity;
import com.velvovik.cloud.fragmentitem.ChatFragment;
import com.velvovik.library.Config;
import com.velvovik.library.data.ChatMessageData;
import com.velvovik.library.data.ChatMetaData;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.data.MemberKeyData;
import com.velvovik.library.dialog.CustomAlertDialogCreater;
import com.velvovik.library.net.MemberDataManager;
import com.velvovik.library.util.URLEncoder;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilFile;
import com.velvovik.library.views.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Adapter whose rows are looked up by position in mList, so any change to the list must be
 * followed by notifyDataSetChanged before rows are rebound.
 */
public class ChatListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<ChatMessageData> mList;
    private int mSenderId;
    private final HashMap<MemberKeyData, GroupAndMemberData> mMemberDataMap;
    private AtActionListener mAtAction;
    private ChatItemClickListener mItemClickListener;
    private int mOrgId;
    /**
     * Pixel widths computed once from the screen width in the constructor and applied to every
     * inflated row.
     */
    private int chatContentMaxLength;
    private int fileTextMinLength;
    private int fileTextMaxLength;

    /**
     * Static, so it is shared by every adapter and every DefensiveURLSpan: set by a long press and
     * cleared by the next link click.
     */
    private static boolean isTextLongPress;

    public ChatListAdapter(Context context, ArrayList<ChatMessageData> list, int senderId, int orgId, final ChatItemClickListener itemClickListener, final AtActionListener onAtAtionListener) {
        super();
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = list;
        mSenderId = senderId;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int mScreenWidth = dm.widthPixels;
        // The cast truncates: a 1080 px wide screen gives 0.65 * 1080 = 702 px as the widest a
        // text bubble may grow.
        chatContentMaxLength = (int) (0.65 * mScreenWidth);
        // The file name gets the bubble width minus 74 dp, leaving space for the file icon; its
        // maximum is only 4 dp wider than its minimum.
        fileTextMinLength = chatContentMaxLength - Util.dip2px(context, 74.0F);
        fileTextMaxLength = fileTextMinLength + Util.dip2px(context, 4.0F);
        // Keeps the manager's map object itself; refreshHashMap later merges fresh entries into
        // this same instance.
        mMemberDataMap = MemberDataManager.getInstance().getMemberData(orgId);
        mOrgId = orgId;
        mItemClickListener = itemClickListener;
        mAtAction = onAtAtionListener;
    }

    @Override
    public int getCount() {
        // A null list, for example after clearList, shows as an empty list rather than failing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    /**
     * Drops the list reference entirely; addItem ignores new messages until setList supplies a
     * list again.
     */
    public void clearList() {
        mList = null;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Prepends an older batch. Every existing message moves down by list.size() positions, and the
     * position tags are refreshed when the rows are rebound.
     */
    public void addItemsTop(ArrayList<ChatMessageData> list) {
        mList.addAll(0, list);
        notifyDataSetChanged();
    }

    /**
     * Uses the timestamp as the identity: a message with the same getTime as an existing one
     * replaces it in place, otherwise it is appended. The list is not redrawn until
     * notifyDataSetChanged is called.
     */
    public void addItem(ChatMessageData newData) {
        if (mList != null) {
            ArrayList<ChatMessageData> list = mList;
            boolean isHave = false;
            for (int i = 0; i < list.size(); i++) {
                if (newData.getTime() == list.get(i).getTime()) {
                    isHave = true;
                    mList.set(i, newData);
                    break;
                }
            }
            if (!isHave) {
                mList.add(newData);
            }
        }
    }

    public ArrayList<ChatMessageData> getList() {
        return mList;
    }

    /**
     * Swaps in the list without notifying, so the rows change only at the next
     * notifyDataSetChanged.
     */
    public void setList(ArrayList<ChatMessageData> mList) {
        this.mList = mList;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Listeners are attached only when a row is first inflated. This works on recycled rows
        // because the listeners read the position or member from view tags, which are reset on
        // every bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chat_item, null);
            holder = new ViewHolder();
            holder.chat_text = (TextView) convertView.findViewById(R.id.chat_text);
            holder.chat_text.setMaxWidth(chatContentMaxLength);
            holder.image = (ImageView) convertView.findViewById(R.id.chat_image);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.chat_progress);
            holder.fail = (ImageView) convertView.findViewById(R.id.chat_fail);
            holder.dateline = (TextView) convertView.findViewById(R.id.chat_dateline);
            holder.text_rl = (RelativeLayout) convertView.findViewById(R.id.chat_text_rl);
            holder.chat_content_ll = (LinearLayout) convertView.findViewById(R.id.chat_content_ll);
            holder.sender_name = (TextView) convertView.findViewById(R.id.chat_sender_name);
            //chat file
            holder.chat_file_rl = (RelativeLayout) convertView.findViewById(R.id.chat_file_rl);
            holder.chat_file_img = (ImageView) convertView.findViewById(R.id.chat_file_img);
            holder.chat_file_name = (TextView) convertView.findViewById(R.id.chat_file_name);
            holder.chat_file_name.setMinWidth(fileTextMinLength);
            holder.chat_file_name.setMaxWidth(fileTextMaxLength);
            holder.chat_file_filesize = (TextView) convertView.findViewById(R.id.chat_file_filesize);

            //for file item (include image file)
            holder.chat_content_ll.setOnClickListener(mFileViewClickListener);
            holder.chat_content_ll.setLongClickable(true);
            holder.chat_content_ll.setOnLongClickListener(mLongPressListener);
            // The text view gets the long-press handler too, so a long press on the message text
            // reaches the same callback as one on the bubble and also sets the flag that
            // suppresses link clicks.
            holder.chat_text.setOnLongClickListener(mLongPressListener);
            holder.image.setOnClickListener(mMemberItemListener);
            holder.image.setOnLongClickListener(mMemberItemAtListener);
            holder.fail.setOnClickListener(mFailViewClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The first row always shows a time separator. A later row shows one when it is more than
        // 60000 ms newer than the row above it, for example 90000 ms after the previous message.
        ChatMessageData item = mList.get(position);
        if (position == 0) {
            item.setShowDateLine(true);
        } else {
            long currentDateline = item.getTime();
            long lastDateline = mList.get(position - 1).getTime();

            // The flag is stored on the message and is only ever switched on here, so a separator
            // stays shown even when older messages are later inserted above it.
            if (!item.isShowDateLine()) {
                item.setShowDateLine(currentDateline - lastDateline > 60000 * 1);
            }
        }
        // Position tags read back by mFileViewClickListener and mLongPressListener to find the
        // message.
        holder.chat_content_ll.setTag(position);
        holder.chat_text.setTag(position);
        String senderName = item.getSender();
        int memberID = 0;
        // Members are keyed by sender id together with sender name. If no member matches, the raw
        // sender name is kept and member id 0 goes into the avatar URL.
        GroupAndMemberData memberData = mMemberDataMap.get(new MemberKeyData(item.getSenderId(), item.getSender()));
        if (memberData != null) {
            senderName = memberData.getName();
            memberID = memberData.getMemberId();
        }
        // Avatar URL built from the member id, the organization id and the URL-encoded name, then
        // cropped to a circle; the person drawable is shown while loading and on failure.
        Picasso.with(mContext)
                .load(String.format(Config.URL_USER_AVATAR_FORMAT, memberID, mOrgId, URLEncoder.encodeUTF8(senderName)))
                .error(R.drawable.person)
                .placeholder(R.drawable.person)
                .transform(new CircleTransform(mContext))
                .into(holder.image);
        // May be null for unknown senders; both avatar listeners then do nothing.
        holder.image.setTag(memberData);

        holder.chat_text.setText(item.getContent());
        // Replaces any URL spans in the text just set with DefensiveURLSpan before the row is
        // shown.
        fixTextView(holder.chat_text);
        if(TextUtils.isEmpty(item.getContent())){
            holder.chat_text.setVisibility(View.GONE);
        }else{
            holder.chat_text.setVisibility(View.VISIBLE);
        }
        holder.sender_name.setText(senderName);
        // Status 1 shows the spinner and status 2 shows the tappable failure icon; any other
        // status shows neither.
        holder.progressBar.setVisibility(item.getStatus() == 1 ? View.VISIBLE : View.GONE);
        holder.fail.setVisibility(item.getStatus() == 2 ? View.VISIBLE : View.GONE);
        holder.fail.setTag(position);

        if (item.getType().equals("file")) {
            ChatMetaData metaData = item.getJsonMetaData();
            if (metaData != null) {
                holder.chat_file_rl.setVisibility(View.VISIBLE);
                // Takes the last path element and strips slashes, so a folder path with a trailing
                // slash still yields a bare name.
                String fileName = Util.getNameFromPath(metaData.getFullpath()).replace("/", "");

                // A recycled row may still have a thumbnail request pending for an earlier
                // message; cancelling it stops that image from landing in this row later.
                Picasso.with(mContext).cancelRequest(holder.chat_file_img);
                // Folders (dir == 1) show the folder icon and no size; files show a thumbnail or
                // an extension icon plus a formatted size.
                if (metaData.getDir() == 1) {
                    holder.chat_file_img.setImageResource(R.drawable.ic_dir);
                    holder.chat_file_filesize.setText("");
                } else {
                    if (UtilFile.isImageFile(fileName)) {
                        String thumb = metaData.getThumbSmall();
                        // Image files without a small thumbnail fall back to the generic image
                        // icon.
                        if (TextUtils.isEmpty(thumb)) {
                            Picasso.with(mContext).load(R.drawable.ic_img).into(holder.chat_file_img);
                        } else {
                            Picasso.with(mContext)
                                    .load(thumb)
                                    .error(R.drawable.ic_img)
                                    .placeholder(R.drawable.ic_img)
                                    .into(holder.chat_file_img);
                        }
                    } else {
                        holder.chat_file_img.setImageResource(UtilFile.getExtensionIcon(mContext, fileName));
                    }
                    holder.chat_file_filesize.setText(Util.formatFileSize(mContext, metaData.getFilesize()));
                }

                holder.chat_file_name.setText(fileName);
            } else {
                holder.chat_file_rl.setVisibility(View.GONE);
            }
        } else {
            holder.chat_file_rl.setVisibility(View.GONE);
        }


        // Sender id 0 is never treated as the current user, even if mSenderId is also 0.
        int aimSenderId = item.getSenderId();
        if (aimSenderId != 0 && aimSenderId == mSenderId) {
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
            // Every rule set on one side is paired with clearing the opposite rule, because a
            // recycled row may still carry the rules from its previous message.
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.image.setLayoutParams(imageParams);
            // Own messages hide the avatar and sender name, place the bubble on the right with a
            // right margin, and use the outgoing bubble background.
            holder.image.setVisibility(View.GONE);

            RelativeLayout.LayoutParams rlParams2 = (RelativeLayout.LayoutParams) holder.text_rl.getLayoutParams();
            rlParams2.addRule(RelativeLayout.RIGHT_OF, 0);
            rlParams2.addRule(RelativeLayout.LEFT_OF, R.id.chat_image);
            holder.text_rl.setLayoutParams(rlParams2);

            holder.chat_content_ll.setBackgroundResource(R.drawable.chatto_content_selector);

            holder.sender_name.setGravity(Gravity.RIGHT);
            holder.sender_name.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) holder.sender_name.getLayoutParams();
            params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.chat_content_ll.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.chat_content_margin_right), 0);
        } else {
            // Incoming messages never show the spinner, whatever their status.
            holder.progressBar.setVisibility(View.GONE);

            // Mirror of the own-message branch: the avatar is on the left and visible, the bubble
            // sits right of it, the name is shown, and there is no margin.
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.image.setLayoutParams(imageParams);
            holder.image.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams rlParams2 = (RelativeLayout.LayoutParams) holder.text_rl.getLayoutParams();
            rlParams2.addRule(RelativeLayout.LEFT_OF, 0);
            rlParams2.addRule(RelativeLayout.RIGHT_OF, R.id.chat_image);
            holder.text_rl.setLayoutParams(rlParams2);

            holder.chat_content_ll.setBackgroundResource(R.drawable.chatfrom_content_selector);

            holder.sender_name.setGravity(Gravity.LEFT);
            holder.sender_name.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) holder.sender_name.getLayoutParams();
            params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.chat_content_ll.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.setMargins(0, 0, 0, 0);

        }

        // Uses the flag decided above, which may also have been set on an earlier bind.
        if (item.isShowDateLine()) {
            holder.dateline.setVisibility(View.VISIBLE);
            holder.dateline.setText(Util.getChatTimeFormat(item.getTime(),mContext));
        } else {
            holder.dateline.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Only has an effect when the text is a SpannableString. Each URLSpan is swapped for a
     * DefensiveURLSpan over the same start and end, so link taps go through its onClick.
     */
    private void fixTextView(TextView tv) {
        CharSequence c = tv.getText();
        if (c instanceof SpannableString) {
            SpannableString current = (SpannableString) c;
            URLSpan[] spans = current.getSpans(0, current.length(), URLSpan.class);
            for (URLSpan span : spans) {
                int start = current.getSpanStart(span);
                int end = current.getSpanEnd(span);
                current.removeSpan(span);
                current.setSpan(new DefensiveURLSpan(span.getURL(), mContext), start, end, 0);
            }
        }
    }

    static class ViewHolder {
        TextView chat_text;
        ImageView image;
        ProgressBar progressBar;
        ImageView fail;
        TextView dateline;
        RelativeLayout text_rl;
        TextView sender_name;
        LinearLayout chat_content_ll;

        RelativeLayout chat_file_rl;
        ImageView chat_file_img;
        TextView chat_file_name;
        TextView chat_file_filesize;
    }

    // file click listener
    public View.OnClickListener mFileViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = (Integer) view.getTag();
            if (mItemClickListener != null)
                mItemClickListener.onChatItemClick(mList.get(index));
        }
    };

    /**
     * mFailViewClickListener:(点击发送失败)
     */
    //按钮重新发送
    public View.OnClickListener mFailViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int index = (Integer) view.getTag();
            final ChatMessageData data = mList.get(index);
            //choose send
            CustomAlertDialogCreater.build(mContext).setTitle(mContext.getString(R.string.tip))
                    .setMessage(mContext.getString(R.string.tip_resend))
                    .setOnPositiveListener(new CustomAlertDialogCreater.DialogBtnListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            data.setStatus(1);
                            ChatFragment.getInstance().sendMessageCrossThread(data);
                            notifyDataSetChanged();//刷新列表
                        }
                    }).setOnNegativeListener(null).create().show();

        }
    };

    /**
     * Tap on an avatar opens MemberDetailActivity with the member record and the organization id
     * as extras.
     */
    private View.OnClickListener mMemberItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GroupAndMemberData data = (GroupAndMemberData) v.getTag();
            if (data != null) {
                Intent intent = new Intent(mContext, MemberDetailActivity.class);
                intent.putExtra("member_data", data);
                intent.putExtra("org_id", mOrgId);
                mContext.startActivity(intent);
            }
        }
    };

    /**
     * Long press on an avatar passes the member's name plus a trailing space to the @ listener.
     * Returning true consumes the event, so no click follows.
     */
    private View.OnLongClickListener mMemberItemAtListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            GroupAndMemberData data = (GroupAndMemberData) v.getTag();
            if (data != null) {
                mAtAction.onAtAction(data.getName() + " ");
            }
            return true;
        }
    };

    /**
     * Same member lookup as getView: the member's name if found, otherwise the name passed in.
     */
    public String getSenderName(String senderName, int senderId) {
        GroupAndMemberData memberData = mMemberDataMap.get(new MemberKeyData(senderId, senderName));
        return memberData != null ? memberData.getName() : senderName;
    }

    /**
     * Merges the manager's current map into the adapter's existing map. Matching keys are
     * overwritten and keys absent from the new map are kept, so updated names and avatars appear
     * at the next bind.
     */
    public void refreshHashMap() {
        synchronized (mMemberDataMap) {
            HashMap<MemberKeyData, GroupAndMemberData> map =
                    MemberDataManager.getInstance().getMemberData(mOrgId);
            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<MemberKeyData, GroupAndMemberData> pair =
                        (Map.Entry<MemberKeyData, GroupAndMemberData>) iterator.next();
                mMemberDataMap.put(pair.getKey(), pair.getValue());
            }
        }
    }

    /**
     * Long press on a bubble or its text: reports the message, then sets the flag so the link
     * click that may fire on release is ignored. Returning true keeps the normal click from
     * running.
     */
    private View.OnLongClickListener mLongPressListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (mItemClickListener != null) {
                int index = (Integer) view.getTag();
                mItemClickListener.onChatItemLongPressClick(mList.get(index));
                isTextLongPress = true;
            }
            return true;
        }
    };

    public interface AtActionListener {
        void onAtAction(String atString);
    }

    public interface ChatItemClickListener {
        void onChatItemClick(ChatMessageData item);

        void onChatItemLongPressClick(ChatMessageData item);
    }


    /**
     * URL span that strips quote characters from its URL. HTTP links open in the app's own web
     * view; anything else goes to the default URLSpan handling.
     */
    private static class DefensiveURLSpan extends URLSpan {
        private String mUrl;
        private Context mContext;

        public DefensiveURLSpan(String src, Context context) {
            super(src);
            // super(src) keeps the original text, so the default handling in super.onClick uses
            // the unstripped URL; only the HTTP check and the in-app web view use the stripped
            // one.
            mUrl = src.replace("'", "").replace("\"", "");
            mContext = context;
        }

        @Override
        public void onClick(View widget) {
            // Skips the click that follows a long press. The flag is reset afterwards in either
            // case, so only one click is ever suppressed.
            if (!isTextLongPress) {
                try {
                    if (Util.isHttpUrl(mUrl)) {
                        FunctionExtendWebViewActivity.actionInnerWebView(mContext, false, mUrl);
                    } else {
                        super.onClick(widget);
                    }
                } catch (ActivityNotFoundException ex) {
                }
            }
            isTextLongPress = false;

        }
    }
}
