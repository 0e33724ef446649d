/*
 * Shows the signed-in teacher's profile header above a two-tab pager of class lists. Once the
 * activity exists, it reads the username and stored login JSON from shared preferences. It then
 * renders the teacher-info JSON cached under a username-prefixed key, or fetches it with Volley,
 * caches the raw reply and renders that. Rendering fills the name, subject and grade labels and
 * loads the photo through the same lazily created request queue, which onDestroy stops.
 * Reselecting a tab is passed on to the visible child page when that page implements
 * OnTabReselectListener.
 */
package cn.drasato.woxue.teacher.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.adapter.ViewPageFragmentAdapter;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.Utils;
import cn.drasato.woxue.teacher.view.LoadingDialog;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课堂的Fragment
 *
 */
public class ClassRoomFragment extends BaseViewPagerFragment implements
        OnTabReselectListener {

    private ImageView iv_MyPhoto;
    private TextView tv_NikeName, tv_Tec_subject, tv_Tec_grade;
    private LoadingDialog mLoadingDialog;
    /**
     * Created on first use by either getData or setDate and shared by the info request and the
     * photo request; stopped and cleared in onDestroy.
     */
    private RequestQueue mImageQueue;
    /**
     * Prefix of the preferences key that caches the teacher-info reply, so each username gets its
     * own cache entry.
     */
    private String USER_NAME = "";
    private final String mPageName = "ClassRoomFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is not attached here; its widgets are looked up later through the activity in
        // initializeView.
        return inflater.inflate(R.layout.activity_classroom, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before initializeData, because a cached reply is rendered
        // synchronously into them.
        initializeView();
        initializeData();
    }

    /**
     * Uses the activity's findViewById, which only finds these widgets once the fragment view is
     * in the activity hierarchy, as it is by onActivityCreated.
     */
    private void initializeView() {
        iv_MyPhoto = (ImageView) getActivity().findViewById(R.id.iv_MyPhoto);
        tv_NikeName = (TextView) getActivity().findViewById(R.id.tv_NikeName);
        tv_Tec_subject = (TextView) getActivity().findViewById(
                R.id.tv_Tec_subject); // 所教学科
        tv_Tec_grade = (TextView) getActivity().findViewById(
                R.id.tv_Tec_grade); // 所教年级
    }

    private void initializeData() {
        LoginBean loginBean = null;
        try {
            // Read failures are only logged, leaving loginBean null and USER_NAME at whatever it
            // held.
            USER_NAME = SharedPreferencesUtils
                    .getPrefString(getActivity(), "USER_NAME", "");
            String Userinfo = SharedPreferencesUtils.getPrefString(getActivity(),
                    "USERINFO", "");
            loginBean = JsonUtil.fromJson(Userinfo, LoginBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For username "abc" the key is "abcTEACHERINFO"; a non-empty cached value is rendered
        // without any network call, so once a reply is stored the server is not asked again here.
        if (!"".equals(SharedPreferencesUtils.getPrefString(getActivity(),
                USER_NAME + "TEACHERINFO", ""))) {
            setDate(SharedPreferencesUtils.getPrefString(getActivity(),
                    USER_NAME + "TEACHERINFO", ""));
        } else {
            getData(loginBean.getUserId());
        }

    }

    private void getData(String userId) {
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING,
                R.string.progressing);
        if (mImageQueue == null) {
            mImageQueue = Volley.newRequestQueue(getActivity());
        }
        RequestQueue mQueue = mImageQueue;
        // Builds a GET query string from the user id, a fixed appId of 201, the device id and the
        // app version name.
        String ContinueUrl = Constant.ClassRoomTeacherInfoUrl + "userId=" + userId
                + "&appId=" + "201" + "&deviceId="
                + Utils.getDeviceId(getActivity())
                + "&appVersion="
                + Utils.getVersionName(getActivity());

        Trace.d(ContinueUrl);
        StringRequest mStringRequest = new StringRequest(Method.GET,
                ContinueUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The raw reply is cached before parsing, so a reply that setDate
                            // cannot parse is still stored and will be reused on later views.
                            SharedPreferencesUtils.setPrefString(getActivity(),
                                    USER_NAME + "TEACHERINFO", response);
                            setDate(response);
                        } catch (Exception e) {
                            Trace.d(e.toString());
                        }
                        // Dismissed on success and on error alike, so the loading dialog never
                        // outlives the request's callbacks.
                        mLoadingDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    mLoadingDialog.dismiss();
                    Trace.e(error.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mQueue.add(mStringRequest);
    }

    /**
     * Each field either fills its label, with a fixed prefix for subject and grade, or hides the
     * label as INVISIBLE so the layout keeps its space. Malformed JSON is caught and logged,
     * leaving any labels not yet set unchanged.
     */
    protected void setDate(String json) {
        try {
            JSONObject jsonresult = new JSONObject(json);
            if (ishasdata(jsonresult, "teacherName")) {
                tv_NikeName.setText(jsonresult.getString("teacherName"));
            } else {
                tv_NikeName.setVisibility(View.INVISIBLE);
            }
            if (ishasdata(jsonresult, "courses")) {
                tv_Tec_subject.setText("所教学科：" + jsonresult.getString("courses"));
            } else {
                tv_Tec_subject.setVisibility(View.INVISIBLE);
            }
            if (ishasdata(jsonresult, "grades")) {
                tv_Tec_grade.setText("教课年级：" + jsonresult.getString("grades"));
            } else {
                tv_Tec_grade.setVisibility(View.INVISIBLE);
            }
            // Without a non-empty logo URL, the default photo resource is shown instead.
            if (ishasdata(jsonresult, "teacherLogourl")) {
                if (mImageQueue == null) {
                    mImageQueue = Volley.newRequestQueue(getActivity());
                }
                RequestQueue mQueue = mImageQueue;
                String logoUrl = jsonresult.getString("teacherLogourl");
                // Max width and height of 0 tell Volley not to downscale, and RGB_565 decodes
                // without an alpha channel.
                ImageRequest imageRequest = new ImageRequest(
                        logoUrl,
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap response) {
                                BitmapDrawable bd = new BitmapDrawable(response);
                                iv_MyPhoto.setImageDrawable(bd);
                                Matrix matrix = iv_MyPhoto.getImageMatrix();
                                // Scales the bitmap uniformly to the view's width from the
                                // top-left corner; a 200px-wide view and a 100px-wide image give
                                // 2.0, and any height beyond the view is cut off.
                                float scaleFactor = (float) iv_MyPhoto.getWidth()
                                        / (float) iv_MyPhoto.getDrawable().getIntrinsicWidth();
                                matrix.setScale(scaleFactor, scaleFactor, 0, 0);
                                iv_MyPhoto.setImageMatrix(matrix);
                                // MATRIX scale type is needed for the custom matrix to take effect
                                // instead of the view's own scaling.
                                iv_MyPhoto.setScaleType(ImageView.ScaleType.MATRIX);
                            }
                        }, 0, 0, Bitmap.Config.RGB_565,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                iv_MyPhoto.setImageResource(R.mipmap.default_photo);
                            }
                        });
                mQueue.add(imageRequest);
            } else {
                iv_MyPhoto.setImageResource(R.mipmap.default_photo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the key exists and its string value is non-empty; a key that cannot be read
     * as a string counts as absent.
     */
    private boolean ishasdata(JSONObject jsonresult, String key) {
        boolean hasData = false;
        try {
            if (jsonresult.has(key)
                    && !TextUtils.isEmpty(jsonresult.getString(key))) {
                hasData = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hasData;
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        // Tab order gives positions 0 and 1 to the two list fragments, with tags "active_no" and
        // "active_have" and no arguments.
        String[] title = {"未开课", "已开课"};

        adapter.addTab(title[0], "active_no", ClassRoomListFragment.class,
                null);
        adapter.addTab(title[1], "active_have", ClassRoomListTwoFragment.class,
                null);

    }

    @Override
    protected void setScreenPageLimit() {
        // With two tabs and a limit of 1, both pages stay alive while either one is shown.
        mViewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void onTabReselect() {
        try {
            int currentIndex = mViewPager.getCurrentItem();
            // Assumes the child manager's fragment list is ordered like the pager positions; a
            // NullPointerException anywhere in the lookup is swallowed, so reselecting then does
            // nothing.
            Fragment currentFragment = getChildFragmentManager().getFragments()
                    .get(currentIndex);
            if (currentFragment == null
                    || currentFragment instanceof OnTabReselectListener == false) {
                return;
            }
            OnTabReselectListener listener = (OnTabReselectListener) currentFragment;
            listener.onTabReselect();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Clears Fragment's private mChildFragmentManager field by reflection; if the field is
            // missing or inaccessible, detaching fails with a RuntimeException.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImageQueue != null) {
            mImageQueue.stop();
            mImageQueue = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers only the resumed
        // period.
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }
}
