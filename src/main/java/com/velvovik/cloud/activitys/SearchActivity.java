/*
 * Runs one keyword search across files, discussion messages and members, and opens the match the
 * user picks. The "search_type" extra picks the mode: when it is absent the activity shows a
 * combined view with up to three rows per section, and 0, 1 or 2 show one full list. search()
 * cancels running tasks and then starts a server file search plus background database queries.
 * Their results come back through the bind methods, which fill either the combined layout or the
 * single list. Taps on members and messages open MainViewActivity directly. Taps on files first
 * ask the server for permission, and onReceivedData handles that reply.
 */
package com.velvovik.cloud.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovik.cloud.R;
import com.velvovik.cloud.adapter.ChatSearchAdapter;
import com.velvovik.cloud.adapter.FileListAdapter;
import com.velvovik.cloud.adapter.MemberListAdapter;
import com.velvovik.cloud.data.RedirectData;
import com.velvovik.cloud.database.LoginSQLManager;
import com.velvovik.cloud.tansinterface.YKHttpEngine;
import com.velvovik.cloud.util.UtilOrg;
import com.velvovik.cloud.views.SearchViewCreater;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.activitys.BaseActionBarActivity;
import com.velvovik.library.data.ChatMessageData;
import com.velvovik.library.data.Condition;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.GroupAndMemberData;
import com.velvovik.library.imageutils.ImageFetcher;
import com.velvovik.library.net.CompareMananger;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class SearchActivity extends BaseActionBarActivity implements AdapterView.OnItemClickListener, HttpEngine.DataListener, View.OnClickListener {

    /**
     * Intent key for the mode; onCreate reads -1 when it is missing, which selects the combined
     * view, while 0, 1 and 2 match the SEARCH_TYPE_ constants below.
     */
    private static final String EXTRA_SEARCH_TYPE = "search_type";
    /**
     * Rows shown per section in the combined view; the database queries there ask for one row more
     * so the code can tell whether a "more" footer is needed.
     */
    private static final int INIT_LIMIT_SIZE = 3;
    private static final int SEARCH_TYPE_FILE = 0;
    private static final int SEARCH_TYPE_DISCUSS = 1;
    private static final int SEARCH_TYPE_MEMBER = 2;
    /**
     * Query limit used in single-list mode; the database searches ask for MORE_LIMIT_SIZE + 1, so
     * at most 101 rows.
     */
    private static final int MORE_LIMIT_SIZE = 100;
    private static final String EXTRA_SEARCH_KEY_WORD = "keyword";

    /**
     * Set only in single-list mode; in combined mode it stays null and mContentLl is used instead.
     */
    private ListView mLv_AllList;

    private FileListAdapter mFileListAdapter;
    private TextView mTv_Empty;
    private MemberListAdapter mMemberListAdapter;
    private ChatSearchAdapter mChatSearchAdapter;
    private ImageFetcher mImageFetcher;
    /**
     * The three search tasks are kept so cancelSearches can stop them before a new search or on
     * destroy.
     */
    private AsyncTask mSearchFileTask;
    private AsyncTask mSearchMembersTask;
    private AsyncTask mSearchDiscussTask;
    /**
     * Pending permission check started by a file tap; onDestroy cancels it separately because
     * cancelSearches leaves it alone.
     */
    private AsyncTask mFileExistTask;
    private LinearLayout mContentLl;
    private EditText mEditText;

    /**
     * Mode read once in onCreate; -1 means combined view, 0 files, 1 discussions, 2 members.
     */
    int mSearchType;
    private int mMountId;
    private int mEntId;
    private SearchViewCreater mSearchViewCreater;
    /**
     * Current search text. search() updates it, the background tasks read it when they run, and
     * the "more" footers pass it on to the next screen.
     */
    String mKeyWord;
    int mOrgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if ((Object) actionBar instanceof Dialog) {
            VdsAgent.showDialog((Dialog) (Object) actionBar);
        } else {
            actionBar.show();
        }

        mImageFetcher = new ImageFetcher(this, getResources().getDimensionPixelSize(R.dimen.list_item_image_size));
        String cachePath = ".thumbnail/";
        mImageFetcher.addImageCache(this, cachePath);
        mImageFetcher.setDefaultSourceId(R.drawable.ic_ai, R.drawable.ic_psd, R.drawable.ic_img);

        Intent intent = getIntent();
        mMountId = intent.getIntExtra("mount_id", 0);
        mOrgId = intent.getIntExtra("org_id", 0);
        // The enterprise id is derived from the org id and is given to the view creator and the
        // member adapter.
        mEntId = CompareMananger.getEntIdFromOrgId(mOrgId);
        mSearchType = intent.getIntExtra(EXTRA_SEARCH_TYPE, -1);
        mKeyWord = intent.getStringExtra(EXTRA_SEARCH_KEY_WORD);

        // Must run before search(), because search uses mTv_Empty, mContentLl and mEditText, which
        // setUpView looks up.
        setUpView();

        // Only single-list mode searches at once, using the keyword carried by the intent; the
        // combined view waits for the user to type.
        if (mSearchType > -1) {
            search(mKeyWord);
            mEditText.setText(mKeyWord);
        }
    }

    /**
     * Inflates one of two layouts, so only one of mContentLl and mLv_AllList is ever non-null, and
     * every later use checks mSearchType before touching either.
     */
    private void setUpView() {

        if (mSearchType == -1) {
            setContentView(R.layout.search_all_layout);
            mContentLl = (LinearLayout) findViewById(R.id.content_ll);
        } else {
            setContentView(R.layout.search_single_layout);
            mLv_AllList = (ListView) findViewById(R.id.list);
        }

        // The search box lives in the action bar's custom view, so it must be inflated there
        // before findViewById on that view can find the EditText.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.search_edit_layout);

        mEditText = (EditText) getSupportActionBar().getCustomView().findViewById(R.id.search_stick_edit);
        mEditText.setOnKeyListener(mEnterKeyListener);
        mEditText.setOnEditorActionListener(mSearchListener);

        mTv_Empty = (TextView) findViewById(R.id.empty);

        // Created with the intent keyword, which may be null in combined mode; search() later
        // passes in each new keyword through setKeyWord.
        mSearchViewCreater = new SearchViewCreater(mOrgId, mKeyWord, mEntId);

    }

    private TextView.OnEditorActionListener mSearchListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // Only the keyboard's search action triggers a query; returning false for other
            // actions lets the EditText handle them as usual.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Util.hideSoftKeyBoard(SearchActivity.this);
                search(v.getText().toString());
                handled = true;
            }
            return handled;
        }
    };

    private View.OnKeyListener mEnterKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Filtering on ACTION_UP makes one Enter press search once rather than on both down
            // and up; returning false still lets the view process the key.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                Util.hideSoftKeyBoard(SearchActivity.this);
                SearchActivity.this.search(((TextView) v).getText().toString());
            }
            return false;
        }
    };

    /**
     * Handles results from the server file search. A null list changes nothing, so the loading
     * text stays on screen. Any non-null list, even an empty one, replaces the loading text with
     * the empty description.
     */
    private void bindFileListVieW(ArrayList<FileData> list) {
        if (list != null) {
            refreshEmptyView();

            ArrayList<FileData> fileList = list;

            // In combined mode the server list is cut down on the client. For example, 5 results
            // show the first 3 plus a "more" footer, while 3 results show all three and no footer.
            if (mSearchType == -1) {
                ArrayList<FileData> initDataList = new ArrayList<FileData>();
                int size = list.size();
                // An empty result adds no file section at all.
                if (size == 0) {
                    return;
                }
                int len = Math.min(size, INIT_LIMIT_SIZE);
                for (int i = 0; i < len; i++) {
                    initDataList.add(list.get(i));
                }

                boolean showFoot = size > INIT_LIMIT_SIZE;

                // Sections are appended to mContentLl as each search finishes, so the order of the
                // file, discussion and member sections follows which result arrives first.
                mContentLl.addView(mSearchViewCreater.create(SearchActivity.this, 3, SEARCH_TYPE_FILE, getString(R.string.title_file), mImageFetcher));
                for (int i = 0; i < initDataList.size(); i++) {
                    View fileView = mSearchViewCreater.create(SearchActivity.this, SEARCH_TYPE_FILE, i, list.get(i), mImageFetcher);
                    // Row clicks go to onClick, which dispatches on the view's tag.
                    fileView.setOnClickListener(this);
                    mContentLl.addView(fileView);
                }
                if (showFoot) {
                    String text = String.format(getString(R.string.search_more), getString(R.string.title_file));
                    View footerView = mSearchViewCreater.create(SearchActivity.this, 4, SEARCH_TYPE_FILE, text, null);
                    mContentLl.addView(footerView);
                    // The footer reopens this activity in single-file mode with the same keyword,
                    // org and mount, where the full list is shown.
                    footerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            VdsAgent.onClick(this, v);
                            Intent intent = new Intent(SearchActivity.this, SearchActivity.class);
                            intent.putExtra(SearchActivity.EXTRA_SEARCH_KEY_WORD, mKeyWord);
                            intent.putExtra("org_id", mOrgId);
                            intent.putExtra("mount_id", mMountId);
                            intent.putExtra(EXTRA_SEARCH_TYPE, SEARCH_TYPE_FILE);
                            if (SearchActivity.this instanceof Context) {
                                VdsAgent.startActivity(SearchActivity.this, intent);
                            } else {
                                startActivity(intent);
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
                mContentLl.addView(LayoutInflater.from(this).inflate(R.layout.separate_item, null));


            } else {
                // The header is added only once, so repeated searches in the same screen do not
                // stack headers. Because of it, list positions are shifted by one, which
                // getItemAtPosition in onItemClick takes into account.
                if (mLv_AllList.getHeaderViewsCount() == 0) {
                    View headView = getLayoutInflater().inflate(R.layout.search_header, null);
                    TextView name = (TextView) headView.findViewById(R.id.search_header_type_name);
                    name.setText(R.string.title_file);
                    mLv_AllList.addHeaderView(headView);
                }
                // The adapter is created on the first result and then reused with setList, so the
                // list keeps the same adapter across searches.
                if (mFileListAdapter == null) {
                    mFileListAdapter = new FileListAdapter(this, fileList, mLv_AllList, mImageFetcher, null);
                    mLv_AllList.setAdapter(mFileListAdapter);
                } else {
                    mFileListAdapter.setList(fileList);
                    mFileListAdapter.notifyDataSetChanged();
                }
                mLv_AllList.setOnItemClickListener(this);
            }
        }

    }

    /**
     * Binds discussion results from the local database. Unlike files, the query was already
     * limited to INIT_LIMIT_SIZE + 1 rows in combined mode.
     */
    final void bindChatList(ArrayList<ChatMessageData> list) {
        if (list != null) {
            refreshEmptyView();
            if (mSearchType == -1) {
                int size = list.size();
                if (size == 0) {
                    return;
                }

                // one row beyond the limit means there are more results to show
                boolean showFoot = size == INIT_LIMIT_SIZE + 1;
                if (showFoot) {
                    // Dropping the extra fourth row leaves exactly three to show. For example, 4
                    // rows become 3 rows plus a footer, while 2 rows stay 2 with no footer.
                    list.remove(INIT_LIMIT_SIZE);
                }

                mContentLl.addView(mSearchViewCreater.create(SearchActivity.this, 3, SEARCH_TYPE_DISCUSS, getString(R.string.title_discuss), null));

                for (int i = 0; i < list.size(); i++) {
                    View chatView = mSearchViewCreater.create(SearchActivity.this, SEARCH_TYPE_DISCUSS, i, list.get(i), null);
                    chatView.setOnClickListener(this);
                    mContentLl.addView(chatView);
                }
                if (showFoot) {
                    String text = String.format(getString(R.string.search_more), getString(R.string.title_discuss));
                    View footerView = mSearchViewCreater.create(SearchActivity.this, 4, SEARCH_TYPE_DISCUSS, text, null);
                    mContentLl.addView(footerView);
                    // Opens a new single-mode SearchActivity for discussions with the current
                    // keyword, org and mount.
                    footerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            VdsAgent.onClick(this, v);
                            Intent intent = new Intent(SearchActivity.this, SearchActivity.class);
                            intent.putExtra(SearchActivity.EXTRA_SEARCH_KEY_WORD, mKeyWord);
                            intent.putExtra("org_id", mOrgId);
                            intent.putExtra("mount_id", mMountId);
                            intent.putExtra(EXTRA_SEARCH_TYPE, SEARCH_TYPE_DISCUSS);
                            if (SearchActivity.this instanceof Context) {
                                VdsAgent.startActivity(SearchActivity.this, intent);
                            } else {
                                startActivity(intent);
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });

                }

                // A separator closes the discussion section, as it does after the file section.
                mContentLl.addView(LayoutInflater.from(this).inflate(R.layout.separate_item, null));

            } else {
                if (mLv_AllList.getHeaderViewsCount() == 0) {
                    View headView = getLayoutInflater().inflate(R.layout.search_header, null);
                    TextView name = (TextView) headView.findViewById(R.id.search_header_type_name);
                    name.setText(R.string.title_discuss);
                    mLv_AllList.addHeaderView(headView);
                }
                if (mChatSearchAdapter == null) {
                    mChatSearchAdapter = new ChatSearchAdapter(list, this, mOrgId, mKeyWord);
                    mLv_AllList.setAdapter(mChatSearchAdapter);
                } else {
                    mChatSearchAdapter.setList(list);
                    mChatSearchAdapter.notifyDataSetChanged();
                }
                mLv_AllList.setOnItemClickListener(this);
            }


        }

    }

    /**
     * Binds member results in the same way as bindChatList: a fourth row in combined mode only
     * signals that a "more" footer is needed, and it is removed before display.
     */
    final void bindMemberList(ArrayList<GroupAndMemberData> list) {
        if (list != null) {
            refreshEmptyView();
            if (mSearchType == -1) {
                int size = list.size();
                if (size == 0) {
                    return;
                }

                // one row beyond the limit means there are more results to show
                boolean showFoot = size == INIT_LIMIT_SIZE + 1;
                if (showFoot) {
                    list.remove(INIT_LIMIT_SIZE);
                }

                mContentLl.addView(mSearchViewCreater.create(SearchActivity.this, 3, SEARCH_TYPE_MEMBER, getString(R.string.title_member), null));

                for (int i = 0; i < list.size(); i++) {
                    View memberView = mSearchViewCreater.create(SearchActivity.this, SEARCH_TYPE_MEMBER, i, list.get(i), null);
                    memberView.setOnClickListener(this);
                    mContentLl.addView(memberView);
                }

                if (showFoot) {
                    String text = String.format(getString(R.string.search_more), getString(R.string.title_member));
                    View footerView = mSearchViewCreater.create(SearchActivity.this, 4, SEARCH_TYPE_MEMBER, text, null);
                    mContentLl.addView(footerView);
                    // Opens a new single-mode SearchActivity for members with the current keyword,
                    // org and mount.
                    footerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            VdsAgent.onClick(this, v);
                            Intent intent = new Intent(SearchActivity.this, SearchActivity.class);
                            intent.putExtra(SearchActivity.EXTRA_SEARCH_KEY_WORD, mKeyWord);
                            intent.putExtra("org_id", mOrgId);
                            intent.putExtra("mount_id", mMountId);
                            intent.putExtra(EXTRA_SEARCH_TYPE, SEARCH_TYPE_MEMBER);
                            if (SearchActivity.this instanceof Context) {
                                VdsAgent.startActivity(SearchActivity.this, intent);
                            } else {
                                startActivity(intent);
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }

            } else {
                if (mLv_AllList.getHeaderViewsCount() == 0) {
                    View headView = getLayoutInflater().inflate(R.layout.search_header, null);
                    TextView name = (TextView) headView.findViewById(R.id.search_header_type_name);
                    name.setText(R.string.title_member);
                    mLv_AllList.addHeaderView(headView);
                }
                // The item click listener is set once, together with the first adapter; later
                // searches only swap the data.
                if (mMemberListAdapter == null) {
                    mMemberListAdapter = new MemberListAdapter(this, list, 2, mEntId);
                    mLv_AllList.setAdapter(mMemberListAdapter);
                    mLv_AllList.setOnItemClickListener(this);
                } else {
                    mMemberListAdapter.setList(list);
                    mMemberListAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    /**
     * Callback for the server file search. On a network-disconnect state it shows a toast and
     * still passes the data on, so a null list leaves the screen unchanged. The activity itself
     * handles permission replies in onReceivedData.
     */
    HttpEngine.DataListener listener = new HttpEngine.DataListener() {
        @Override
        @SuppressWarnings("unchecked")
        public void onReceivedData(int apiId, Object data, int netState) {
            if (apiId == YKHttpEngine.API_ID_FILE_SEARCH) {
                if (netState == HttpEngine.ERRORID_NETDISCONNECT) {
                    UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
                }
                ArrayList<FileData> fileList = (ArrayList<FileData>) data;
                bindFileListVieW(fileList);
            }
        }
    };

    private void search(String key) {
        // Cancelling first stops older tasks from posting results on top of the new search, since
        // a cancelled AsyncTask skips onPostExecute.
        cancelSearches();
        if (mSearchType == -1) {
            // The combined view is cleared even when the key turns out to be blank, so a blank
            // search leaves an empty screen and a toast.
            mContentLl.removeAllViews();
        }
        if (TextUtils.isEmpty(key.trim())) {
            UtilDialog.showNormalToast(R.string.search_key_word_no_empty);
            return;
        }
        mTv_Empty.setText(R.string.tip_is_loading);

        // mKeyWord is set before any task starts, because the database tasks and the footers read
        // the field rather than the argument.
        mKeyWord = key;
        mSearchViewCreater.setKeyWord(key);

        // The literals 0, 1 and 2 here are the same values as SEARCH_TYPE_FILE,
        // SEARCH_TYPE_DISCUSS and SEARCH_TYPE_MEMBER.
        if (mSearchType == -1 || mSearchType == 0) {

            // The server expects a JSON condition whose include part carries the keyword text.
            Condition con = new Condition();
            Condition.Include include = new Condition.Include();
            include.setKeywords(Condition.addTextParam(key));
            con.setInclude(include);

            String jsonString = con.toJsonString();
            mSearchFileTask = YKHttpEngine.getInstance().fileSearch(this, listener, jsonString, mMountId);

        }

        if (mSearchType == -1 || mSearchType == 1) {
            AsyncTask<Void, Void, ArrayList<ChatMessageData>> discussTask = new AsyncTask<Void, Void, ArrayList<ChatMessageData>>() {
                @Override
                protected ArrayList<ChatMessageData> doInBackground(Void... voids) {
                    ArrayList<ChatMessageData> chatMessageDataArrayList = new ArrayList<ChatMessageData>();
                    // A blank keyword yields an empty list instead of a query, so bindChatList
                    // still swaps the loading text for the empty description.
                    if (!TextUtils.isEmpty(mKeyWord.trim())) {
                        // This reads mKeyWord when the task runs, not the key that was passed to
                        // search(). The combined view asks for at most INIT_LIMIT_SIZE + 1 rows; the
                        // single view asks for up to 101.
                        chatMessageDataArrayList = LoginSQLManager.searchChatMessageData(getContentResolver(), UtilOrg.transOrgIdToAccountId(mOrgId), mKeyWord, 0, mSearchType == -1 ? INIT_LIMIT_SIZE + 1 : MORE_LIMIT_SIZE + 1);
                    }
                    return chatMessageDataArrayList;
                }

                @Override
                protected void onPostExecute(ArrayList<ChatMessageData> chatMessageDataArrayList) {
                    bindChatList(chatMessageDataArrayList);
                }
            };
            // The task runs through the network agent's execute wrapper with no parameters, and
            // the returned task is kept so it can be cancelled.
            Void[] params = new Void[0];
            mSearchDiscussTask = NBSAsyncTaskInstrumentation.execute(discussTask, params);

        }

        if (mSearchType == -1 || mSearchType == 2) {
            AsyncTask<Void, Void, ArrayList<GroupAndMemberData>> membersTask = new AsyncTask<Void, Void, ArrayList<GroupAndMemberData>>() {
                @Override
                protected ArrayList<GroupAndMemberData> doInBackground(Void... voids) {
                    // The member query has no blank-keyword check; the limit is 101 rows in single
                    // mode and 4 in combined mode.
                    ArrayList<GroupAndMemberData> groupAndMemberDataArrayList = LoginSQLManager.searchGroupAndMemberData(getContentResolver(), UtilOrg.transOrgIdToAccountId(mOrgId), mKeyWord, 0, mSearchType != -1 ? MORE_LIMIT_SIZE + 1 : INIT_LIMIT_SIZE + 1);
                    return groupAndMemberDataArrayList;
                }

                @Override
                protected void onPostExecute(ArrayList<GroupAndMemberData> groupAndMemberDataArrayList) {
                    bindMemberList(groupAndMemberDataArrayList);
                }
            };
            Void[] params = new Void[0];
            mSearchMembersTask = NBSAsyncTaskInstrumentation.execute(membersTask, params);
        }

    }

    /**
     * Cancels with interruption allowed, and only the tasks that have been started; a null field
     * means that kind of search never ran.
     */
    private void cancelSearches() {
        if (mSearchFileTask != null) {
            mSearchFileTask.cancel(true);
        }
        if (mSearchDiscussTask != null) {
            mSearchDiscussTask.cancel(true);
        }
        if (mSearchMembersTask != null) {
            mSearchMembersTask.cancel(true);
        }
    }

    /**
     * Replaces the "loading" text set by search() once a result list arrives.
     */
    private void refreshEmptyView(){
        mTv_Empty.setText(R.string.search_empty_description);
    }

    @Override
    protected void onDestroy() {
        // The image cache is closed and all pending tasks are cancelled before super.onDestroy, so
        // no result is bound to a destroyed activity.
        if (mImageFetcher != null) {
            mImageFetcher.closeCache();
        }
        cancelSearches();
        if (mFileExistTask != null) {
            mFileExistTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mImageFetcher != null) {
            // Lets the image fetcher load again after onPause told its tasks to exit early.
            mImageFetcher.setExitTasksEarly(false);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clears any paused state so waiting loads can end, tells running loads to stop early, and
        // writes the cache out while the screen is hidden.
        if (mImageFetcher != null) {
            mImageFetcher.setPauseWork(false);
            mImageFetcher.setExitTasksEarly(true);
            mImageFetcher.flushCache();
        }
    }

    /**
     * Handles taps in single-list mode. A tap on the header row returns null from
     * getItemAtPosition, so none of the branches match.
     */
    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        NBSEventTraceEngine.onItemClickEnter(view, i, this);
        VdsAgent.onItemClick(this, adapterView, view, i, l);
        Object object = adapterView.getItemAtPosition(i);
        if (object instanceof GroupAndMemberData) {
            GroupAndMemberData member = (GroupAndMemberData) object;
            // redirect_file tells MainViewActivity what to open. In this class 2 comes with
            // member_id, 1 with a message dateline, and 0 with a file path after the permission
            // check.
            Intent intent = new Intent(this, MainViewActivity.class);
            intent.putExtra("mount_id", mMountId);
            intent.putExtra("member_id", member.getMemberId());
            intent.putExtra("redirect_file", 2);
            if (this instanceof Context) {
                VdsAgent.startActivity(this, intent);
            } else {
                startActivity(intent);
            }
            // The search screen closes after handing off, so going back does not return to it.
            finish();
        } else if (object instanceof FileData) {
            FileData fileData = (FileData) object;
            // Offline the call answers at once and starts no request, so no dialog is shown;
            // otherwise it stays up until onReceivedData dismisses it on api 124 or a failure.
            mFileExistTask = YKHttpEngine.getInstance().getPermissionOfList(this, this, mMountId, fileData.getFullpath(), fileData.getDir(), 2, null);
            if (mFileExistTask != null) {
                UtilDialog.showDialogLoading(this, getString(R.string.tip_is_handling), mFileExistTask);
            }
        } else if (object instanceof ChatMessageData) {
            ChatMessageData chatData = (ChatMessageData) object;
            Intent intent = new Intent(this, MainViewActivity.class);
            intent.putExtra("mount_id", mMountId);
            intent.putExtra("dateline", chatData.getTime());
            intent.putExtra("redirect_file", 1);
            if (this instanceof Context) {
                VdsAgent.startActivity(this, intent);
            } else {
                startActivity(intent);
            }
            finish();
        }
        NBSEventTraceEngine.onItemClickExit();

    }

    /**
     * Handles taps on rows in the combined view, where each row's tag carries its data object; the
     * footers use their own listeners.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);

        Object object = v.getTag();

        if (object instanceof GroupAndMemberData) {
            GroupAndMemberData member = (GroupAndMemberData) object;
            Intent intent = new Intent(this, MainViewActivity.class);
            intent.putExtra("mount_id", mMountId);
            intent.putExtra("member_id", member.getMemberId());
            intent.putExtra("redirect_file", 2);
            if (this instanceof Context) {
                VdsAgent.startActivity(this, intent);
            } else {
                startActivity(intent);
            }
            finish();
        } else if (object instanceof FileData) {
            FileData fileData = (FileData) object;
            // As in onItemClick, a file opens only after the server permission reply reaches
            // onReceivedData.
            mFileExistTask = YKHttpEngine.getInstance().getPermissionOfList(this, this, mMountId, fileData.getFullpath(), fileData.getDir(), 2, null);
            if (mFileExistTask != null) {
                UtilDialog.showDialogLoading(this, getString(R.string.tip_is_handling), mFileExistTask);
            }
        } else if (object instanceof ChatMessageData) {
            ChatMessageData chatData = (ChatMessageData) object;
            Intent intent = new Intent(this, MainViewActivity.class);
            intent.putExtra("mount_id", mMountId);
            intent.putExtra("dateline", chatData.getTime());
            intent.putExtra("redirect_file", 1);
            if (this instanceof Context) {
                VdsAgent.startActivity(this, intent);
            } else {
                startActivity(intent);
            }
            finish();
        }
        NBSEventTraceEngine.onClickEventExit();

    }

    /**
     * Receives the file permission reply. A disconnect state is checked first for any api id, so
     * the loading dialog is dismissed either way.
     */
    @Override
    public void onReceivedData(int apiId, Object data, int returnType) {

        if (returnType == HttpEngine.ERRORID_NETDISCONNECT) {
            UtilDialog.dismissLoadingDialog(SearchActivity.this);
            UtilDialog.showNormalToast(R.string.tip_net_is_not_available);
        } else if (apiId == YKHttpEngine.API_ID_GET_PERMISSION_OF_LIST) {
            UtilDialog.dismissLoadingDialog(SearchActivity.this);
            if (data != null) {
                RedirectData redirectData = (RedirectData) data;
                // Only code 200 together with read or preview rights opens the file. The mount id
                // is taken from the reply rather than from mMountId.
                if (redirectData.getCode() == 200) {
                    if (redirectData.getPropertyData().isFileRead() || redirectData.getPropertyData().isFilePreview()) {
                        Intent intent = new Intent(this, MainViewActivity.class);
                        intent.putExtra("fullpath", redirectData.getFullPath());
                        intent.putExtra("mount_id", redirectData.getMountId());
                        intent.putExtra("dir", redirectData.getDir());
                        intent.putExtra("redirect_file", 0);

                        if (this instanceof Context) {
                            VdsAgent.startActivity(this, intent);
                        } else {
                            startActivity(intent);
                        }
                        finish();
                    } else {
                        // A dir value of 1 picks the folder wording; any other value picks the
                        // file wording.
                        UtilDialog.showNoRightToast(getString(redirectData.getDir() == 1 ? R.string.view_this_folder : R.string.view_this_file));
                    }
                } else {
                    UtilDialog.showNormalToast(redirectData.getErrorMsg());
                }
            } else {
                // A null reply is treated as a failed connection.
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
            }
        }
    }
}
