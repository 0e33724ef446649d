/*
 * Shows a panel laid over the screen whose middle area is swapped between three contents: an
 * overwrite prompt, a scan-failure prompt, and a list of scanned results with an optional picker
 * of students who have not submitted. init() must run once before any other method, since it
 * inflates the base layout and binds the buttons and the content container that the show methods
 * write into. The OK and cancel buttons report through CallBackInterface. The host then reads the
 * chosen student and the scanned data back through the getters.
 */
package cn.drasato.woxue.teacher.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.adapter.scan.ScanDialogListAdapter;
import cn.drasato.woxue.teacher.adapter.scan.SelectorStudentsAdapter;
import cn.drasato.woxue.teacher.bean.scan.ScanDataListBean;
import cn.drasato.woxue.teacher.bean.scan.UnSubmitStudentBean;

import com.velvovik.library.util.Util;

import java.util.List;

public class ScanDialogView extends RelativeLayout {
    private LinearLayout contentLL;

    private TextView cancelBtn;

    private TextView OKBtn;

    /**
     * May be null; the buttons then do only their built-in part, so cancel still hides the panel.
     */
    private CallBackInterface callBack;

    private LayoutInflater inflater;

    /**
     * Rebound to the title view of whichever content layout the last show call inflated, so
     * setTitle works only after a show call has run.
     */
    private TextView title;

    private TextView headText;

    private Context context;

    private ListView listView;

    private ScanDialogListAdapter listAdapter;

    private RelativeLayout studentSelector;

    private TextView studentsSelectorName;

    private PopupWindow popupWindow;

    private ListView studentsListView;

    private SelectorStudentsAdapter selectorStudentsAdapter;

    /**
     * Stays -1 until a show call, a pick in the popup or setSelectorPosition assigns it.
     */
    private int selectorPosition = -1;

    private String selectorStudentName = "";

    private String selectorStudentCode = "";

    private String selectorUserId = "";

    /**
     * Each constructor only keeps the context and inflates nothing, so init() has to follow before
     * the panel is used.
     */
    public ScanDialogView(Context context) {
        super(context);
        this.context = context;
    }

    public ScanDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ScanDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public ScanDialogView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    public void init() {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_basescandialog, this);
        cancelBtn = (TextView) findViewById(R.id.cancelBtn);
        OKBtn = (TextView) findViewById(R.id.OKBtn);
        contentLL = (LinearLayout) findViewById(R.id.contentLL);

        headText = (TextView) findViewById(R.id.headText);

        // An empty listener makes the root clickable, so taps on the panel's background are
        // consumed here instead of reaching the views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel hides the panel itself before notifying. OK below leaves visibility to
                // the callback, which can call dismiss().
                setVisibility(View.GONE);
                if (callBack != null) {
                    callBack.onCancelClick();
                }
            }
        });
        OKBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.onOKClick();
                }
            }
        });
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }

    public void setOKBtnText(String str) {
        OKBtn.setText(str);
    }

    public void setCancelBtnText(String str) {
        cancelBtn.setText(str);
    }

    public void setCallBack(CallBackInterface callBack) {
        this.callBack = callBack;
    }

    public void showAlreadyExists() {
        // Each show call clears contentLL first, so only one content layout is present at a time.
        contentLL.removeAllViews();
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_scandialogexists, null);
        title = (TextView) layout.findViewById(R.id.title);
        // headText now points at the new layout's view, so hideHeadText acts on this one rather
        // than on the base layout's.
        headText = (TextView) layout.findViewById(R.id.headText);
        contentLL.addView(layout);
        setVisibility(View.VISIBLE);
        setOKBtnText("覆盖");
        setCancelBtnText("不覆盖");
    }

    public void showListAndSelector(final List<ScanDataListBean> listBeen, final List<UnSubmitStudentBean> unSubmitStudentBeen, String studentId, String userId, final String studentName, int position) {
        // The student passed in is the initial selection; the getters return it unchanged if the
        // user never picks from the popup.
        selectorPosition = position;
        selectorStudentName = studentName;
        selectorStudentCode = studentId;
        selectorUserId = userId;
        setOKBtnText("确定");
        setCancelBtnText("取消");
        contentLL.removeAllViews();
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_scandialoglistview, null);
        contentLL.addView(layout);
        setVisibility(View.VISIBLE);
        title = (TextView) layout.findViewById(R.id.title);

        if (listBeen != null) {
            // findViewById searches this whole view, which now includes the layout just added to
            // contentLL.
            listView = (ListView) findViewById(R.id.listView);
            listAdapter = new ScanDialogListAdapter(context);
            listAdapter.setData(listBeen);
            listView.setAdapter(listAdapter);
        } else {
            // With no list, listAdapter keeps whatever an earlier call set, or null, and
            // checkDataSingle and getScanData read that.
            listView = (ListView) findViewById(R.id.listView);
            listView.setVisibility(View.GONE);
        }
        if (unSubmitStudentBeen != null) {
            studentSelector = (RelativeLayout) findViewById(R.id.studentsSelector);
            studentsSelectorName = (TextView) findViewById(R.id.studentsSelectorName);
            studentSelector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //创建并显示popWindow
                    View popupView = inflater.inflate(R.layout.selector_scandialog, null);
                    // A new popup and adapter are built on every tap on the selector, so nothing
                    // from an earlier opening is reused.
                    studentsListView = (ListView) popupView.findViewById(R.id.studentsListView);
                    selectorStudentsAdapter = new SelectorStudentsAdapter(context, new SelectorStudentsAdapter.CallBackInterface() {
                        @Override
                        public void onItemClick(int position, String name, String code, String userId) {
                            // A pick updates the label and all four selection fields together,
                            // then closes the popup.
                            studentsSelectorName.setText(name);
                            selectorPosition = position;
                            selectorStudentName = name;
                            selectorStudentCode = code;
                            selectorUserId = userId;
                            popupWindow.dismiss();
                        }
                    });
                    selectorStudentsAdapter.setData(unSubmitStudentBeen);
                    studentsListView.setAdapter(selectorStudentsAdapter);
                    // Width is 230dp converted to pixels; height is a fixed 600 pixels.
                    popupWindow = new PopupWindow(popupView, Util.dip2px(context, 230), 600);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.update();
                    // Opens directly under the selector row with no offset.
                    popupWindow.showAsDropDown(studentSelector, 0, Util.dip2px(context, 0));
                }
            });
        } else {
            studentSelector = (RelativeLayout) findViewById(R.id.studentsSelector);
            // Without a student list the picker is hidden and the title is set here. A non-empty
            // studentName adds a second line with "学员：" and the name. When a list is given, this
            // method leaves the title text as the layout has it.
            studentSelector.setVisibility(View.GONE);

            String titleStr = "系统无法读出以下信息，请选择";
            if (!selectorStudentName.equals("")) {
                titleStr = titleStr + "\n学员：" + selectorStudentName;
            }
            setTitle(titleStr);
        }
    }

    public void showScanError() {
        contentLL.removeAllViews();
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_scandialogexists, null);
        title = (TextView) layout.findViewById(R.id.title);
        headText = (TextView) layout.findViewById(R.id.headText);
        headText.setText("\n扫描失败\n\n\n");
        // Only the failure message shows, because the title of this layout is hidden.
        title.setVisibility(GONE);
        contentLL.addView(layout);
        // The buttons are relabelled, so what onOKClick and onCancelClick mean depends on which
        // show call ran last.
        setOKBtnText("重新扫描");
        setCancelBtnText("手动输入");
        setVisibility(View.VISIBLE);
    }

    /**
     * Returns true unless some scanned row holds more than one value. For example, inner sizes 1,
     * 1, 2 stop at the third row and return false. No adapter, or an adapter with no data, also
     * counts as single.
     */
    public boolean checkDataSingle() {
        boolean isSingle = true;
        if (listAdapter != null && listAdapter.getData() != null) {

            for (int i = 0; i < listAdapter.getData().size(); i++) {
                if (listAdapter.getData().get(i).getData().size() > 1) {
                    isSingle = false;
                    break;
                }
            }
        }
        return isSingle;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public int getSelectorPosition() {
        return selectorPosition;
    }

    public void setSelectorPosition(int selectorPosition) {
        this.selectorPosition = selectorPosition;
    }

    public String getSelectorStudentName() {
        return selectorStudentName;
    }

    public String getSelectorStudentCode() {
        return selectorStudentCode;
    }

    public String getSelectorUserId() {
        return selectorUserId;
    }

    /**
     * Throws a NullPointerException if showListAndSelector has never been given a non-null list,
     * because listAdapter is then null.
     */
    public List<ScanDataListBean> getScanData() {
        return listAdapter.getData();
    }

    /**
     * Hides whichever headText the last show call bound, or the base layout's one before any show
     * call.
     */
    public void hideHeadText() {
        headText.setVisibility(GONE);
    }

    /**
     * onCancelClick runs after the panel is already hidden; onOKClick runs while it is still
     * visible.
     */
    public interface CallBackInterface {
        void onCancelClick();

        void onOKClick();
    }
}
