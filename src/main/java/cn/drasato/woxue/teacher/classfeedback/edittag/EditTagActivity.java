package cn.drasato.woxue.teacher.classfeedback.edittag;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.drasato.woxue.teacher.R;
import cn.drasato.woxue.teacher.activity.BaseActivity;

import top.allone.app.lib.tagview.TagContainerLayout;
import top.allone.app.lib.tagview.TagView;

import java.util.List;
import java.util.Map;

/**
 * Edits the teacher's class comment tags over EditTagPresenter: a new text is added as a tag; a
 * tapped tag is chosen, and the text then renames it, or it is deleted.
 */
public class EditTagActivity extends BaseActivity implements EditTagContract.View {
    private EditTagContract.Presenter mPresenter;
    private TagContainerLayout mTagLayout;
    private EditText etTag;
    /** Tag text to server key, as the presenter built it. */
    private Map<String, String> mapTags;
    private List<String> tags;
    private List<int[]> colors;
    /** The chosen tag's text, or null when none is chosen. */
    private String selTag;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_edit_tag);
    }

    @Override
    protected void initializeView() {
        ((TextView) findViewById(R.id.tv_title_back)).setText(R.string.edit_tag_title);
        mTagLayout = (TagContainerLayout) findViewById(R.id.tg_edit);
        etTag = (EditText) findViewById(R.id.et_tag);
        findViewById(R.id.btn_add_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.addTags(etTag.getText().toString().trim());
            }
        });
        findViewById(R.id.btn_update_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selTag != null) {
                    mPresenter.updateTag(mapTags.get(selTag), etTag.getText().toString().trim());
                }
            }
        });
        findViewById(R.id.btn_delete_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selTag != null) {
                    mPresenter.deleteTag(mapTags.get(selTag));
                }
            }
        });
    }

    @Override
    protected void initializeData() {
        mPresenter = new EditTagPresenter(this, this);
        mPresenter.getClassCommentTag();
    }

    @Override
    public void setTagData(Map<String, String> mapTags, List<String> tags, List<int[]> colors) {
        this.mapTags = mapTags;
        this.tags = tags;
        this.colors = colors;
        selTag = null;
        mTagLayout.setTheme(-1);
        mTagLayout.setTagBackgroundColor(0);
        mTagLayout.setBorderColor(0);
        mTagLayout.removeAllTags();
        mTagLayout.setTags(tags, colors);
        mTagLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // A second tap on the chosen tag lets it go.
                selTag = text.equals(selTag) ? null : text;
                etTag.setText(selTag == null ? "" : selTag);
                showTags();
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });
    }

    /** Redraws the tags, the chosen one in the selected colours. */
    private void showTags() {
        colors.clear();
        for (String tag : tags) {
            if (tag.equals(selTag)) {
                int[] col = {Color.parseColor("#09B394"), Color.parseColor("#09B394"), Color.parseColor("#FFFFFF")};
                colors.add(col);
            } else {
                int[] col = {Color.parseColor("#ffffff"), Color.parseColor("#D4D4D4"), Color.parseColor("#666666")};
                colors.add(col);
            }
        }
        mTagLayout.removeAllTags();
        mTagLayout.setTags(tags, colors);
    }

    /** An action went through: the input is cleared; the reloaded tags follow. */
    @Override
    public void updateStatue() {
        selTag = null;
        etTag.setText("");
    }
}
