package cn.drasato.woxue.teacher.activity.find;

import android.view.View;
import android.widget.AdapterView;

import cn.drasato.woxue.teacher.adapter.TPSTitleNumberGXZYStickyGridAdapter;
import cn.drasato.woxue.teacher.bean.TPSTitleNumberGXZYItem;
import cn.drasato.woxue.teacher.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer card of a homework of type 20: the basic part ("BZ", 客观题) and the additional part
 * ("FJ", 主观题), where a subjective question shows whether the teacher has marked it.
 */
public class TPSTitleNumberGXZYActivity extends TPSTitleNumberActivity {

    /**
     * data: basicList and attachList, the questions of the two parts.
     */
    @Override
    protected void showCard(String data) {
        TPSTitleNumberGXZYItem card = JsonUtil.fromJson(data, TPSTitleNumberGXZYItem.class);
        List<TPSTitleNumberGXZYItem> parts = new ArrayList<TPSTitleNumberGXZYItem>();
        parts.add(part(card.basicList, "BZ"));
        parts.add(part(card.attachList, "FJ"));
        final TPSTitleNumberGXZYStickyGridAdapter adapter = new TPSTitleNumberGXZYStickyGridAdapter(this, parts, gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openQuestion(((TPSTitleNumberGXZYItem) adapter.getItem(position)).subjectID);
            }
        });
    }

    private TPSTitleNumberGXZYItem part(List<TPSTitleNumberGXZYItem> questions, String partType) {
        TPSTitleNumberGXZYItem part = new TPSTitleNumberGXZYItem();
        part.partTypeLocal = partType;
        part.list = questions;
        if (questions != null) {
            for (TPSTitleNumberGXZYItem question : questions) {
                question.partTypeLocal = partType;
            }
        }
        return part;
    }
}
