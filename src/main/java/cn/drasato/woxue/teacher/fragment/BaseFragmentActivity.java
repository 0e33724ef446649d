package cn.drasato.woxue.teacher.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.drasato.woxue.teacher.WoXueApplication;

/**
 * Base of the screens that hold support fragments. Like activity/BaseActivity, onCreate runs the
 * hooks setContentView(), initializeView() and initializeData() in this order, then adds the
 * screen to the application's activity stack.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        initializeView();
        initializeData();
        //堆栈管理
        WoXueApplication.addActivity(this);
    }

    /**
     * 设置对应的layout
     */
    protected abstract void setContentView();

    /**
     * 初始化界面
     */
    protected abstract void initializeView();

    /**
     * 初始化控件的数据
     */
    protected abstract void initializeData();
}
