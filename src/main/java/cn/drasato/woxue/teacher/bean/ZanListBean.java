/*
 * Realm-stored record holding three int counters and a RealmList of ZanListInfoBean entries. The
 * ints read 0 until set, and the list is null until setInfo is called.
 */
package cn.drasato.woxue.teacher.bean;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class ZanListBean extends RealmObject implements Serializable {
	private int ReadCnt;
	private int Status;
	private int Total;
	/**
	 * Realm persists fields by name, so renaming these capitalized fields changes the stored
	 * schema.
	 */
	private RealmList<ZanListInfoBean> Info;
	
	public int getReadCnt() {
		return ReadCnt;
	}
	public void setReadCnt(int readCnt) {
		ReadCnt = readCnt;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public RealmList<ZanListInfoBean> getInfo() {
		return Info;
	}
	public void setInfo(RealmList<ZanListInfoBean> info) {
		Info = info;
	}
	public int getTotal() {
		return Total;
	}
	public void setTotal(int total) {
		Total = total;
	}
}
