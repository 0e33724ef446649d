/*
 * Realm-persisted like state: an int status, a RealmList of UserBean entries and an int IsLike
 * flag.
 */
package cn.drasato.woxue.teacher.bean;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class LikeBean extends RealmObject implements Serializable {

    private int Status;
    private RealmList<UserBean> Users;
    private int IsLike;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public RealmList<UserBean> getUsers() {
        return Users;
    }

    public void setUsers(RealmList<UserBean> Users) {
        this.Users = Users;
    }

    public int getIsLike() {
        return IsLike;
    }

    public void setIsLike(int IsLike) {
        this.IsLike = IsLike;
    }

}
