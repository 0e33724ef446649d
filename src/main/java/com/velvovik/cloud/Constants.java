/*
 * Holds app-wide constants on top of the library's constant interface: request codes for activity
 * results, intent extra keys, selector values for pages, sorting and transform modes, size limits
 * and text patterns.
 */
package com.velvovik.cloud;

import com.velvovik.library.IConstant;

public class Constants implements IConstant {

    /**
     * The package name that GKApplication.refreshInstalledState checks to set its static installed
     * flag.
     */
    public static final String XDF_OA_PACKAGE_NAME = "com.istone.xdf";
    public final static int REQUESTCODE_REFRESH_USERINFO = 1011;   // 接收刷新使用者信息的请求码
    public final static int REQUESTCODE_REFRESH_FILE_DETAIL_DATA = 1012;
    public final static int REQUESTCODE_GET_SELECTED_PERSON = 1013;
    public final static int REQUESTCODE_GET_SELECTED_FILE = 1014;
    public final static int REQUESTCODE_GET_LIB_SETTING_CHANGED = 1015;

    /**
     * The action type codes start at 3 here; the other codes in that series are not in this class.
     */
    public final static int ACTION_TYPE_UPLOAD = 3;
    public final static int ACTION_TYPE_COPY = 4;
    /**
     * The three transform modes are consecutive values from 0 to 2.
     */
    public static final int TRANSFORM_MODE_NORMAL = 0;
    public static final int TRANSFORM_MODE_SEND = 1;
    public static final int TRANSFORM_MODE_EDIT = 2;

    /**
     * These sort keys are the values 0, 1 and 2, in the order file name, date, size.
     */
    public static final int FILE_SORT_TYPE_FILENAME = 0;
    public static final int FILE_SORT_TYPE_DATELINE = 1;
    public static final int FILE_SORT_TYPE_FILESIZE = 2;

    public final static String FILEMODIFY_URI = "filemodify_uri";

    /**
     * These page indexes are the values 0, 1 and 2, in the order file list, chat, members.
     */
    public static final int PAGE_FILE_LIST = 0;
    public static final int PAGE_CHAT = 1;
    public static final int PAGE_MEMBER = 2;

    public static final String EXTRA_KEY_SEARCH_TYPE = "search_type";

    public static final String MDNOTE_URI = "mdnote_uri";
    public static final String GKNOTE_URI = "gknote_uri";
    public static final String GKNOTE_EDIT = "gknote_edit";

    // 本地文件分类
    public static final int LOCAL_PAGE_TYPE_RECEIVE = 0;
    /**
     * Together with LOCAL_PAGE_TYPE_RECEIVE these form the range 0 to 3 for local file categories.
     */
    public static final int LOCAL_PAGE_TYPE_DOCS = 1;
    public static final int LOCAL_PAGE_TYPE_IMAGES = 2;
    public static final int LOCAL_PAGE_TYPE_OTHERS = 3;

    // 角色的key
    public static final String EXTRA_ROLE_NAMES = "role_names";


    /**
     * This is the intent key that carries which role entry is selected.
     */
    public static final String EXTRA_ROLE_SELECTED_ITEM = "role_selected_item";

    public static final int REQUESTCODE_ROLE_SELECTED_RESULT = 1015;

    //跳转到文件夹页面 需要返回结果 的指定请求码
    public static final int REQUESTCODE_FOLDER_REDIRECT = 1010;

    // 是否始终显示最上层返回按钮
    public static final boolean IS_ALWAYS_SHOW_RETURN = true;

    /**
     * The audio and picture codes continue the 10xx range used by the other request codes.
     */
    public static final int REQUESTCODE_TAKE_AUDIO = 1008;
    public static final int REQUESTCODE_TAKE_PIC = 1009;
    /**
     * The camera and file-pick codes use a separate small range, 1 to 3.
     */
    public static final int REQUESTCODE_PICK_FROM_CAMERA = 1;
    public static final int REQUESTCODE_CROP_FROM_CAMERA = 2;
    public static final int REQUESTCODE_PICK_FROM_FILE = 3;

    public static final int MAX_CHAT_CONTENT_LENGTH = 800;

    public static final int MEMBERS_LIMIT_SIZE = 500;
    /**
     * The first alternative matches three or more ASCII letters, digits or characters from U+2E80
     * to U+9FFF, the second an @ followed by a dotted domain. The rest are bracketed character
     * sets.
     */
    public static final String NORMAL_EXPRESSION = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
    /**
     * String.format needs six arguments in order: link target, link text, two values shown side by
     * side in small grey text, one line in lighter grey, and one value in parentheses.
     */
    public static final String EMAIL_LINK_CONTENT_FORMAT = "<a href=\"%s\">%s</a><p><font size=\"2\" color=\"#7f8999\">%s&nbsp;&nbsp;&nbsp;&nbsp;%s</font></p><small><p><font color=\"#bbbbbb\">%s</font></p></small><p>(%s)</p>";

}
