/*
 * Shows a reading resource's progress screen for one message. It reads the resource id, message
 * id, title and status from the launching intent, then posts them with the saved access token to
 * the PopReaderList endpoint. A successful reply fills in the cover image, five chapter labels
 * that open PopReaderActivity, and the submitted and unsubmitted rows built by
 * PopReaderListAdapter. The parsed reply stays in a field that the success callback and the
 * chapter click handlers both read. initializeData uses the views bound in initializeView, and the
 * retry button runs initializeData again.
 */
package cn.drasato.woxue.teacher.activity.material;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.BaseActivity;
import cn.drasato.woxue.teacher.adapter.material.PopReaderListAdapter;
import cn.drasato.woxue.teacher.bean.LoginBean;
import cn.drasato.woxue.teacher.bean.material.ChapterListEntity;
import cn.drasato.woxue.teacher.bean.material.PopReaderListEntity;
import cn.drasato.woxue.teacher.utils.Constant;
import cn.drasato.woxue.teacher.utils.JsonUtil;
import cn.drasato.woxue.teacher.utils.SharedPreferencesUtils;
import cn.drasato.woxue.teacher.view.LoadingDialog;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 阅读资源
 */
public class PopReaderListActivity extends BaseActivity {


    private ImageView audiohwback, topImg, stage1img, stage2img, stage3img, stage4img, stage5img;
    private TextView title, errorTv, tryagain, stge1tv, stge2tv, stge3tv, stge4tv, stge5tv, finishCnt, unFinishCnt;
    private LinearLayout loadingLL, nodataLL, finishView, unFinishView, finishCntLL, unFinishCntLL;
    /**
     * Start empty and are replaced by intent extras in initializeView; getStringExtra gives null
     * when an extra is absent.
     */
    private String resId = "", messageId = "";
    /**
     * tvs and imgs are index-matched lists of the five stage views: index 0 is stage 1 and index 4
     * is stage 5, and loadFiveStageTv reads both at the same index.
     */
    private List<TextView> tvs = new ArrayList<>();
    private List<ImageView> imgs = new ArrayList<>();
    private LoadingDialog mLoadingDialog;
    private PopReaderListAdapter adapter;
    /**
     * Set in onSuccess; the chapter click handlers read it when tapped, so they see the latest
     * reply.
     */
    private PopReaderListEntity entity;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_popreaderlist);
    }

    @Override
    protected void initializeView() {
        resId = getIntent().getStringExtra("ResId");
        messageId = getIntent().getStringExtra("MessageId");
        audiohwback = (ImageView) findViewById(R.id.audiohwback);
        title = (TextView) findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("Title"));
        audiohwback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        topImg = (ImageView) findViewById(R.id.topImg);

        loadingLL = (LinearLayout) findViewById(R.id.loadingLL);
        nodataLL = (LinearLayout) findViewById(R.id.nodataLL);
        errorTv = (TextView) findViewById(R.id.errorTv);
        tryagain = (TextView) findViewById(R.id.tryagain);
        // A retry repeats the whole load, with a new loading dialog, a new adapter and a new
        // request.
        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initializeData();
            }
        });
        stge1tv = (TextView) findViewById(R.id.stge1tv);
        stge2tv = (TextView) findViewById(R.id.stge2tv);
        stge3tv = (TextView) findViewById(R.id.stge3tv);
        stge4tv = (TextView) findViewById(R.id.stge4tv);
        stge5tv = (TextView) findViewById(R.id.stge5tv);
        // The add order sets which chapter each label shows.
        tvs.add(stge1tv);
        tvs.add(stge2tv);
        tvs.add(stge3tv);
        tvs.add(stge4tv);
        tvs.add(stge5tv);

        stage1img = (ImageView) findViewById(R.id.stage1img);
        stage2img = (ImageView) findViewById(R.id.stage2img);
        stage3img = (ImageView) findViewById(R.id.stage3img);
        stage4img = (ImageView) findViewById(R.id.stage4img);
        stage5img = (ImageView) findViewById(R.id.stage5img);
        // Same order as tvs, so a chapter's label and its clickable image share an index.
        imgs.add(stage1img);
        imgs.add(stage2img);
        imgs.add(stage3img);
        imgs.add(stage4img);
        imgs.add(stage5img);

        finishCnt = (TextView) findViewById(R.id.finishCnt);
        unFinishCnt = (TextView) findViewById(R.id.unFinishCnt);
        finishView = (LinearLayout) findViewById(R.id.finishView);
        unFinishView = (LinearLayout) findViewById(R.id.unFinishView);
        finishCntLL = (LinearLayout) findViewById(R.id.finishCntLL);
        unFinishCntLL = (LinearLayout) findViewById(R.id.unFinishCntLL);
    }

    @Override
    protected void initializeData() {

        // Hides the error panel left by an earlier failed attempt before loading again.
        nodataLL.setVisibility(View.GONE);
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.progressing);

        // Built on every load so its rows carry the current messageId.
        adapter = new PopReaderListAdapter(this, messageId);

        // 无发送记录
        if (getIntent().getIntExtra("status", 0) == 2) {
            findViewById(R.id.ll_no_data).setVisibility(View.VISIBLE);
        }

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        String Userinfo = SharedPreferencesUtils.getPrefString(this, "USERINFO", "");
        // The access token comes from the login JSON saved under USERINFO.
        params.addBodyParameter("accessToken", JsonUtil.fromJson(Userinfo, LoginBean.class).getAccessToken());
        params.addBodyParameter("resId", resId);
        params.addBodyParameter("messageId", messageId);
        // Maps the intent status to the request flag: status 2 sends "0", and any other value,
        // including a missing extra (default 0), sends "1".
        params.addBodyParameter("sendStatus", (getIntent().getIntExtra("status", 0) != 2 ? 1 : 0) + "");
        http.send(HttpRequest.HttpMethod.POST, Constant.PopReaderList, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Dismissed before parsing, so the dialog closes whatever the reply contains.
                mLoadingDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Status is compared as the string "1"; a missing Status or Data key throws
                    // JSONException, which is caught below and shown as a parse error.
                    if (jsonObject.getString("Status").equals("1")) {

                        entity = JsonUtil.fromJson(jsonObject.getString("Data"), new TypeToken<PopReaderListEntity>() {
                        }.getType());

                        // When Data parses to null nothing else runs, and loadingLL stays visible
                        // because only loadImage's callbacks and showNoData hide it.
                        if (entity != null) {
                            String coverImg = entity.getHuibenDetail().getCoverImg();

                            loadImage(coverImg);
                            loadFiveStageTv();

                            // The finished count is the server's submitTotal, while the unfinished
                            // count is the length of the unsubmitted list; for example,
                            // submitTotal 0 with three unsubmitted entries hides finishCntLL and
                            // shows 3.
                            finishCnt.setText(String.valueOf(entity.getSubmitTotal()));
                            unFinishCnt.setText(String.valueOf(entity.getUnSubmittedList().size()));

                            if (entity.getSubmitTotal() <= 0) {
                                finishCntLL.setVisibility(View.GONE);
                            }
                            if (entity.getUnSubmittedList().size() <= 0) {
                                unFinishCntLL.setVisibility(View.GONE);
                            }

                            // 已经提交
                            addViews(true, adapter.getItems(true, entity));

                            // 尚未提交
                            addViews(false, adapter.getItems(false, entity));
                        }
                    } else {
                        // Shows the server's Error text in the no-data panel.
                        showNoData(jsonObject.getString("Error"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showNoData("服务器数据解析错误");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                mLoadingDialog.dismiss();
                // Every failure cause is reported with the same timeout message.
                showNoData("网络请求超时");
            }
        });
    }

    /**
     * set cover image
     *
     * @param url
     */
    private void loadImage(String url) {
        BitmapUtils bitmapUtils = new BitmapUtils(this);
        // Passes null as the display config, so the library's defaults apply.
        bitmapUtils.display(topImg, url, null, new BitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {

                // 取得windowManager
                WindowManager wm = getWindowManager();
                // 取得屏幕宽度
                int width = wm.getDefaultDisplay().getWidth();
                // Scale factor that stretches the bitmap to screen width; a 540x300 bitmap on a
                // 1080-wide screen gives r = 2.0 and h = 600, which keeps the aspect ratio.
                float r = 1.0f * width / (bitmap.getWidth() * 1.0f);
                // 放大后图片的高度
                int h = Math.round(bitmap.getHeight() * r);
                LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(width, h);
                topImg.setLayoutParams(pa);
                // Uses the callback's view, which is topImg, the view passed to display.
                imageView.setImageBitmap(bitmap);
                // The loading layout is hidden when the cover bitmap loads or fails to load.
                loadingLL.setVisibility(View.GONE);
                // The cover view is only made visible once a bitmap has loaded.
                topImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
                // On failure only the loading panel is hidden; topImg keeps whatever visibility
                // the layout gives it.
                loadingLL.setVisibility(View.GONE);
            }

        });
    }

    /**
     * load chapter title
     */
    private void loadFiveStageTv() {
        // Always tries five slots. If the chapter list has fewer entries, get throws inside that
        // iteration's try, the exception is printed, and that slot keeps its layout text with no
        // click handler. For example, three chapters leave stages 4 and 5 unset.
        for (int i = 0; i < 5; i++) {
            try {
                // Final so the click handler below can capture this chapter.
                final ChapterListEntity chapterListEntity = entity.getHuibenDetail().getChapterList().get(i);
                tvs.get(i).setText(chapterListEntity.getTitle());
                // The image is clickable, the text label is not.
                imgs.get(i).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // 阅读详情
                        final String url = chapterListEntity.getUrl();
                        Intent intent = new Intent(PopReaderListActivity.this, PopReaderActivity.class);
                        // Orientation flag passed to the reader: stage 4 gives 2, stages 1 and 5
                        // give 1, and any other stage, such as 2 or 3, stays 0.
                        int IsLandscape = 0;
                        if (chapterListEntity.getStage() == 4) {
                            IsLandscape = 2;
                        } else if (chapterListEntity.getStage() == 1 || chapterListEntity.getStage() == 5) {
                            IsLandscape = 1;
                        }
                        intent.putExtra("IsLandscape", IsLandscape);
                        intent.putExtra("Url", url);
                        intent.putExtra("MessageId", messageId);
                        intent.putExtra("ResId", resId);
                        // Stage and IsFinished are sent as strings, and BookId is read from entity
                        // at click time.
                        intent.putExtra("Stage", String.valueOf(chapterListEntity.getStage()));
                        intent.putExtra("BookId", entity.getHuibenDetail().getBookId());
                        intent.putExtra("IsFinished", String.valueOf(chapterListEntity.getIsFinished()));
                        startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addViews(boolean isFisheded, List<LinearLayout> views) {
        // Clears the chosen container first, so reloading after a retry replaces the rows instead
        // of adding a second copy.
        if (isFisheded) {
            finishView.removeAllViews();
        } else {
            unFinishView.removeAllViews();
        }
        // Rows are added in the order the adapter returned them.
        for (int i = 0; i < views.size(); i++) {
            if (isFisheded) {
                finishView.addView(views.get(i));
            } else {
                unFinishView.addView(views.get(i));
            }
        }

    }

    /**
     * Shared by server errors, parse errors and network failures; it hides the loading panel and
     * shows the message in the no-data panel.
     */
    private void showNoData(String error) {
        loadingLL.setVisibility(View.GONE);
        nodataLL.setVisibility(View.VISIBLE);
        errorTv.setText(error);
    }
}
