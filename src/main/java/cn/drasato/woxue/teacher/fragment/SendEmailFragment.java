/*
 * Dialog that lets a teacher email a scanned sheet to an address. setData supplies the file name
 * and ids before showing. onSaveInstanceState and onCreate carry those ids across recreation, and
 * the context falls back to the host activity. The address is prefilled from the stored login info
 * and checked with isEmail when Send is tapped. A valid address triggers a form POST with the
 * access token, ids and address, then closes the dialog at once, and the server's Status field
 * decides which toast appears.
 */
package cn.drasato.woxue.teacher.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.view.LoadingDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SendEmailFragment extends DialogFragment {
    /**
     * Either the one passed to setData or, after recreation when setData was not called, the host
     * activity; the callbacks use it after the dialog has been dismissed.
     */
    private Context context;
    @ViewInject(R.id.emailURL)
    private EditText emailURL;
    private LoadingDialog mLoadingDialog;
    private String fileName = "";
    @ViewInject(R.id.sendBtn)
    private TextView sendBtn;
    @ViewInject(R.id.sendEmailFileName)
    private TextView sendEmailFileName;
    @ViewInject(R.id.sendEmailImg)
    private ImageView sendEmailImg;

    /**
     * Sent as form fields in sendEmail; empty strings unless setData or a saved state supplies
     * them.
     */
    private String scanConfigId = "", schoolId = "", classCode = "";

    /**
     * Call before the dialog is shown; onCreate only fills in context when none was given, and
     * only a saved Bundle overrides the other values.
     */
    public void setData(Context context, String fileName, String scanConfigId, String schoolId, String classCode) {
        this.context = context;
        this.fileName = fileName;
        this.scanConfigId = scanConfigId;
        this.schoolId = schoolId;
        this.classCode = classCode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
        if (savedInstanceState != null) {
            fileName = savedInstanceState.getString("fileName");
            scanConfigId = savedInstanceState.getString("scanConfigId");
            schoolId = savedInstanceState.getString("schoolId");
            classCode = savedInstanceState.getString("classCode");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fileName", fileName);
        outState.putString("scanConfigId", scanConfigId);
        outState.putString("schoolId", schoolId);
        outState.putString("classCode", classCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_email, container);
        // Fills the @ViewInject fields from the inflated view; sendBtn and the other fields are
        // null until this runs.
        ViewUtils.inject(this, view);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emailURL.getText().toString().trim().equals("")) {
                    Toast.makeText(context, "请输入邮箱地址！", Toast.LENGTH_SHORT)
                            .show();
                } else if (isEmail(emailURL.getText().toString().trim())) {
                    sendEmail();
                    dismiss();
                } else {
                    Toast.makeText(context, "请输入正确的邮箱地址！", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        String Userinfo = SharedPreferencesUtils.getPrefString(context,
                "USERINFO", "");
        LoginBean loginBean = JsonUtil.fromJson(Userinfo, LoginBean.class);
        // Prefills the address from the stored login JSON; the user may edit it before sending.
        emailURL.setText(loginBean.getEmail());
        sendEmailFileName.setText(fileName);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    private void sendEmail() {
        String Userinfo = SharedPreferencesUtils.getPrefString(context,
                "USERINFO", "");
        // Re-reads the login info at send time to get the access token for the request.
        LoginBean loginBean = JsonUtil.fromJson(Userinfo, LoginBean.class);
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", loginBean.getAccessToken());
        params.addBodyParameter("scanConfigId", scanConfigId);
        params.addBodyParameter("schoolId", schoolId);
        params.addBodyParameter("classCode", classCode);
        params.addBodyParameter("email", emailURL.getText().toString().trim());
        try {
            mLoadingDialog = new LoadingDialog(context);
            mLoadingDialog.show(LoadingDialog.LoadingType.LOADING,
                    R.string.progressing);
        } catch (Exception e) {
        }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, Constant.ScanPrintSheet, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        mLoadingDialog.dismiss();
                        try {
                            JSONObject resultJson = new JSONObject(responseInfo.result);
                            // Only a Status of "1" counts as success; any other value shows the
                            // failure toast, and a reply with no Status is logged with no toast at
                            // all.
                            if (resultJson.getString("Status").equals("1")) {
                                Toast.makeText(context, "邮件发送成功！", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(context, "邮件发送失败！", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        mLoadingDialog.dismiss();
                        Toast.makeText(context, "邮件发送失败！", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    public static boolean isEmail(String email) {
        boolean result = false;
        if (email != null && !"".equals(email)) {
            Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
            Matcher m = p.matcher(email);
            result = m.matches();
        }
        return result;
    }
}
