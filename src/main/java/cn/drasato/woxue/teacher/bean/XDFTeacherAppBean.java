/*
 * Holds one app listing entry with the same eighteen string fields and plain accessors as
 * XDFStudentAppBean. Only the label printed by toString differs. The two are independent classes,
 * so a field added to one does not appear in the other. Setters store whatever reference they are
 * given, including null, with no parsing or validation. The class is Serializable, and toString
 * lists every field in declaration order.
 */
package cn.drasato.woxue.teacher.bean;

import java.io.Serializable;

public class XDFTeacherAppBean implements Serializable {

	/**
	 * Kept at 1L, so older serialized copies still load after a field is added, with that field
	 * left null.
	 */
	private static final long serialVersionUID = 1L;
	private String id;// "2",
	private String app_name;// "满分作业",
	private String img_url;
	/**
	 * Stored as display text like "87K". Parse it before comparing sizes or adding them up.
	 */
	private String app_size;// "87K",
	private String description;// "上完课如飞翔，完美衔接一对多直播课。",
	private String devicetype;// "android",
	private String download_url;
	/**
	 * Version text does not compare numerically. As strings, "1.10" sorts before "1.2", so compare
	 * the parsed parts instead.
	 */
	private String version_number;// "1.2",
	private String version_descripttion;// "上完课如飞翔，完美衔接一对多直播课。",
	private String version_download_url;
	/**
	 * Order is a string, so plain string sorting puts "10" ahead of "2". Convert it to a number
	 * when sorting.
	 */
	private String app_order;// "1",
	/**
	 * Status text such as "1" must be compared with equals, not ==, which checks identity rather
	 * than content.
	 */
	private String status;// "1",
	private String sendtime;
	private String apply_people;
	private String img_url_main;
	private String app_type;//=1标准版，=2极速版
	private String height;
	/**
	 * Width and height are text and may be null. Parse them, and guard against "0", before
	 * computing any ratio.
	 */
	private String width;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getApp_size() {
		return app_size;
	}

	public void setApp_size(String app_size) {
		this.app_size = app_size;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDevicetype() {
		return devicetype;
	}

	public void setDevicetype(String devicetype) {
		this.devicetype = devicetype;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public String getVersion_number() {
		return version_number;
	}

	public void setVersion_number(String version_number) {
		this.version_number = version_number;
	}

	public String getVersion_descripttion() {
		return version_descripttion;
	}

	public void setVersion_descripttion(String version_descripttion) {
		this.version_descripttion = version_descripttion;
	}

	public String getVersion_download_url() {
		return version_download_url;
	}

	public void setVersion_download_url(String version_download_url) {
		this.version_download_url = version_download_url;
	}

	public String getApp_order() {
		return app_order;
	}

	public void setApp_order(String app_order) {
		this.app_order = app_order;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getApply_people() {
		return apply_people;
	}

	public void setApply_people(String apply_people) {
		this.apply_people = apply_people;
	}

	public String getImg_url_main() {
		return img_url_main;
	}

	public void setImg_url_main(String img_url_main) {
		this.img_url_main = img_url_main;
	}

	public String getApp_type() {
		return app_type;
	}

	public void setApp_type(String app_type) {
		this.app_type = app_type;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	@Override
	public String toString() {
		// Concatenation turns null fields into the text "null". New fields must be added here by
		// hand to be printed.
		return "XDFTeacherAppBean [id=" + id + ", app_name=" + app_name
				+ ", img_url=" + img_url + ", app_size=" + app_size
				+ ", description=" + description + ", devicetype=" + devicetype
				+ ", download_url=" + download_url + ", version_number="
				+ version_number + ", version_descripttion="
				+ version_descripttion + ", version_download_url="
				+ version_download_url + ", app_order=" + app_order
				+ ", status=" + status + ", sendtime=" + sendtime
				+ ", apply_people=" + apply_people + ", img_url_main="
				+ img_url_main + ", app_type=" + app_type + ", height="
				+ height + ", width=" + width + "]";
	}

}
