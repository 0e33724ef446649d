/*
 * Builds one row at a time for a search result list, choosing the layout by a TYPE_ constant and
 * filling it from the given item. Found names and message texts go through mark, which colours
 * each case-insensitive occurrence of the current keyword; member rows also show a role text from
 * roleOf. Rows are inflated fresh on every call, with no parent and no recycling.
 */
package com.velvovik.cloud.views;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.library.data.ChatMessageData;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.imageutils.ImageFetcher;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilFile;

/**
 * Makes the rows of SearchActivity's combined page: a section title, a found file, message or
 * member (the keyword marked; the row's tag is its item), and a section's "more" row.
 */
public class SearchViewCreater {

    /**
     * The first three values are found-item types; title and "more" rows use the two values after
     * them.
     */
    public static final int TYPE_FILE = 0;
    public static final int TYPE_DISCUSS = 1;
    public static final int TYPE_MEMBER = 2;
    public static final int TYPE_TITLE = 3;
    public static final int TYPE_MORE = 4;

    private final int mEntId;
    /**
     * Not final: setKeyWord lets one creator mark rows for a new search.
     */
    private String mKeyWord;

    /**
     * entId names the library's enterprise, whose roles the member rows show (0: member types).
     */
    public SearchViewCreater(int orgId, String keyWord, int entId) {
        mKeyWord = keyWord;
        mEntId = entId;
    }

    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    /**
     * type is TYPE_*; for a found item, index is its place in the section, for a title or "more"
     * row the section's type. data is the item, or the text of a title or "more" row.
     */
    public View create(Activity activity, int type, int index, Object data, ImageFetcher imageFetcher) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view;
        switch (type) {
            case TYPE_FILE: {
                FileData file = (FileData) data;
                // Inflating with a null root ignores the layout's own root layout params, so the
                // list applies its defaults.
                view = inflater.inflate(R.layout.cloud_list_item, null);
                ((ImageView) view.findViewById(R.id.cloud_item_icon_iv)).setImageResource(file.getDir() == 1
                        ? R.drawable.ic_dir : UtilFile.getExtensionIcon(activity, file.getFilename()));
                ((TextView) view.findViewById(R.id.cloud_item_name_tv)).setText(mark(activity, file.getFilename(), 0));
                ((TextView) view.findViewById(R.id.cloud_item_info_tv)).setText(file.getUpFullpath());
                break;
            }
            case TYPE_DISCUSS: {
                ChatMessageData message = (ChatMessageData) data;
                view = inflater.inflate(R.layout.search_chat_item, null);
                // A null sender becomes "", so the text does not begin with "null". Marking starts
                // after the sender and the space, so only the content is marked: with sender
                // "Ann", content "plan" and keyword "an", the text is "Ann plan", from is 4, and
                // only the "an" at index 6 is coloured.
                String sender = message.getSender() != null ? message.getSender() : "";
                ((TextView) view.findViewById(R.id.search_chat_content)).setText(
                        mark(activity, sender + " " + message.getContent(), sender.length() + 1));
                ((TextView) view.findViewById(R.id.search_chat_dateline)).setText(Util.formateTime(message.getTime() / 1000));
                break;
            }
            case TYPE_MEMBER: {
                GroupAndMemberData member = (GroupAndMemberData) data;
                view = inflater.inflate(R.layout.member_item, null);
                ((TextView) view.findViewById(R.id.member_name)).setText(mark(activity, member.getName(), 0));
                ((TextView) view.findViewById(R.id.member_description)).setText(roleOf(activity, member));
                ((ImageView) view.findViewById(R.id.member_avatar)).setImageResource(R.drawable.person);
                view.findViewById(R.id.member_check).setVisibility(View.GONE);
                view.findViewById(R.id.member_enter_img).setVisibility(View.GONE);
                // The invited flag shows only for invitations; the check mark and the arrow of the
                // shared member_item layout are always hidden here.
                view.findViewById(R.id.member_invited_flag).setVisibility(member.isInvited() ? View.VISIBLE : View.GONE);
                break;
            }
            case TYPE_TITLE:
                view = inflater.inflate(R.layout.search_header, null);
                ((TextView) view.findViewById(R.id.search_header_type_name)).setText((String) data);
                // Title rows return here and skip setTag, so they carry no tag.
                return view;
            // The default branch covers TYPE_MORE and any other unknown type.
            default:
                view = inflater.inflate(R.layout.search_more_item, null);
                ((TextView) view.findViewById(R.id.search_more_tv)).setText((String) data);
                return view;
        }
        // Only the three found-item cases reach this line.
        view.setTag(data);
        return view;
    }

    /**
     * The member's role: its member type, or in an enterprise library its roles there.
     */
    private String roleOf(Activity activity, GroupAndMemberData member) {
        // With no enterprise, the member type is an index into the string array; a type outside
        // the array gives an empty text.
        if (mEntId == 0) {
            String[] names = activity.getResources().getStringArray(R.array.member_type_array_items);
            int type = member.getMemberType();
            return type >= 0 && type < names.length ? names[type] : "";
        }
        SparseArray<String> roles = CompareMananger.getRoleNamesFromEnt(mEntId);
        StringBuilder text = new StringBuilder();
        for (String id : member.getRoleIdsArray()) {
            // isDigitsOnly is true for an empty string, hence the length check. Ids that are not
            // numeric or not in the role table are skipped: ids "3", "x" and "5", with only role 3
            // named "Admin", give "Admin".
            String name = TextUtils.isDigitsOnly(id) && id.length() > 0 ? roles.get(Integer.parseInt(id)) : null;
            if (name != null) {
                // A comma goes before every name except the first.
                text.append(text.length() > 0 ? "," : "").append(name);
            }
        }
        return text.toString();
    }

    /**
     * text with every match of the keyword at or after from marked in blue (case ignored).
     */
    private CharSequence mark(Activity activity, String text, int from) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // With no keyword, the text is returned with no marks.
        if (TextUtils.isEmpty(mKeyWord)) {
            return builder;
        }
        String lower = text.toLowerCase();
        String key = mKeyWord.toLowerCase();
        int color = activity.getResources().getColor(R.color.color_blue);
        // The search resumes after each match, so matches never overlap: keyword "aa" in "aaa"
        // colours only the first two letters. A new span object is made for each match, because
        // one span object can be attached at only one range.
        for (int i = lower.indexOf(key, from); i >= 0; i = lower.indexOf(key, i + key.length())) {
            builder.setSpan(new ForegroundColorSpan(color), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
