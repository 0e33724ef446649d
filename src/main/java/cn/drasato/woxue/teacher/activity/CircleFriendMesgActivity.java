/*
 * Loads a class circle's new messages with one GET when the screen starts and shows them through
 * CircleFriendMsgAdapter. The loading dialog stays up until either callback answers. showNoData
 * then shows either the list, or a text in its place when the reply had no messages, could not be
 * read or never came. A tapped row that carries a homework message opens the homework screen,
 * passing that message with the school and class this screen was given.
 */
package cn.drasato.woxue.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.find.HomeWorkActivity;
import cn.drasato.woxue.teacher.adapter.CircleFriendMsgAdapter;
import cn.drasato.woxue.teacher.bean.StuCirBean;
import cn.drasato.woxue.teacher.bean.ZanListBean;
import cn.drasato.woxue.teacher.bean.ZanListInfoBean;
import cn.drasato.woxue.teacher.net.VolleyManager;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.view.LoadingDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;

/**
 * New messages of a class's circle (likes, notices, homework handed in), opened from the bell of
 * the teaching materials (LessonListActivity: extras ApiVersion, schoolId, classCode). A homework
 * message opens its homework screen.
 */
public class CircleFriendMesgActivity extends BaseActivity implements CircleFriendMsgAdapter.FileListItemListener {
    private ListView mListView;
    private TextView tvNoData;
    private CircleFriendMsgAdapter mAdapter;
    private LoadingDialog mLoadingDialog;
    /**
     * Null until the first successful reply. After that it is the very list handed to the adapter,
     * so onItemClick can read a row by the adapter's position.
     */
    private ArrayList<ZanListInfoBean> mZanInfoList;
    private String schoolId;
    private String classCode;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_circle_friend_msg);
    }

    @Override
    protected void initializeView() {
        schoolId = getIntent().getStringExtra("schoolId");
        classCode = getIntent().getStringExtra("classCode");
        ((TextView) findViewById(R.id.tv_title_back)).setText(R.string.circle_friend_msg_title);
        mListView = (ListView) findViewById(R.id.lv_circle_friend_msg);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        mLoadingDialog = new LoadingDialog(this);
        // The activity passes itself as the item listener, so row taps arrive in onItemClick. The
        // loading dialog is shared with the adapter.
        mAdapter = new CircleFriendMsgAdapter(this, mLoadingDialog, this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initializeData() {
        // Dismissed first thing in both the success and the error callback, so it never outlives
        // the request.
        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
        // Query values are appended as they are. schoolId and classCode come from the extras read
        // in initializeView, so that must run first.
        String url = Constant.GetZanList + "?accessToken=" + Utils.getAccessToken(this)
                + "&schoolId=" + schoolId + "&classCode=" + classCode
                + "&apiVersion=" + Utils.getApiVersion(getIntent());
        VolleyManager volley = VolleyManager.getInstance(this);
        volley.getRequestQueue().add(volley.getStringRequestGet(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mLoadingDialog.dismiss();
                try {
                    ZanListBean zanListBean = JsonUtil.fromJson(response, ZanListBean.class);
                    // Status 1 is the only success. Any other status shows the failure text in
                    // place of the list.
                    if (zanListBean.getStatus() == 1) {
                        mZanInfoList = new ArrayList<ZanListInfoBean>();
                        // A missing info array counts as no messages: the list stays empty and the
                        // "none" text is shown.
                        if (zanListBean.getInfo() != null) {
                            mZanInfoList.addAll(zanListBean.getInfo());
                        }
                        mAdapter.setData(mZanInfoList);
                        // Null shows the list. For example, three messages give a visible list and
                        // a hidden text, while zero messages give the "none" text.
                        showNoData(mZanInfoList.isEmpty() ? getString(R.string.circle_friend_msg_none) : null);
                    } else {
                        showNoData(getString(R.string.circle_friend_msg_failed));
                    }
                } catch (Exception e) {
                    Trace.e(e.toString());
                    showNoData(getString(R.string.circle_friend_msg_failed));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadingDialog.dismiss();
                Trace.e(error.toString());
                // A request that got no usable answer, such as no network, a timeout or a server
                // error, shows the network text.
                showNoData(getString(R.string.net_work));
            }
        }));
    }

    /** Shows the list, or the text in its place when text is not null. */
    private void showNoData(String text) {
        // The list and the text are always in opposite states. When the list is shown, the text
        // view is also given null, which clears it.
        mListView.setVisibility(text == null ? View.VISIBLE : View.GONE);
        tvNoData.setVisibility(text == null ? View.GONE : View.VISIBLE);
        tvNoData.setText(text);
    }

    @Override
    public void onItemClick(CircleFriendMsgAdapter adapter, View v, int position) {
        // position indexes mZanInfoList, the list the adapter was given. A row without a message
        // object does nothing.
        StuCirBean message = mZanInfoList.get(position).getMessage();
        // Only a homework message has a screen of its own here.
        if (message != null && "1".equals(message.getIsHomework())) {
            Intent intent = new Intent(this, HomeWorkActivity.class);
            intent.putExtra("messageId", message.getId());
            intent.putExtra("msgTypeCode", message.getMsgTypeCode());
            intent.putExtra("content", message.getContent());
            // classCode is sent under two names, class_num and ClassCode, and schoolId goes out as
            // SchoolId.
            intent.putExtra("class_num", classCode);
            intent.putExtra("SchoolId", schoolId);
            intent.putExtra("ClassCode", classCode);
            VdsAgent.startActivity(this, intent);
        }
    }
}
