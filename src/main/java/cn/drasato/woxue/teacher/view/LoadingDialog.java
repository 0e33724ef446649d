/*
 * Shows a modal status dialog with either a spinning progress bar or a status icon above a
 * message, and can close itself on a timer. Every timed close goes through a Handler that posts a
 * dismiss message, and a new timed show first removes any pending one, so only the latest timer
 * applies. dismissWithType hides the dialog, reshows it 100 ms later with a result status, closes
 * it after LENGTH_SHORT and then calls the given listener.
 */
package cn.drasato.woxue.teacher.view;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;

import com.growingio.android.sdk.agent.VdsAgent;

public class LoadingDialog extends Dialog{

    /**
     * 0.6 * 1000 gives 600 ms, the auto-close delay used by the two-argument showForAWhile and by
     * dismissWithType.
     */
    public static final int LENGTH_SHORT = (int) (0.6 * 1000);
    public static final int LENGTH_LONG = 2000;
    String mMessage;
    ProgressBar mProgressBar;
    ImageView mStatusImage;
    TextView mMessageText;
    private Context mContext;
    private static final String TAG = LoadingDialog.class.getSimpleName();

    public enum LoadingType {
        LOADING,//显示加载loading
        SUCCESS,
        FAIL,
        INFO,
        PROMPT,
        QUESTION
    }
    private static final int DISMISS_WHAT = 1;
    private static final int DELAYED_DISMISS_WITH_TYPE = 5;
    /**
     * The content views are looked up only after setContentView has inflated them; turning off
     * outside touches keeps a tap beside the dialog from closing it while work is pending.
     */
    public LoadingDialog(Context context){
        super(context, R.style.loading_dialog_style);
        setContentView(R.layout.dialog_loading_layout);
        mContext = context;
        mProgressBar = (ProgressBar)findViewById(R.id.progress_bar);
        mStatusImage = (ImageView)findViewById(R.id.status_image);
        mMessageText = (TextView)findViewById(R.id.message);
        setCanceledOnTouchOutside(false);
    }
    /**
     * Runs on the looper of the thread that builds the dialog, so delayed messages come back
     * there. DISMISS_WHAT closes the dialog and then calls any stored listener;
     * DELAYED_DISMISS_WITH_TYPE shows the carried status, installs its listener and restarts the
     * close timer. Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback(){

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case DISMISS_WHAT:
                    dismiss();
                    if(mDismissListener != null ){
                        mDismissListener.onDismiss();
                    }
                    break;
                case DELAYED_DISMISS_WITH_TYPE:
                    DelayedModel model = (DelayedModel)msg.obj;
                    show(model.getLoadingType(),model.getMessage());
                    mDismissListener = model.getDismissListener();
                    // Dropping a pending close first keeps an earlier timer from shutting the
                    // result message before its full 600 ms.
                    mHandler.removeMessages(DISMISS_WHAT);
                    mHandler.sendEmptyMessageDelayed(DISMISS_WHAT, LENGTH_SHORT);
                    break;
            }
            return false;
        }
    });
    /**
     * Set only on the dismissWithType path and cleared by showForAWhile, so a listener from an
     * earlier result is not called when a later timed message closes.
     */
    LoadingDialogDismissListener mDismissListener;
    public interface LoadingDialogDismissListener{
        void onDismiss();
    }
    /**
     * @param loadingType 加载类型
     * @param strId 提示语资源id
     */
    public  void showForAWhile(LoadingType loadingType,int strId){

        String message = getContext().getResources().getString(strId);
        showForAWhile(loadingType,message);
    }

    public void showForAWhile(LoadingType loadingType,String message){
        showForAWhile(loadingType, message, LENGTH_SHORT);
    }

    /**
     * @param loadingType 加载类型
     * @param message 提示语
     * @param delayed 显示时长
     */
    public void showForAWhile(LoadingType loadingType, String message,int delayed){
        mMessage = message;
        mMessageText.setText(message);
        changeStatusByLoadingType(loadingType);

        if (!(this instanceof Dialog)) {
            show();
        } else {
            VdsAgent.showDialog(this);
        }
        // Clearing the listener and any queued close keeps an earlier dismissWithType call from
        // reacting to this message; the dialog then closes after delayed ms, e.g. 2000 with
        // LENGTH_LONG.
        mDismissListener = null;
        mHandler.removeMessages(DISMISS_WHAT);
        mHandler.sendEmptyMessageDelayed(DISMISS_WHAT, delayed);
    }
     /**
     * @param loadingType 加载类型
     * @param strId 提示语资源id
     */
    public  void show(LoadingType loadingType,int strId){

        String message = getContext().getResources().getString(strId);
        show(loadingType, message);
    }

    /**
     * No close is scheduled here and a pending one is not removed, so the dialog stays until
     * dismiss, dismissWithType or an already queued timer closes it.
     */
    public void show(LoadingType loadingType, String message){
        changeStatusByLoadingType(loadingType);
        mMessage = message;
        mMessageText.setText(message);
        if (!(this instanceof Dialog)) {
            super.show();
        } else {
            VdsAgent.showDialog(this);
        }
    }

    /**
     * 操作成功后，消失
     * @param loadingType
     * @param strId
     */
    public void dismissWithType(LoadingType loadingType, int strId, LoadingDialogDismissListener dismissListener) {
        final String message = getContext().getResources().getString(strId);
        dismissWithType(loadingType,message,dismissListener);
    }
    /**
     * The status is not switched in place: the dialog is hidden first and the new state is posted
     * 100 ms later through DelayedModel, so it appears as a fresh dialog. A null listener is
     * allowed, since the handler checks for it.
     */
    public void dismissWithType(LoadingType loadingType, String message,LoadingDialogDismissListener dismissListener){
        if(isShowing()){
            dismiss();
        }
        mHandler.sendMessageDelayed(mHandler.obtainMessage(DELAYED_DISMISS_WITH_TYPE,new DelayedModel(loadingType,message,dismissListener)),100);
    }

    /**
     * 根据loading类型变更显示效果
     * @param loadingType loading的类型
     */
    public void changeStatusByLoadingType(LoadingType loadingType){
       // LOADING shows only the progress bar; every other type swaps to the status image.
       if(LoadingType.LOADING == loadingType){
           mProgressBar.setVisibility(View.VISIBLE);
           mStatusImage.setVisibility(View.GONE);
       }else{
           mProgressBar.setVisibility(View.GONE);
           mStatusImage.setVisibility(View.VISIBLE);
           // Only SUCCESS has an image; other non-loading types clear the one an earlier status left.
           switch (loadingType){
               case SUCCESS:
                mStatusImage.setImageResource(R.mipmap.loading_success_icon);
                   break;
               default:
                mStatusImage.setImageDrawable(null);
                   break;
           }

       }
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void dismiss() {
            super.dismiss();
    }

    /**
     * Carries the three dismissWithType arguments as the message object across the 100 ms delay.
     */
    private class DelayedModel{
        private LoadingType loadingType;
        private String message;
        private LoadingDialogDismissListener dismissListener;
        public DelayedModel(LoadingType loadingType, String message, LoadingDialogDismissListener dismissListener) {
            this.loadingType = loadingType;
            this.message = message;
            this.dismissListener = dismissListener;
        }

        public LoadingType getLoadingType() {
            return loadingType;
        }

        public String getMessage() {
            return message;
        }

        public LoadingDialogDismissListener getDismissListener() {
            return dismissListener;
        }

        public void setLoadingType(LoadingType loadingType) {
            this.loadingType = loadingType;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setDismissListener(LoadingDialogDismissListener dismissListener) {
            this.dismissListener = dismissListener;
        }
    }
}
