/*
 * Holds one numbered question entry with a nested list and picks drawable and color resource ids
 * for drawing its number from string status fields. getHeadId classifies the entry by matching
 * subjectType against fixed Chinese labels and localized string resources, so every badge method
 * needs a Context.
 */
package cn.drasato.woxue.teacher.bean;

import android.content.Context;

import cn.drasato.woxue.teacher.R;

import java.util.List;

public class TPSTitleNumberItem {

	public String subjectNumber;

	public String subjectIndex;
	
	public String partID;

	public String isAnswer;

	public String isTrue;
	
	public String answerCount;

	public String isCorrect;
	
	public String count;
	
	public String subjectID;
	
	public String smallSubjectID;
	
	public String subjectType;
	
	public String subjectTplType;

	public List<TPSTitleNumberItem> list;
	
	public int getTitleNumberBg(Context mContext){
		// Head 2 branches on isCorrect alone, whatever the template type. Head 3 and head 0 skip
		// both branches and get circle_09b394.
		if(getHeadId(mContext)==2){
			if(isCorrect.equals("1")){//已提交并且老师已批改
				return isTrueColor();
			}else if(isCorrect.equals("0")){
				return R.drawable.circle_white_frame_cccccc;
			}else if(isCorrect.equals("2")){//需要重做，提交状态为2
				return isTrueColor();
			}
		}else if(getHeadId(mContext)==1){
			return isTrueColor();
		}
		return R.drawable.circle_09b394;
		
	}
	
	public int getTabIcon(Context mContext){
		// Only head 2 can show an icon; 0 means none.
		if(getHeadId(mContext)==2 ){
			if(isCorrect.equals("0")){
				return R.mipmap.ic_hw_not_do;
			}else if(isCorrect.equals("2")){
				return R.mipmap.ic_hw_zhuijia;
			}
		}
		return 0;
		
	}
	
	/**
	 * isTrue must be non-null; unrecognised values fall back to circle_09b394.
	 */
	private int isTrueColor(){
		if (isTrue.equals("1")){
			return R.drawable.circle_09b394;
		}else if (isTrue.equals("0")){
			return R.drawable.circle_ff7070;
		}else if (isTrue.equals("2")){
			return R.drawable.circle_ffb400;
		}
		return R.drawable.circle_09b394;
		
	}
	
	public int getTitleNumberTextColor(Context mContext){
		// Gray applies to isCorrect "0" for any head except 1, including 3 and 0, so isCorrect
		// must be non-null there.
		if(getHeadId(mContext)!=1){
		if(isCorrect.equals("0")){
			return R.color.gray;
		}else{
			return R.color.white;
		}
		}else{
			return R.color.white;
		}
	}
	
	// 客观题 -> 1, 主观题 -> 2, 选择题 -> 3, otherwise 0
	public long getHeadId(Context mContext){
		long headId = 0;
		// subjectType must be non-null. The literal label is tried first, then the string
		// resource, so either form of the label matches.
		if (subjectType.equals("客观题") || subjectType.equals(mContext.getResources().getString(R.string.tps_head_name_keguan))) {
			headId = 1;
		} else if (subjectType.equals("主观题") || subjectType.equals(mContext.getResources().getString(R.string.tps_head_name_zhuguan))) {
			headId = 2;
		} else if (subjectType.equals("选择题") || subjectType.equals(mContext.getResources().getString(R.string.tps_head_name_xuanze))) {
			headId = 3;
		}
		return headId;
	}
}
