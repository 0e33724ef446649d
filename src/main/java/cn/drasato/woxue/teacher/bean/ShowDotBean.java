/*
 * Four int counters with setters and getters and no checks; each starts at 0.
 */
package cn.drasato.woxue.teacher.bean;

public class ShowDotBean {
	/**
	 * 已上课
	 */
	private int classStart;
	/**
	 * Has no doc comment of its own, unlike the other three counters.
	 */
	private int classEnd;
	/**
	 * 未开课
	 */
	private int classNotStart;
	/**
	 * 续课率排名
	 */
	private int continueRateRanking;

	public void setClassStart(int classStart){
		this.classStart = classStart;
	}
	public int getClassStart(){
		return this.classStart;
	}
	public void setClassEnd(int classEnd){
		this.classEnd = classEnd;
	}
	public int getClassEnd(){
		return this.classEnd;
	}
	public void setClassNotStart(int classNotStart){
		this.classNotStart = classNotStart;
	}
	public int getClassNotStart(){
		return this.classNotStart;
	}
	public void setContinueRateRanking(int continueRateRanking){
		this.continueRateRanking = continueRateRanking;
	}
	public int getContinueRateRanking(){
		return this.continueRateRanking;
	}

}
