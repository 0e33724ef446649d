/*
 * Serializable holder for a string `num` and a list of strings, both starting empty so their
 * getters return non-null values until a setter passes null.
 */
package cn.drasato.woxue.teacher.bean.scan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScanDataListBean implements Serializable {

    private String num = "";
    private List<String> data = new ArrayList<String>();

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
