/*
 * Fetches tag lists with two GET requests and turns each JSON reply into the arguments
 * SelectTagContract.View expects. getClassCommentTag's reply holds one flat Data object of key to
 * display text. getStudentCommentTag's reply holds two such objects, objPraise and objNeedImprove,
 * one per group. Each parse builds a display-text-to-key map, a list of texts and a parallel list
 * of default color triples, then passes them to the view. Failures are only logged, and the view
 * keeps what it showed.
 */
package cn.drasato.woxue.teacher.classfeedback.selecttag;

import android.content.Context;
import android.graphics.Color;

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

import org.json.JSONObject;

public class SelectTagPresenter implements SelectTagContract.Presenter {
    /**
     * Rebuilt on every reply; the view receives these same map instances.
     */
    Map<String, String> mapTags, praiseTags, improveTags;
    List<String> selTags;
    private SelectTagContract.View mView;
    private RequestQueue mQueue;
    private Context mContext;

    public SelectTagPresenter(SelectTagContract.View view, Context context) {
        mView = view;
        mContext = context;
        mQueue = VolleyManager.getInstance(mContext.getApplicationContext()).getRequestQueue();
    }

    @Override
    public void getClassCommentTag() {//班级点评标签
        // The token is appended straight after the endpoint constant, as in getStudentCommentTag.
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
                        Trace.e(error.toString());
                    }
                }
        );
        mQueue.add(mStringRequest);
    }


    private void setTagData(String response){
        try{
            mapTags = new HashMap<>();
            List<String> tags = new ArrayList<>();
            List<int[]> colors = new ArrayList<int[]>();
            JSONObject json = NBSJSONObjectInstrumentation.init(response);
            // getString also yields "1" for a numeric 1. Any other status leaves the view as it
            // was.
            if("1".equals(json.getString("Status"))){
                JSONObject o = json.getJSONObject("Data");
                Iterator iterator = o.keys();
                while (iterator.hasNext()){
                    String key = (String) iterator.next();
                    String value = o.getString(key);
                    // Example: Data {"7":"Tidy","9":"Quiet"} gives mapTags
                    // {"Tidy":"7","Quiet":"9"}, tags ["Tidy","Quiet"] and two unselected triples.
                    mapTags.put(value,key);
                    tags.add(value);
                    // This unselected triple is identical to the one SelectTagActivity uses for
                    // deselected tags.
                    int[] col = { Color.parseColor("#ffffff"), Color.parseColor("#D4D4D4"), Color.parseColor("#666666")};
                    colors.add(col);
                }
                // An empty Data object still reaches the view, which then shows an empty group.
                mView.setTagData(mapTags,tags,colors);
            }
        } catch(Exception e){
            e.printStackTrace();
            Trace.d(e.toString());
        }

    }


    @Override
    public void getStudentCommentTag() {//学生点评标签
        StringRequest mStringRequest = VolleyManager.getInstance(mContext).getStringRequestGet(
                Constant.COMMENT_STUDENT + "accessToken=" + Utils.getAccessToken(mContext),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        setStudentCommentTagData(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Trace.e(error.toString());
                    }
                }
        );
        mQueue.add(mStringRequest);
    }

    private void setStudentCommentTagData(String response){
        try{
            // Both maps are replaced before parsing, so a reply that fails partway leaves them
            // partly filled.
            praiseTags = new HashMap<>();
            improveTags = new HashMap<>();
            List<String> tags = new ArrayList<>();
            List<int[]> colors = new ArrayList<int[]>();
            JSONObject json = NBSJSONObjectInstrumentation.init(response);
            if("1".equals(json.getString("Status"))){
                JSONObject o = json.getJSONObject("Data");
                // If objPraise is missing, the JSONException skips both groups and neither view
                // setter runs.
                JSONObject o1 = o.getJSONObject("objPraise");
                Iterator iterator = o1.keys();
                while (iterator.hasNext()){
                    String key = (String) iterator.next();
                    String value = o1.getString(key);
                    praiseTags.put(value,key);
                    tags.add(value);
                    int[] col = { Color.parseColor("#ffffff"), Color.parseColor("#D4D4D4"), Color.parseColor("#666666")};
                    colors.add(col);
                }
                // The praise group is delivered before objNeedImprove is read. So a bad improve
                // object still updates praise, while the improve group keeps its old tags.
                mView.setPraiseTagData(praiseTags,tags,colors);

                // The second group gets separate lists because the view keeps the first pair, and
                // its click listener clears and refills that colors list.
                List<String> tags2 = new ArrayList<>();
                List<int[]> colors2 = new ArrayList<int[]>();
                JSONObject o2 = o.getJSONObject("objNeedImprove");
                Iterator iterator2 = o2.keys();
                while (iterator2.hasNext()){
                    String key = (String) iterator2.next();
                    String value = o2.getString(key);
                    // A text may appear in both groups without conflict, since each group has its
                    // own map.
                    improveTags.put(value,key);
                    tags2.add(value);
                    int[] col = { Color.parseColor("#ffffff"), Color.parseColor("#D4D4D4"), Color.parseColor("#666666")};
                    colors2.add(col);
                }
                mView.setImproveTagData(improveTags,tags2,colors2);
            }
        } catch(Exception e){
            // Any parse failure is logged and swallowed, so the request's error listener never
            // sees it.
            e.printStackTrace();
            Trace.d(e.toString());
        }

    }

}
