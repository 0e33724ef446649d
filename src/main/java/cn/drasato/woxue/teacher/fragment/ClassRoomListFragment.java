/*
 * Fetches the signed-in user's classroom list over HTTP with Volley and shows it in a ListView.
 * onCreateView inflates the layout, pads the list, finds the empty-state texts and calls initData.
 * initData reads the saved login JSON, shows a loading dialog and queues one GET request. The
 * success callback parses the reply into classRoomListBean and then calls initView to bind the
 * adapter; an empty reply or a network error hides the list and shows the empty-state texts
 * instead. onActivityResult passes results on to the Umeng SSO handler registered for the request
 * code.
 */
package cn.drasato.woxue.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.adapter.ClassRoomListFragmentAdapter;
import cn.drasato.woxue.teacher.bean.ClassRoomListBean;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.view.LoadingDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class ClassRoomListFragment extends Fragment {
    private View parentView;
    protected ListView mListView;
    private ClassRoomListFragmentAdapter mAdapter;
    /**
     * The Umeng service obtained for the "com.umeng.share" descriptor; it is used only in
     * onActivityResult to look up an SSO handler.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Stays null until the success callback assigns it, and initView reads it, so initView must
     * not run before a response arrives.
     */
    private ClassRoomListBean classRoomListBean;
    private LoadingDialog mLoadingDialog;
    private TextView empty_title_data;
    private TextView empty_data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_classroom_listview, container, false);
        mListView = (ListView) parentView.findViewById(R.id.listview);
        // Blank 10-pixel TextViews serve as header and footer, padding the top and bottom
        // of the list.
        TextView textView = new TextView(getActivity());
        textView.setText(" ");
        textView.setHeight(10);
        mListView.addHeaderView(textView);
        TextView footerView = new TextView(getActivity());
        footerView.setText(" ");
        footerView.setHeight(10);
        mListView.addFooterView(footerView);
        empty_title_data = (TextView) parentView.findViewById(R.id.empty_title_data);
        empty_data = (TextView) parentView.findViewById(R.id.empty_data);
        // The request starts on every view creation, so recreating the view fetches the list
        // again.
        initData();
        return parentView;
    }


    public void initView() {
        // The adapter also receives the teacher code from the stored teacher info, which the
        // second fragment's adapter does not take.
        mAdapter = new ClassRoomListFragmentAdapter(getActivity(), classRoomListBean, Utils.getTeacherInfoBean(getActivity()).getTeacherCode());
        mListView.setAdapter(mAdapter);
    }

    private void initData() {
        // The login JSON saved under "USERINFO" supplies the userId and accessToken that the query
        // string needs, so it must be stored before this fragment is shown.
        String Userinfo = SharedPreferencesUtils.getPrefString(getActivity(), "USERINFO", "");
        LoginBean loginBean = JsonUtil.fromJson(Userinfo, LoginBean.class);
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
        // Each load gets its own RequestQueue, and both callbacks stop it once this single request
        // finishes.
        final RequestQueue mQueue = Volley.newRequestQueue(getActivity());
        // The parameters are appended directly to Constant.ClassRoomUrl. size=10000 asks for up to
        // 10000 rows in one page, and flag=3 is the only value that differs from the request in
        // the second fragment.
        final String ContinueUrl = Constant.ClassRoomUrl + "userId=" + loginBean.getUserId()
                + "&accessToken=" + loginBean.getAccessToken() + "&appId=" + Constant.AppId + "&deviceId=" + Utils.getDeviceId(getActivity())
                + "&size=10000" + "&flag=3";
        StringRequest mStringRequest = new StringRequest(Request.Method.GET,
                ContinueUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A parse or bind failure, such as a reply whose rows are null, is logged
                        // and swallowed, so control still reaches the dismiss below.
                        try {
                            Trace.d("response....classDetailInfoBean" + response.toString());
                            classRoomListBean = JsonUtil
                                    .fromJson(response, ClassRoomListBean.class);
                            // With zero rows, the list is hidden and both empty texts are shown,
                            // but initView still runs and binds the empty bean.
                            if (classRoomListBean.getRows().size() == 0) {
                                mListView.setVisibility(View.GONE);
                                empty_data.setVisibility(View.VISIBLE);
                                empty_title_data.setVisibility(View.VISIBLE);
                            }
                            initView();


                        } catch (Exception e) {
                            Trace.d(e.toString());
                        }
                        // This runs outside the try, so the dialog closes and the queue stops on
                        // the success path even when parsing throws.
                        mLoadingDialog.dismiss();
                        mQueue.stop();

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On this path the queue is stopped before the try, so it stops even if a UI
                // update below throws.
                mQueue.stop();
                try {
                    mLoadingDialog.dismiss();
                    mListView.setVisibility(View.GONE);
                    empty_data.setVisibility(View.VISIBLE);
                    empty_title_data.setVisibility(View.VISIBLE);
                    Trace.e(error.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        mQueue.add(mStringRequest);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        // A null handler means the request code does not belong to an Umeng SSO login, so the
        // result is ignored here.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }


    }
}
