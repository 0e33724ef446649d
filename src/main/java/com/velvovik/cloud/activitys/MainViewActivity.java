package com.velvovik.cloud.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.fragmentitem.FileFragment;
import com.velvovik.cloud.fragmentitem.MemberFragment;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.cloud.views.MessageFlagView;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.data.CompareMount;
import com.velvovik.library.data.CompareMountList;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;

import java.util.ArrayList;

/**
 * The drive's main screen: the user's libraries (stored ones first, then the server's list) and,
 * for a chosen library, its files (FileFragment). Back goes from a folder to its parent, from a
 * library's root to the library list, and from there out of the screen.
 * <p>
 * Extras: "first_login" (just signed in: the account's data is fetched first); "redirect_file"
 * with "mount_id" opens that library, for 0 (a file) at "fullpath" (the folder itself when "dir"
 * is 1, else the file's folder); "has_chats" with "org_id" opens the library of that org;
 * "has_news" refreshes the message flag. redirect_file 2 (with "member_id") opens the library's
 * members (MemberFragment). The chat page the other extras point to (redirect_file 1 with
 * "dateline", "discuss_at_action" with "member_name") is not part of this app, so for it the
 * library's files are shown.
 */
public class MainViewActivity extends BaseActionBarActivity implements HttpEngine.DataListener,
        AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String TAG_FILE_FRAGMENT = "file_fragment";
    private static final String TAG_MEMBER_FRAGMENT = "member_fragment";

    private static MainViewActivity mInstance;

    private View mLibLayout;
    private View mFileContainer;
    private LibListAdapter mLibAdapter;
    private MessageFlagView mMessageFlagView;

    /**
     * The intent whose redirect waits for the library list.
     */
    private Intent mPendingRedirect;
    private AsyncTask<Void, Void, Boolean> mAccountTask;

    /**
     * The open screen, or null.
     */
    public static MainViewActivity getInstance() {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(R.layout.main_view_layout);

        mLibLayout = findViewById(R.id.slidingmenu_layout_ll);
        mFileContainer = findViewById(R.id.main_view_file_container);
        ListView libListView = (ListView) findViewById(R.id.main_view_lib_list);
        libListView.setEmptyView(findViewById(R.id.main_view_lib_empty_tv));
        mLibAdapter = new LibListAdapter(this);
        libListView.setAdapter(mLibAdapter);
        libListView.setOnItemClickListener(this);
        mMessageFlagView = (MessageFlagView) findViewById(R.id.sliding_menu_message_flag);
        findViewById(R.id.sliding_menu_setting_rl).setOnClickListener(this);

        refreshMessageStatus();
        showLibraries();
        FileFragment fileFragment = getFileFragment();
        if (fileFragment != null) {
            // Recreated with a library open: the fragment manager has restored its list.
            CompareMount mount = findMount(fileFragment.getMountId(), 0);
            showFileLayout(mount != null ? mount.getOrgName() : getString(R.string.title_file));
        } else if (getSupportFragmentManager().findFragmentByTag(TAG_MEMBER_FRAGMENT) != null) {
            showFileLayout(getString(R.string.title_member));
        } else {
            showLibraryLayout();
            mPendingRedirect = getIntent();
        }
        loadLibraries(getIntent().getBooleanExtra("first_login", false));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        refreshMessageStatus();
        mPendingRedirect = intent;
        if (intent.getBooleanExtra("first_login", false)) {
            loadLibraries(true);
        } else {
            applyRedirect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAccountTask != null) {
            mAccountTask.cancel(true);
        }
        if (mInstance == this) {
            mInstance = null;
        }
    }

    /**
     * Shows the unread message count of the flag again.
     */
    public void refreshMessageStatus() {
        if (mMessageFlagView != null) {
            mMessageFlagView.refreshNum();
        }
    }

    /**
     * Clicks of this screen's setting row (also forwarded by the drawer's row).
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sliding_menu_setting_rl) {
            startActivity(new Intent(this, SettingActivity.class));
        }
    }

    /**
     * After a sign-in the account (its id, used by the transfer lists), the libraries and the
     * enterprises are fetched; otherwise only the library list.
     */
    private void loadLibraries(boolean firstLogin) {
        if (!firstLogin) {
            YKHttpEngine.getInstance().getMountsInfoAsync(this);
            return;
        }
        if (mAccountTask != null) {
            mAccountTask.cancel(true);
        }
        mAccountTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return YKHttpEngine.getInstance().getAccountMountsInfo();
            }

            @Override
            protected void onPostExecute(Boolean success) {
                mAccountTask = null;
                if (!success) {
                    UtilDialog.showNormalToast(Util.isNetworkAvailableEx() ? R.string.tip_connect_server_failed
                            : R.string.tip_net_is_not_available);
                }
                showLibraries();
                applyRedirect();
            }
        };
        mAccountTask.execute();
    }

    @Override
    public void onReceivedData(int apiId, Object object, int errorId) {
        if (errorId == HttpEngine.ERRORID_NETDISCONNECT) {
            UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
        } else if (apiId == YKHttpEngine.API_ID_MOUNTS_INFO) {
            if (object == null) {
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
            } else {
                CompareMountList mountList = (CompareMountList) object;
                if (mountList.getCode() == 200) {
                    CompareMananger.initMountsTable(mountList.getList());
                    showLibraries();
                } else {
                    UtilDialog.showNormalToast(mountList.getErrorMsg());
                }
            }
        }
        // Without the server's list the stored one decides.
        applyRedirect();
    }

    /**
     * The stored libraries, personal ones first, then by enterprise.
     */
    private void showLibraries() {
        ArrayList<CompareMount> list = new ArrayList<CompareMount>();
        SparseArray<ArrayList<CompareMount>> groups = CompareMananger.getMountsGroupByEntName();
        for (int i = 0; i < groups.size(); i++) {
            list.addAll(groups.valueAt(i));
        }
        mLibAdapter.setList(list);
    }

    /**
     * A stored library by mount id, or by org id when mountId is 0; null if none.
     */
    private CompareMount findMount(int mountId, int orgId) {
        for (int i = 0; i < mLibAdapter.getCount(); i++) {
            CompareMount mount = mLibAdapter.getItem(i);
            if (mountId != 0 ? mount.getMountId() == mountId : mount.getOrgId() == orgId) {
                return mount;
            }
        }
        return null;
    }

    private void applyRedirect() {
        Intent intent = mPendingRedirect;
        if (intent == null) {
            return;
        }
        mPendingRedirect = null;

        CompareMount mount = null;
        String folder = "";
        int redirect = intent.getIntExtra("redirect_file", -1);
        if (redirect != -1) {
            mount = findMount(intent.getIntExtra("mount_id", 0), 0);
            if (redirect == 0) {
                String fullPath = intent.getStringExtra("fullpath");
                folder = intent.getIntExtra("dir", 0) == 1 ? fullPath : Util.getParentPath(fullPath);
            } else if (redirect == 2 && mount != null) {
                showMembers(mount);
                return;
            }
        } else if (intent.getBooleanExtra("has_chats", false)) {
            mount = findMount(0, intent.getIntExtra("org_id", 0));
        }
        if (mount != null) {
            showFiles(mount, folder);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showFiles(mLibAdapter.getItem(position), "");
    }

    private void showFiles(CompareMount mount, String folder) {
        FileFragment fragment = FileFragment.newInstance(mount.getMountId(), folder);
        // A redirect may arrive while the screen's state is saved (onNewIntent); the list is
        // loaded again anyway, so nothing is lost.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_view_file_container, fragment, TAG_FILE_FRAGMENT)
                .commitAllowingStateLoss();
        showFileLayout(mount.getOrgName());
    }

    private void showMembers(CompareMount mount) {
        MemberFragment fragment = MemberFragment.newInstance(mount.getOrgId(), mount.getEntId(), mount.getType());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_view_file_container, fragment, TAG_MEMBER_FRAGMENT)
                .commitAllowingStateLoss();
        showFileLayout(mount.getOrgName());
    }

    private FileFragment getFileFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FILE_FRAGMENT);
        return fragment instanceof FileFragment ? (FileFragment) fragment : null;
    }

    private void showFileLayout(String title) {
        setTitle(title);
        mLibLayout.setVisibility(View.GONE);
        mFileContainer.setVisibility(View.VISIBLE);
        setHomeAsUp(true);
    }

    private void showLibraryLayout() {
        setTitle(R.string.main_view_title);
        mFileContainer.setVisibility(View.GONE);
        mLibLayout.setVisibility(View.VISIBLE);
        setHomeAsUp(false);
    }

    private void setHomeAsUp(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    @Override
    public void onBackPressed() {
        FileFragment fileFragment = getFileFragment();
        Fragment memberFragment = getSupportFragmentManager().findFragmentByTag(TAG_MEMBER_FRAGMENT);
        if (memberFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(memberFragment).commitAllowingStateLoss();
            showLibraryLayout();
        } else if (fileFragment == null) {
            super.onBackPressed();
        } else if (!fileFragment.goUp()) {
            getSupportFragmentManager().beginTransaction().remove(fileFragment).commitAllowingStateLoss();
            showLibraryLayout();
        }
    }

    /**
     * Rows of the libraries: name and used/total space.
     */
    private static class LibListAdapter extends BaseAdapter {

        private final Context mContext;
        private ArrayList<CompareMount> mList = new ArrayList<CompareMount>();

        LibListAdapter(Context context) {
            mContext = context;
        }

        void setList(ArrayList<CompareMount> list) {
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public CompareMount getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.cloud_list_item, parent, false);
            }
            CompareMount mount = getItem(position);
            ((ImageView) view.findViewById(R.id.cloud_item_icon_iv)).setImageResource(R.drawable.ic_cloud_default);
            ((TextView) view.findViewById(R.id.cloud_item_name_tv)).setText(mount.getOrgName());
            ((TextView) view.findViewById(R.id.cloud_item_info_tv)).setText(mount.getOrgTotal() == -1
                    ? mContext.getString(R.string.no_limited)
                    : String.format(mContext.getString(R.string.format_org_usage),
                    Util.formatFileSize(mContext, mount.getOrgUse()),
                    Util.formatFileSize(mContext, mount.getOrgTotal())));
            return view;
        }
    }
}
