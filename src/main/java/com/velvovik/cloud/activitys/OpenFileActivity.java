package com.velvovik.cloud.activitys;

import com.velvovik.library.activitys.BaseActionBarActivity;

/**
 * The screen from which a cloud file is handed to an outside app. Nothing in this app starts it:
 * FileModifyActivity only looks for it on top of ActivityItistPath's stack, to close it once the
 * file changed outside has been saved back.
 */
public class OpenFileActivity extends BaseActionBarActivity {
}
