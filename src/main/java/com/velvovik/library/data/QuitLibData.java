package com.velvovik.library.data;

import android.os.Bundle;

/**
 * The answer to quitting (/1/team/quit) or deleting (/1/team/destroy) a library.
 */
public class QuitLibData extends BaseData {

    /**
     * Null when there is no reply.
     */
    public static QuitLibData create(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        QuitLibData data = new QuitLibData();
        data.setCode(bundle.getInt("code"));
        if (data.getCode() != 200) {
            data.readError(parseObject(bundle.getString("response")));
        }
        return data;
    }
}
