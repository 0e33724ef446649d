/*
 * Realm-stored image reference with a hash plus thumbnail, original and full paths, all plain
 * strings set and read without checks.
 */
package cn.drasato.woxue.teacher.bean.homework;

import io.realm.RealmObject;

import java.io.Serializable;

public class Pictures extends RealmObject implements Serializable {
	/**
	 * Fixed at 1L. Realm storage and Java serialization both rely on these field names, so
	 * renaming a field affects stored and serialized copies.
	 */
	private static final long serialVersionUID = 1L;
	private String hash;// 图片hash
	private String thumb;// 缩略图路径
	private String origin;// 原图路径
	private String fullpath;// 图片完整地址

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getThumb() {
		return thumb;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getOrigin() {
		return origin;
	}

	public void setFullpath(String fullpath) {
		this.fullpath = fullpath;
	}

	public String getFullpath() {
		return fullpath;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getHash() {
		return hash;
	}

}
