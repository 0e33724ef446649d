/*
 * Lists every image in external storage, most recently modified first, and lets ImageGridAdapter
 * track the picks up to MAX_PIC_CNT. The adapter reports the running count through TextCallback,
 * which rewrites the finish button. It reports a pick past the limit as message 0 to mHandler,
 * which shows a toast. The button's count starts from Bimp.drr.size(), so picks already held there
 * are counted. The finish button only closes the screen; picks are not returned as a result.
 */
package cn.drasato.woxue.teacher.activity.send;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.BaseActivity;
import cn.drasato.woxue.teacher.adapter.ImageGridAdapter;
import cn.drasato.woxue.teacher.bean.ImageBean;
import cn.drasato.woxue.teacher.utils.Bimp;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：网页动态里点“图片”打开，列出手机里的图片，最多选 9 张，选中的路径留在 Bimp.drr。
 */
public class SelectPicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The same limit goes to the adapter, to the toast text and to the button text, so all three
     * always agree.
     */
    private static final int MAX_PIC_CNT = 9;

    private TextView tv_title_back;
    private GridView gridview;
    private Button btn_finish;
    private final List<ImageBean> dataList = new ArrayList<ImageBean>();

    /**
     * ImageGridAdapter sends message 0 when a pick would pass the limit.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                Toast.makeText(SelectPicActivity.this,
                        getString(R.string.select_pic_max, MAX_PIC_CNT), Toast.LENGTH_SHORT).show();
            }
            // Every message is marked handled; any value of what other than 0 is ignored.
            return true;
        }
    });

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_select_pic);
    }

    @Override
    protected void initializeView() {
        tv_title_back = (TextView) findViewById(R.id.tv_title_back);
        gridview = (GridView) findViewById(R.id.gridview);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        btn_finish.setOnClickListener(this);
    }

    @Override
    protected void initializeData() {
        tv_title_back.setText(R.string.btn_Friend_Circle_pic);
        // Only _ID and DATA are fetched, and they are read below by index 0 and 1, so their order
        // in this projection matters.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves dataList empty, and the grid shows no images.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageBean imageBean = new ImageBean();
                imageBean.setImageId(cursor.getString(0));
                imageBean.setImagePath(cursor.getString(1));
                dataList.add(imageBean);
            }
            cursor.close();
        }
        // Each cell is a third of the screen width; for example, a 1080-pixel-wide screen gives
        // 360-pixel cells.
        int width = getResources().getDisplayMetrics().widthPixels / 3;
        ImageGridAdapter adapter = new ImageGridAdapter(this, width, dataList, mHandler, MAX_PIC_CNT);
        adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
            @Override
            public void onListen(int count) {
                showCount(count);
            }
        });
        gridview.setAdapter(adapter);
        showCount(Bimp.drr.size());
    }

    private void showCount(int count) {
        // The button text is the select_pic_finish string formatted with the current count and the
        // limit, for example 3 and 9.
        btn_finish.setText(getString(R.string.select_pic_finish, count, MAX_PIC_CNT));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_finish) {
            // Finishing sets no result; the picks stay in Bimp.drr for the screen that opened this
            // one.
            finish();
        }
    }
}
