/*
 * Holds one numbered question entry, with nested lists of the same type, and picks drawable and
 * color resource ids for drawing its number from string status fields. getHeadId classifies the
 * entry by partTypeLocal. getTitleNumberBg, getTabIcon and getTitleNumberTextColor branch on that
 * result, then on subjectTplType, isCorrect and isTrue.
 */
package cn.drasato.woxue.teacher.bean;

import android.content.Context;

import cn.drasato.woxue.teacher.R;

import java.util.List;

public class TPSTitleNumberGXZYItem {
	
	public String subjectNumber;

	public String subjectIndex;
	
	public String partID;
	
	public String partType="";

	public String isAnswer;

	public String isTrue;
	
	public String answerCount;

	public String isCorrect;
	
	public String count;
	
	public String subjectID;
	
	public String flagMainSubject;
	
	public String smallSubjectID;
	
	public String subjectType;

	public String subjectTplType;
	
	/**
	 * Defaults to "", so getHeadId returns 0 until this is set to "BZ" or "FJ".
	 */
	public String partTypeLocal = "";

	public List<TPSTitleNumberGXZYItem> list;
	
	public List<TPSTitleNumberGXZYItem> basicList;
	
	public List<TPSTitleNumberGXZYItem> attachList;
	
	public int getTitleNumberBg(Context mContext){
		// Head 2 with one of the three tpl types branches on isCorrect. "1" or "2" go to
		// isTrueColor, "0" gives the white framed circle, and any other value falls through to the
		// default. For example, FJ with input and isCorrect "0" yields circle_white_frame_cccccc.
		// subjectTplType and isCorrect must be non-null on this path.
		if(getHeadId(mContext)==2){
			if((subjectTplType.equals("zhuguan") || subjectTplType.equals("zhuguan_input") || subjectTplType.equals("input"))){
				if(isCorrect.equals("1")){//已提交并且老师已批改
					return isTrueColor();
				}else if(isCorrect.equals("0")){
					return R.drawable.circle_white_frame_cccccc;
				}else if(isCorrect.equals("2")){//需要重做，提交状态为2
					return isTrueColor();
				}
			}else{
				return isTrueColor();
			}
		
		}else if(getHeadId(mContext)==1){
			return isTrueColor();
		}
		return R.drawable.circle_09b394;
		
	}
	
	public int getTabIcon(Context mContext){
		if(getHeadId(mContext)==2 && (subjectTplType.equals("zhuguan") || subjectTplType.equals("zhuguan_input") || subjectTplType.equals("input") )){
			//附加题需要展示的标志
			if(isCorrect.equals("0")){
				return R.mipmap.ic_hw_not_do;
			}else if(isCorrect.equals("2")){
				return R.mipmap.ic_hw_zhuijia;
			}
		}
		// 0 stands for no icon; it is returned for every case except head 2 with a matching tpl
		// type and isCorrect "0" or "2".
		return 0;
		
	}
	
	/**
	 * isTrue must be non-null. Any value other than "0" or "2" gets circle_09b394, the same as
	 * "1".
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
		// Head 0 also goes through the tpl-type check; only head 1 always gets white.
		if(getHeadId(mContext)!=1){
		if(subjectTplType.equals("zhuguan") ||subjectTplType.equals("zhuguan_input")|| subjectTplType.equals("input")){
			if(isCorrect.equals("0")){
				return R.color.gray;
			}else{
				return R.color.white;
			}
		}else{
			return R.color.white;
		}
		}else{
			return R.color.white;
		}
	}
	
	// BZ -> 1, FJ -> 2, otherwise 0
	public long getHeadId(Context mContext){
		long headId = 0;
		if(partTypeLocal.equals("BZ"))
		{
			headId = 1;
		}
		else if(partTypeLocal.equals("FJ"))
		{
			headId = 2;
		}

		return headId;
	}
}
