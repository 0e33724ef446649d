package com.velvovik.library.data;

import java.util.ArrayList;

/**
 * Contacts and groups cached as JSON by UtilOffline.
 */
public class ContactAndGroupListData extends BaseData {

    private ArrayList<GroupAndMemberData> list = new ArrayList<GroupAndMemberData>();
}
