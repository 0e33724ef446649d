/*
 * Carries a status code, an error text, a download link and a list of BroadCastMsg items. The
 * accessors only store and return references, so the list passed to setData is the same object
 * getData returns.
 */
package cn.drasato.woxue.teacher.bean;

import java.util.List;

public class BroadCastResult {
	private int Status;
	private String Error;
	private List<BroadCastMsg> Data;
	private String downloadUrl;
	public void setStatus(int Status){
		this.Status = Status;
	}
	public int getStatus(){
		return this.Status;
	}
	public void setError(String Error){
		this.Error = Error;
	}
	public String getError(){
		return this.Error;
	}
	public void setData(List<BroadCastMsg> Data){
		this.Data = Data;
	}
	public List<BroadCastMsg> getData(){
		return this.Data;
	}
	public void setDownloadUrl(String downloadUrl){
		this.downloadUrl = downloadUrl;
	}
	public String getDownloadUrl(){
		return this.downloadUrl;
	}
}
