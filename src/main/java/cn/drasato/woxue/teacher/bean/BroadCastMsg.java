/*
 * Holds one broadcast message as four text fields with plain getters and setters; nothing is
 * checked or converted, so each value starts null and stays exactly as set.
 */
package cn.drasato.woxue.teacher.bean;

public class BroadCastMsg {
	private String broadcastId;
	private String content;
	/**
	 * Kept as a String rather than a boolean, so callers compare text instead of testing a flag.
	 */
	private String isVersion;
	private String versionNum;
	public void setBroadcastId(String broadcastId){
		this.broadcastId = broadcastId;
	}
	public String getBroadcastId(){
		return this.broadcastId;
	}
	public void setContent(String content){
		this.content = content;
	}
	public String getContent(){
		return this.content;
	}
	public void setIsVersion(String isVersion){
		this.isVersion = isVersion;
	}
	public String getIsVersion(){
		return this.isVersion;
	}
	public void setVersionNum(String versionNum){
		this.versionNum = versionNum;
	}
	public String getVersionNum(){
		return this.versionNum;
	}
}
