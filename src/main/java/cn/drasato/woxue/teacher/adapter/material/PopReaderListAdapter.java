/*
 * Builds the rows of a popup reader list as standalone LinearLayouts, not as a framework adapter.
 * The caller passes a PopReaderListEntity and a flag that picks either its submitted list or its
 * unsubmitted list; getItems inflates one row per entry of that list and fills it with rank icon,
 * name initial, full name, submit time and stage progress. Each row's star button posts a like for
 * that student and message to the server and turns the star on when the server reports success.
 * The context and the messageId given to the constructor are shared by every row and request.
 */
package cn.drasato.woxue.teacher.adapter.material;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.bean.material.PopReaderListEntity;
import cn.drasato.woxue.teacher.bean.material.SubmittedListEntity;
import cn.drasato.woxue.teacher.bean.material.UnSubmittedListEntity;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PopReaderListAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Sent as the messageId body parameter of every like request made from the rows built here.
     */
    private String messageId = "";

    public PopReaderListAdapter(Context context, String messageId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.messageId = messageId;
    }

    /**
     * Returns one inflated row per entry of the chosen list, in list order. When isFinished is
     * true every value comes from getSubmittedList(), otherwise from getUnSubmittedList(). An
     * empty list gives an empty result.
     */
    public List<LinearLayout> getItems(boolean isFinished,
                                              PopReaderListEntity popReaderListEntity) {
        List<LinearLayout> items = new ArrayList<LinearLayout>();
        int size = 0;
        if (isFinished) {
            size = popReaderListEntity.getSubmittedList().size();
        } else {
            size = popReaderListEntity.getUnSubmittedList().size();
        }
        for (int i = 0; i < size; i++) {
            // Final copy of the loop index, so the click listener can look up its own row's entry
            // after the loop has moved on.
            final int k =i;
            LinearLayout item = (LinearLayout) inflater.inflate(R.layout.item_popreaderlist, null);
            ImageView leftImg = (ImageView) item.findViewById(R.id.leftImg);
            // Only the first three submitted rows get a rank icon (1, 2, 3 for indexes 0, 1, 2);
            // other rows and all unsubmitted rows keep the image's visibility from the layout.
            if (isFinished && i < 3) {
                leftImg.setVisibility(View.VISIBLE);
                if (i == 0) {
                    leftImg.setImageResource(R.mipmap.ic_submit_1);
                } else if (i == 1) {
                    leftImg.setImageResource(R.mipmap.ic_submit_2);
                } else if (i == 2) {
                    leftImg.setImageResource(R.mipmap.ic_submit_3);
                }
            }

            TextView firstName = (TextView) item.findViewById(R.id.firstName);
            String name;
            if (isFinished) {
                name = popReaderListEntity.getSubmittedList().get(i).getUsername();
            } else {
                name = popReaderListEntity.getUnSubmittedList().get(i).getUsername();
            }
            // Keeps only the last character of the username for the round name badge, so a
            // three-character name shows just its third character.
            name = name.substring((name.length() - 1));
            firstName.setText(name);

            // The last row hides its divider, so there is no line below the final entry.
            if (i == size - 1) {
                item.findViewById(R.id.splitline).setVisibility(View.GONE);
            }
            TextView studentName = (TextView) item.findViewById(R.id.studentName);
            studentName.setText(isFinished ? popReaderListEntity.getSubmittedList().get(i).getUsername() : popReaderListEntity.getUnSubmittedList().get(i).getUsername());

            TextView submitTime = (TextView) item.findViewById(R.id.submitTime);
            if (isFinished){
                try {
                    // The finish time arrives as "yyyy-MM-dd HH:mm:ss" and is shown as month, day,
                    // hour and minute with the "提交" suffix. If parsing fails, the stack trace is
                    // printed and the time view keeps its layout text.
                    SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date d = formatter1.parse(popReaderListEntity.getSubmittedList().get(i).getFinishTime());
                    SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm");
                    String dateString = formatter.format(d);
                    submitTime.setText(dateString + "提交");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                // Unsubmitted students have no finish time, so the time view is removed from the
                // row's layout.
                submitTime.setVisibility(View.GONE);
            }

            TextView finishCnt = (TextView) item.findViewById(R.id.finishCnt);
            int finshStageCnt;
            if (isFinished) {
                finshStageCnt = popReaderListEntity.getSubmittedList().get(i).getFinishStageCnt();
            } else {
                finshStageCnt = popReaderListEntity.getUnSubmittedList().get(i).getFinishStageCnt();
            }
            finishCnt.setText(String.valueOf(finshStageCnt));

            TextView totalCnt = (TextView) item.findViewById(R.id.totalCnt);
            // Shown next to finishCnt as a fraction: with 3 finished stages and a stage total of
            // 5, the two views read "3" and "/5".
            totalCnt.setText("/" + String.valueOf(popReaderListEntity.getStageTotal()));

            final ImageView likeBtn = (ImageView) item.findViewById(R.id.likeBtn);
            final int isLike;
            if (isFinished) {
                isLike = popReaderListEntity.getSubmittedList().get(i).getIsLike();
            } else {
                isLike = popReaderListEntity.getUnSubmittedList().get(i).getIsLike();
            }

            // The layout's default star stays when isLike is 1; any other value swaps in the empty
            // star.
            if(isLike!=1)likeBtn.setImageResource(R.mipmap.ic_un_star);

            likeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only submitted rows that are not yet liked send a request; clicks on other
                    // rows do nothing.
                    if(isLike!=1 && isFinished) {
                        HttpUtils http = new HttpUtils();
                        RequestParams params = new RequestParams();
                        // The access token comes from the login JSON stored under "USERINFO" in
                        // shared preferences, parsed into a LoginBean.
                        String Userinfo = SharedPreferencesUtils.getPrefString(context, "USERINFO", "");
                        params.addBodyParameter("accessToken", JsonUtil.fromJson(Userinfo, LoginBean.class).getAccessToken());
                        params.addBodyParameter("messageId", messageId);

                        String userId;
                        if (isFinished) {
                            userId = popReaderListEntity.getSubmittedList().get(k).getStudentUserId();
                        } else {
                            userId = popReaderListEntity.getUnSubmittedList().get(k).getStudentUserId();
                        }
                        params.addBodyParameter("studentUserId", userId);

                        params.addBodyParameter("studentCode", (isFinished ? popReaderListEntity.getSubmittedList().get(k).getStudentCode() : popReaderListEntity.getUnSubmittedList().get(k).getStudentCode()));

                        // The POST is sent to Constant.PopReaderLike with accessToken, messageId,
                        // studentUserId and studentCode as body parameters.
                        http.send(HttpRequest.HttpMethod.POST, Constant.PopReaderLike,
                                params, new RequestCallBack<String>() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onLoading(long total, long current, boolean isUploading) {

                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                                            // A "Status" of "1" means the like was saved, and the
                                            // button switches to the filled star. Any other
                                            // status, a response that is not JSON and a network
                                            // failure all show the same "点赞失败" toast.
                                            if (jsonObject.getString("Status").equals("1")) {
                                                likeBtn.setImageResource(R.mipmap.ic_star);
                                            } else {
                                                jsonObject.getString("Error");
                                                Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException e, String s) {
                                        Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                }
            });

            items.add(item);
        }
        return items;
    }
}
