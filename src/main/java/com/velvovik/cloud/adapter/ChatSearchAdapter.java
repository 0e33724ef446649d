/*
 * Lists chat search results, each row showing the sender's display name followed by the message
 * content and its time. The name is drawn grey through Util.getSepecialfyString, and each
 * case-insensitive match of the keyword in the rest of the text is drawn blue. Sender names are
 * resolved from the organization member map by sender id and name, as in the chat list.
 */
package com.velvovik.cloud.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.data.ChatMessageData;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.data.MemberKeyData;
import com.velvovik.library.net.MemberDataManager;
import com.velvovik.library.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatSearchAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private HashMap<MemberKeyData, GroupAndMemberData> mMemberDataMap;
    private ArrayList<ChatMessageData> mList;
    private String mKeyWord;

    public ChatSearchAdapter(ArrayList<ChatMessageData> list, Context context, int orgId, String keyword) {
        mList = list;
        mContext = context;
        mMemberDataMap = MemberDataManager.getInstance().getMemberData(orgId);
        mInflater = LayoutInflater.from(context);
        mKeyWord = keyword;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (mList == null) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_chat_item, null);
            holder = new ViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.search_chat_content);
            holder.dateline = (TextView) convertView.findViewById(R.id.search_chat_dateline);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChatMessageData data = mList.get(position);

        String senderName = data.getSender();
        GroupAndMemberData memberData = mMemberDataMap.get(new MemberKeyData(data.getSenderId(), data.getSender()));
        if (memberData != null) {
            senderName = memberData.getName();
        }

        String msg = senderName + " " + data.getContent();
        // Greys characters 0 to senderName.length(), which is the sender name at the start of msg.
        SpannableStringBuilder sb = Util.getSepecialfyString(msg, mContext.getResources().getColor(R.color.gk_gray), 0, 0, senderName.length());
        // Matches are found ignoring case. A match at index 0 starts inside the sender name
        // and is not highlighted. An empty keyword also yields 0, so nothing is highlighted.
        int keyIndex = msg.toLowerCase().indexOf(mKeyWord.toLowerCase());
        // Example: name "Ann", keyword "an", msg "Ann plan". The first match is at 0, so the
        // search restarts at index 2 and finds "an" at 6, which is highlighted from 6 to 8.
        if (keyIndex == 0 && mKeyWord.length() > 0) {
            keyIndex = msg.toLowerCase().indexOf(mKeyWord.toLowerCase(), mKeyWord.length());
        }
        while (keyIndex > 0) {
            int start = keyIndex;
            int end = keyIndex + mKeyWord.length();
            // a span object can only cover one range, so each match gets its own
            ForegroundColorSpan fcs = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_blue));
            sb.setSpan(fcs, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // The next search starts at the end of this match, so overlapping matches are not
            // highlighted.
            keyIndex = msg.toLowerCase().indexOf(mKeyWord.toLowerCase(), end);
        }
        holder.content.setText(sb);
        // getTime divided by 1000 with integer division, so the sub-second part is dropped before
        // formatting.
        holder.dateline.setText(Util.formateTime(data.getTime() / 1000));

        return convertView;
    }

    /**
     * Replaces the results without notifying; call notifyDataSetChanged to redraw the rows.
     */
    public void setList(ArrayList<ChatMessageData> list) {
        mList = list;
    }

    private static class ViewHolder {
        private TextView content;
        private TextView dateline;
    }

}
