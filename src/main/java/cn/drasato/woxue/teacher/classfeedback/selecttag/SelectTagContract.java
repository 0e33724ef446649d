/*
 * Defines the contract between SelectTagActivity and SelectTagPresenter. The view has one setter
 * per tag group, each taking a display-text-to-key map, the tag texts and parallel color triples.
 */
package cn.drasato.woxue.teacher.classfeedback.selecttag;

import cn.drasato.woxue.teacher.BasePresenter;
import cn.drasato.woxue.teacher.BaseView;

import java.util.List;
import java.util.Map;

public interface SelectTagContract {
    interface View extends BaseView<SelectTagContract.Presenter> {
        void setTagData(Map<String, String> mapTags, List<String> tags, List<int[]> colors);

        void setPraiseTagData(Map<String, String> mapTags, List<String> tags, List<int[]> colors);

        void setImproveTagData(Map<String, String> mapTags, List<String> tags, List<int[]> colors);
    }

    interface Presenter extends BasePresenter {
        void getClassCommentTag();

        /**
         * One reply fills both the praise and improve groups.
         */
        void getStudentCommentTag();
    }
}
