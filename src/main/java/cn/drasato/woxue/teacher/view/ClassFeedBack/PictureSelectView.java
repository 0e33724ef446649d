/*
 * Shows picked bitmaps in rows of three inside this vertical layout, with an "add" tile after the
 * last picture while the count is below max. setPictures throws away and rebuilds every row on
 * each call, so the caller keeps the list and calls it again after any change. Both tiles only
 * report user intent through CallBackInterface: the add tile calls onAddClick, and a delete button
 * calls onDeleteClick once the user confirms in a ConfirmView. max is read when setPictures runs,
 * so setMax must come first to change the layout.
 */
package cn.drasato.woxue.teacher.view.ClassFeedBack;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.view.ConfirmView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class PictureSelectView extends LinearLayout {
    private LayoutInflater inflater;
    /**
     * Upper bound on pictures; at or above it no add tile is drawn, and a list size equal to it
     * that divides by three gets no extra row.
     */
    private int max = 9;
    private Context context;
    private CallBackInterface callBackInterface;

    public PictureSelectView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public PictureSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public PictureSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public PictureSelectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setCallBackInterface(CallBackInterface callBackInterface){
        this.callBackInterface = callBackInterface;
    }

    public void setMax(int max){
        this.max = max;
    }

    public void setPictures(List<Bitmap> pics){
        // Clearing first makes each call replace the grid instead of appending to it.
        this.removeAllViews();

        // True only for a non-null, non-empty list; null or empty falls to the else branch, which
        // shows just the add tile.
        if(pics!=null&&(pics==null||pics.size()!=0)){
            if(pics.size()>0){
                int rowCount = 0;
                // Row count worked through with max 9: seven pictures give 7/3+1 = 3 rows; six
                // give 6/3+1 = 3 rows, the third holding only the add tile; nine give 9/3 = 3 full
                // rows and no add tile.
                if(pics.size()%3==0){
                    if(pics.size()==max){
                        rowCount = pics.size()/3;
                    }else{
                        rowCount = pics.size()/3 + 1;
                    }
                }else{
                    rowCount = pics.size()/3 + 1;
                }

                for(int i=0;i<rowCount;i++){
                    final LinearLayout childView = getHLinearLayout();
                    // Row i takes list indices i*3 up to but excluding (i+1)*3, stopping early at
                    // the list end.
                    for(int j=i*3;j<(i+1)*3&&j<pics.size();j++){
                        RelativeLayout picRL = (RelativeLayout) inflater.inflate(R.layout.view_itempicselectview, null);
                        ImageView img = (ImageView) picRL.findViewById(R.id.img);
                        final ImageView deleteBtn = (ImageView) picRL.findViewById(R.id.deleteBtn);

                        img.setImageBitmap(pics.get(j));

                        // The index is captured per tile, so it matches the list passed to this
                        // call and the grid must be rebuilt before indices shift.
                        final int position = j;

                        deleteBtn.setOnClickListener(new OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                // The enter and exit trace calls bracket the whole handler body
                                // and stay paired.
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                VdsAgent.onClick(this, v);
                                ConfirmView confirmView = new ConfirmView(context);
                                confirmView.setMessage("是否确定删除图片？", "确定", "取消");
                                confirmView.setCallback(new ConfirmView.Callback() {
                                    @Override
                                    public void onConfirm() {
                                        // Without a callback the confirmation does nothing; this
                                        // view never removes a picture itself.
                                        if(callBackInterface!=null){
                                            callBackInterface.onDeleteClick(position);
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                // Dialogs go through VdsAgent.showDialog so the analytics agent
                                // sees them; anything else is shown directly.
                                if (!(confirmView instanceof Dialog)) {
                                    confirmView.show();
                                } else {
                                    VdsAgent.showDialog(confirmView);
                                }
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });

                        childView.addView(picRL);
                    }

                    // The add tile shares the last row, e.g. seven pictures put it beside the
                    // seventh picture in row three.
                    if(i==rowCount-1&&pics.size()<max){
                        RelativeLayout picRL = getAddPic();
                        childView.addView(picRL);
                    }

                    addView(childView);
                }
            }
        }else {
            // With no pictures the grid is a single row holding only the add tile.
            LinearLayout childView = getHLinearLayout();
            RelativeLayout picRL = getAddPic();
            childView.addView(picRL);
            addView(childView);
        }
    }

    private LinearLayout getHLinearLayout() {
        LinearLayout childView = new LinearLayout(context);
        childView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        childView.setOrientation(HORIZONTAL);
        return childView;
    }

    /**
     * Builds the add tile from the same item layout as a picture, with the delete button hidden
     * and the image itself reporting onAddClick.
     */
    private RelativeLayout getAddPic() {
        RelativeLayout picRL = (RelativeLayout) inflater.inflate(R.layout.view_itempicselectview, null);
        ImageView img = (ImageView) picRL.findViewById(R.id.img);
        ImageView deleteBtn = (ImageView) picRL.findViewById(R.id.deleteBtn);
        img.setImageResource(R.mipmap.ico_add_pic);//默认添加图片
        deleteBtn.setVisibility(GONE);

        img.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                if(callBackInterface!=null){
                    callBackInterface.onAddClick();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return picRL;
    }

    /**
     * onDeleteClick receives the zero-based index into the list last passed to setPictures.
     */
    public interface CallBackInterface{
        void onAddClick();
        void onDeleteClick(int position);
    }
}
