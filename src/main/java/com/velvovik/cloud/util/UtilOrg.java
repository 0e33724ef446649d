package com.velvovik.cloud.util;

/**
 * Helpers about a library's organisation.
 */
public class UtilOrg {

    /**
     * The local account a library's discussions and members are kept under: the tables
     * "orgid_<id>" of chat.db and "member_member_<id>" of member.db are named by the org id.
     */
    public static int transOrgIdToAccountId(int orgId) {
        return orgId;
    }
}
