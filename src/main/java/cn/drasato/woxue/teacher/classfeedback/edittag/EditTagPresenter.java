/*
 * Loads a tag list from the server, sends add, update and delete requests for single tags, and
 * reports to an EditTagContract.View. Every request is built through VolleyManager and queued on
 * mQueue. When the server accepts a change (Utils.checkResult), the list is requested again and
 * the view's updateStatue is called at once. So that call comes before the fresh list, which
 * arrives later through setTagData. setTagData rebuilds mapTags from display text to key and
 * passes the view parallel lists of tags and default colors.
 */
package cn.drasato.woxue.teacher.classfeedback.edittag;

import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.net.VolleyManager;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.Trace;
import cn.drasato.woxue.teacher.utils.Utils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditTagPresenter implements EditTagContract.Presenter {
    private EditTagContract.View mView;
    private RequestQueue mQueue;
    private Context mContext;
    /**
     * Maps display text to server key and is rebuilt on every load. If two keys share a text, the
     * later key wins here, while tags keeps both entries.
     */
    Map<String, String> mapTags;
    List<String> selTags;
    public EditTagPresenter(EditTagContract.View view, Context context) {
        mView = view;
        mContext = context;
        mQueue = VolleyManager.getInstance(mContext.getApplicationContext()).getRequestQueue();
    }

    @Override
    public void getClassCommentTag() {//班级点评标签
        // The token is appended straight after Constant.CLASS_COMMENT, so that constant must end
        // where a query parameter can begin.
        StringRequest mStringRequest = VolleyManager.getInstance(mContext).getStringRequestGet(
                Constant.CLASS_COMMENT + "accessToken=" + Utils.getAccessToken(mContext),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        setTagData(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed load is only logged, and the view keeps the tags it already
                        // shows.
                        Trace.e(error.toString());
                    }
                }
        );
        mQueue.add(mStringRequest);
    }

    @Override
    public void addTags(String comment) {
        // All three edits post to Constant.ACTION_COMMENT and differ only by actionType: "1" here
        // adds, "3" in updateTag updates and "2" in deleteTag deletes.
        HashMap<String, String> params = new HashMap<>();
        params.put("accessToken", Utils.getAccessToken(mContext));
        params.put("actionType","1");
        params.put("comment",comment);
        StringRequest mRequest = VolleyManager.getInstance(mContext).getStringRequestPost(params, Constant.ACTION_COMMENT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A reply that checkResult rejects changes nothing and shows no message. A
                    // body that cannot be parsed is only printed.
                    if (Utils.checkResult(response)) {
                        getClassCommentTag();
                        mView.updateStatue();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Trace.e(volleyError.toString());
                Toast.makeText(mContext, R.string.net_work_toast, Toast.LENGTH_SHORT).show();
                // After a network failure the list is reloaded, so the view matches whatever the
                // server now holds.
                getClassCommentTag();
            }
        });
        mQueue.add(mRequest);
    }

    @Override
    public void updateTag(String key,String comment) {
        HashMap<String, String> params = new HashMap<>();
        params.put("accessToken", Utils.getAccessToken(mContext));
        params.put("actionType","3");
        // originId carries the tag's key, which is the value side of mapTags, not its display
        // text.
        params.put("originId",key);
        params.put("comment",comment);
        StringRequest mRequest = VolleyManager.getInstance(mContext).getStringRequestPost(params, Constant.ACTION_COMMENT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (Utils.checkResult(response)) {
                        getClassCommentTag();
                        mView.updateStatue();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // A failed update is neither logged nor shown, and the list is not reloaded.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        mQueue.add(mRequest);
    }

    @Override
    public void deleteTag(String key) {
        HashMap<String, String> params = new HashMap<>();
        params.put("accessToken", Utils.getAccessToken(mContext));
        params.put("actionType","2");
        params.put("originId",key);
        StringRequest mRequest = VolleyManager.getInstance(mContext).getStringRequestPost(params, Constant.ACTION_COMMENT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (Utils.checkResult(response)) {
                        getClassCommentTag();
                        mView.updateStatue();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        mQueue.add(mRequest);
    }



    private void setTagData(String response){
        try{
            mapTags = new HashMap<>();
            List<String> tags = new ArrayList<>();
            List<int[]> colors = new ArrayList<int[]>();
            selTags = new ArrayList<>();
            JSONObject json = NBSJSONObjectInstrumentation.init(response);
            // getString also returns "1" for a numeric 1, so either form passes. Any other status
            // leaves the view untouched, though mapTags has already been replaced by an empty map.
            if("1".equals(json.getString("Status"))){
                JSONObject o = json.getJSONObject("Data");
                Iterator iterator = o.keys();
                while (iterator.hasNext()){
                    String key = (String) iterator.next();
                    String value = o.getString(key);
                    // Example: Data {"12":"Focused"} gives mapTags {"Focused":"12"}, tags
                    // ["Focused"] and one color triple.
                    mapTags.put(value,key);
                    tags.add(value);
                    // Every tag starts with this unselected triple, the same one SelectTagActivity
                    // restores for tags the user deselects.
                    int[] col = { Color.parseColor("#ffffff"), Color.parseColor("#D4D4D4"), Color.parseColor("#666666")};
                    colors.add(col);
                }
                mView.setTagData(mapTags,tags,colors);
            }
        } catch(Exception e){
            // A missing Status or Data field, or a non-JSON body, ends up here and is only logged.
            e.printStackTrace();
            Trace.d(e.toString());
        }

    }

}
