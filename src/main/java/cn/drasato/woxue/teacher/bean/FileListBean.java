package cn.drasato.woxue.teacher.bean;

/**
 * An entry of a pop-up list of cloud-drive libraries; checked marks the current one.
 */
public class FileListBean {

    private String fileName;
    private boolean checked;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
