/*
 * EditTagPresenter implements this contract. The presenter fetches the tag list and posts add,
 * update and delete requests. The view receives the tags, plus a call after each change the server
 * accepts.
 */
package cn.drasato.woxue.teacher.classfeedback.edittag;

import cn.drasato.woxue.teacher.BasePresenter;
import cn.drasato.woxue.teacher.BaseView;

import java.util.List;
import java.util.Map;

public interface EditTagContract {
    interface View extends BaseView<EditTagContract.Presenter> {
        /**
         * mapTags maps each display text to its server key, and colors runs parallel to tags.
         */
        void setTagData(Map<String, String> mapTags, List<String> tags, List<int[]> colors);

        void updateStatue();
    }

    interface Presenter extends BasePresenter {
        void getClassCommentTag();

        void addTags(String actionComment);

        void updateTag(String key, String actionComment);

        void deleteTag(String key);
    }

}
