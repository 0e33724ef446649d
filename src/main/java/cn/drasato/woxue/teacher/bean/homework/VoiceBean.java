/*
 * Realm-stored, Serializable record of one voice clip, with a name, a local path, a length and a
 * url, each kept as text and set or read without checks.
 */
package cn.drasato.woxue.teacher.bean.homework;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

import java.io.Serializable;

@RealmClass
public class VoiceBean extends RealmObject implements Serializable {

    /**
     * Fixed, so serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String path;
    private String length;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
