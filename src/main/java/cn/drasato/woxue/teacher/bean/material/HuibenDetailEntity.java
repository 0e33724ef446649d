/*
 * Serializable description of one book: its cover image, bookId and bookNmae, plus the chapters as
 * ChapterListEntity items; PopReaderListEntity holds one of these.
 */
package cn.drasato.woxue.teacher.bean.material;

import java.io.Serializable;
import java.util.List;

public class HuibenDetailEntity implements Serializable{

    /**
     * coverImg : WEBINIT
     * bookId : hOCFtXsC4t
     * bookNmae : 剑桥三起点四年级上册
     */

    private String coverImg;
    private String bookId;
    private String bookNmae;
    /**
     * Null until setChapterList is called, and the setter stores the caller's list itself, so
     * later changes to that list show up here.
     */
    private List<ChapterListEntity> chapterList;

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookNmae(String bookNmae) {
        this.bookNmae = bookNmae;
    }

    public String getBookNmae() {
        return bookNmae;
    }

    public void setChapterList(List<ChapterListEntity> chapterList) {
        this.chapterList = chapterList;
    }

    public List<ChapterListEntity> getChapterList() {
        return chapterList;
    }

}
