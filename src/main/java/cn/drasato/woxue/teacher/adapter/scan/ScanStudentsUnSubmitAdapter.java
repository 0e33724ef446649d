/*
 * Lists students who have not submitted a report, each with a name and a round avatar loaded over
 * the network with Volley. Tapping a row sends that student's code to the owner's callback. All
 * instances share one request queue, created once in a static field by the first adapter built.
 */
package cn.drasato.woxue.teacher.adapter.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.bean.scan.UnSubmitStudentBean;
import cn.drasato.woxue.teacher.view.CircleImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看更多---未交报告
 */
public class ScanStudentsUnSubmitAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private RequestQueue mQueue;
    /**
     * Static, so it outlives any one adapter; each instance's mQueue points to this same queue.
     */
    private static RequestQueue sSharedQueue;
    private CallBackInterface callBackInterface;
    /**
     * Starts empty so no rows show until setData is called; setData keeps the caller's list by
     * reference.
     */
    private List<UnSubmitStudentBean> dataList=new ArrayList<>();

    public ScanStudentsUnSubmitAdapter(Context context, CallBackInterface callBackInterface) {
        this.context=context;
        inflater=LayoutInflater.from(this.context);
        // All adapter instances share one Volley request queue bound to the application context.
        if(sSharedQueue==null){
            sSharedQueue=Volley.newRequestQueue(this.context.getApplicationContext());
        }
        mQueue=sSharedQueue;
        this.callBackInterface=callBackInterface;
    }

    public void setData(List<UnSubmitStudentBean> dataList){
        this.dataList=dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Rows are not reused, so each getView call starts a new avatar request for the row it
        // builds.
        View itemView=inflater.inflate(R.layout.item_scanstudentssubmit,null);

        final UnSubmitStudentBean entity=dataList.get(position);

        final TextView studentName= (TextView) itemView.findViewById(R.id.studentName);

        //加载头像
        final CircleImageView circleImageView= (CircleImageView) itemView.findViewById(R.id.circleImg);
        // A null or empty avatar URL skips the request and leaves the layout's default image.
        if(!TextUtils.isEmpty(entity.getAvatarSmallUrl())){
            // Max width and height of 0 ask Volley not to scale the image down. RGB_565 uses two
            // bytes per pixel instead of four. The error listener is empty, so a failed load
            // leaves the default image.
            ImageRequest imageRequest=new ImageRequest(entity.getAvatarSmallUrl(), new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    circleImageView.setImageBitmap(bitmap);
                }
            },0,0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            });
            mQueue.add(imageRequest);
        }

        studentName.setText(entity.getStudentName());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                if(callBackInterface!=null){
                    // Reads dataList at click time rather than the captured entity; if setData has
                    // replaced the list since the row was built, the code comes from the new list
                    // at that index.
                    callBackInterface.afterClick(dataList.get(position).getStudentCode());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        return itemView;
    }


    public interface CallBackInterface{
        public void afterClick(String studentCode);
    }
}
