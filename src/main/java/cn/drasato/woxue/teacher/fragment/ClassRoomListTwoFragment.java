/*
 * Does the same job as ClassRoomListFragment for a second list: it loads the user's classrooms
 * with flag=1 and shows them through ClassRoomListFragmentAdapterTwo. onCreateView builds the
 * padded list and calls initData. initData sends one Volley GET request built from the stored
 * login. The success callback fills classRoomListBean and calls initView, while an empty result or
 * a failed request swaps the list for the empty-state texts. onActivityResult routes results to
 * the matching Umeng SSO handler.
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
import cn.drasato.woxue.teacher.adapter.ClassRoomListFragmentAdapterTwo;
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

public class ClassRoomListTwoFragment extends Fragment {
    private View parentView;
    protected ListView mListView;
    private ClassRoomListFragmentAdapterTwo mAdapter;
    /**
     * Used only to find the SSO handler for a returning activity result.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Null until onResponse parses a reply, and initView depends on it being set.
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
        // A blank 10-pixel TextView is added as header and another as footer, giving the list a
        // small top and bottom margin.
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
        initData();
        return parentView;
    }


    public void initView() {
        // Unlike the first fragment's adapter, this one is built from the bean alone, with no
        // teacher code.
        mAdapter = new ClassRoomListFragmentAdapterTwo(getActivity(), classRoomListBean);
        mListView.setAdapter(mAdapter);
    }

    private void initData() {
        // The userId and accessToken from the saved "USERINFO" login go straight into the request
        // URL.
        String Userinfo = SharedPreferencesUtils.getPrefString(getActivity(), "USERINFO", "");
        LoginBean loginBean = JsonUtil.fromJson(Userinfo, LoginBean.class);
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);
        // A fresh queue is created for this one request, and each callback stops it after use.
        final RequestQueue mQueue = Volley.newRequestQueue(getActivity());
        // This is the same request as in the first fragment except for flag=1. size=10000 fetches
        // up to 10000 rows at once.
        final String ContinueUrl = Constant.ClassRoomUrl + "userId=" + loginBean.getUserId()
                + "&accessToken=" + loginBean.getAccessToken() + "&appId=" + Constant.AppId + "&deviceId=" + Utils.getDeviceId(getActivity())
                + "&size=10000" + "&flag=1";
        StringRequest mStringRequest = new StringRequest(Request.Method.GET,
                ContinueUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any exception from parsing or binding is logged and dropped, so the
                        // dialog is still dismissed afterwards.
                        try {
                            Trace.d("response....classDetailInfoBean" + response.toString());
                            classRoomListBean = JsonUtil
                                    .fromJson(response, ClassRoomListBean.class);
                            // An empty rows list shows the empty-state texts, and initView still
                            // binds the adapter to the empty bean.
                            if (classRoomListBean.getRows().size() == 0) {
                                mListView.setVisibility(View.GONE);
                                empty_data.setVisibility(View.VISIBLE);
                                empty_title_data.setVisibility(View.VISIBLE);
                            }
                            initView();


                        } catch (Exception e) {
                            Trace.d(e.toString());
                        }
                        // This sits outside the try, so the dialog closes and the queue stops
                        // whether or not parsing threw.
                        mLoadingDialog.dismiss();
                        mQueue.stop();

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Here the queue is stopped inside the try, after the dismiss, so an exception
                // from the dismiss skips stopping the queue.
                try {
                    mLoadingDialog.dismiss();
                    mQueue.stop();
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
        // A null handler means the result is not an Umeng SSO callback, so nothing more is done.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }


    }
}
