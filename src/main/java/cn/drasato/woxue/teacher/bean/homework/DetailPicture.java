/*
 * Realm-stored picture record with a name, full and thumbnail URLs, and a width and height, all
 * kept as strings.
 */
package cn.drasato.woxue.teacher.bean.homework;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * 作业详情图片
 */
public class DetailPicture extends RealmObject implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String url;
	private String thumbUrl;
	/**
	 * The dimensions are text, so parse both before computing a ratio. With a height of "0", float
	 * division gives Infinity and int division throws ArithmeticException.
	 */
	private String width;
	private String height;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

}
