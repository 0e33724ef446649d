package cn.drasato.woxue.teacher.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the support fragments. mContext and mActivity are set when the fragment is attached;
 * mView is the root view a subclass keeps across view re-creation. Background tasks put into
 * mAsyncTasks are cancelled by clearAsyncTask(), which also runs when the fragment is destroyed.
 */
public abstract class BaseFragmentTwo extends Fragment {

    protected Context mContext;
    protected Activity mActivity;
    protected View mView;
    protected List<AsyncTask<Void, Void, Boolean>> mAsyncTasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public void onDestroy() {
        clearAsyncTask();
        super.onDestroy();
    }

    /**
     * Cancels the tasks in mAsyncTasks that are still running and empties the list.
     */
    protected void clearAsyncTask() {
        for (AsyncTask<Void, Void, Boolean> asyncTask : mAsyncTasks) {
            if (asyncTask != null && !asyncTask.isCancelled()) {
                asyncTask.cancel(true);
            }
        }
        mAsyncTasks.clear();
    }
}
