/*
 * Realm model recording a change to one class session. Each value appears twice, as the current
 * field and a matching field ending in Old: id, campus, class code and name, lesson-progress type,
 * teacher lists, address, course code, date, start and end times, and operation type. It also
 * implements Serializable without a declared serialVersionUID, so any change to its fields alters
 * the default stream identifier.
 */
package cn.drasato.woxue.teacher.bean;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * As a RealmObject, a managed instance reads and writes the database through its accessors and
 * must be used on the thread of the Realm it came from; an unmanaged instance behaves as a plain
 * object.
 */
public class ClassChangeBean  extends RealmObject implements Serializable {
	/**
	 * 主键ID
	 */
	private int id;
	/**
	 * 主键ID
	 */
    private int idOld;
    /**
     * 校区
     */
    private int nSchoolId;
    /**
     * 校区
     */
    private int nSchoolIdOld;
    /**
     * 班级编号
     */
    private String sClassCode;
    /**
     * 班级编号
     */
    private String sClassCodeOld;
    /**
     * 班级名称
     */
    private String sClassName;
    /**
     * 班级名称
     */
    private String sClassNameOld;
    /**
     * 0-普通课程进度；1-寒假课程进度；2-暑假课程进度；3-系列寒假课程进度
     */
    private int nLessonNo;
    /**
     * 0-普通课程进度；1-寒假课程进度；2-暑假课程进度；3-系列寒假课程进度
     */
    private int nLessonNoOld;
    /**
     * 老师ID列表（ IDs 参考模型：STeachers）
     */
   
    private RealmList<STeachers> sTeachers;
    
    /**
     * 老师ID列表（ IDs 参考模型：STeachers）
     */
   
    private RealmList<STeachersOld> sTeachersOld;
    /**
     * 上课地址
     */
    private String sAddress;
    /**
     * 上课地址
     */
    private String sAddressOld;
    /**
     * 班级课程编码
     */
    private String sCourseCode;
    /**
     * 班级课程编码
     */
    private String sCourseCodeOld;
    /**
     * 上课日期
     */
    private String dtDate;
    /**
     * 上课日期
     */
    private String dtDateOld;
    /**
     * 课时开始时间
     */
    private String SectBegin;
    /**
     * 课时开始时间
     */
    private String SectBeginOld;
    /**
     * 课时结束时间
     */
    private String SectEnd;
    /**
     * 课时结束时间
     */
    private String SectEndOld;
    /**
     * 1-老师上课落实 2-学生上课落实
     */
    private int sOperateType;
    /**
     * 1-老师上课落实 2-学生上课落实
     */
    private int sOperateTypeOld;
    
	public void setIdOld(int idOld) {
		this.idOld = idOld;
	}
	public int getIdOld() {
		return idOld;
	}
	/**
	 * Each Old setter is independent of its current counterpart; nothing copies the current value
	 * into the Old field, so callers must set both sides themselves.
	 */
	public void setNSchoolIdOld(int nSchoolIdOld){
		this.nSchoolIdOld = nSchoolIdOld;
	}
	public int getNSchoolIdOld(){
		return this.nSchoolIdOld;
	}
	public void setSClassCodeOld(String sClassCodeOld){
		this.sClassCodeOld = sClassCodeOld;
	}
	public String getSClassCodeOld(){
		return this.sClassCodeOld;
	}
	public void setSClassNameOld(String sClassNameOld){
		this.sClassNameOld = sClassNameOld;
	}
	public String getSClassNameOld(){
		return this.sClassNameOld;
	}
	/**
	 * An unset int reads 0, the normal-progress code in the field's note; nothing keeps the value
	 * within 0 to 3.
	 */
	public void setNLessonNoOld(int nLessonNoOld){
		this.nLessonNoOld = nLessonNoOld;
	}
	public int getNLessonNoOld(){
		return this.nLessonNoOld;
	}
	/**
	 * Stores the given list itself, not a copy, so on an unmanaged object later edits to that list
	 * show through getSTeachersOld. RealmList only accepts Realm model types, so STeachersOld must
	 * be one.
	 */
	public void setSTeachersOld(RealmList<STeachersOld> sTeachersOld){
		this.sTeachersOld = sTeachersOld;
	}
	public RealmList<STeachersOld> getSTeachersOld(){
		return this.sTeachersOld;
	}
	public void setSAddressOld(String sAddressOld){
		this.sAddressOld = sAddressOld;
	}
	public String getSAddressOld(){
		return this.sAddressOld;
	}
	public void setSCourseCodeOld(String sCourseCodeOld){
		this.sCourseCodeOld = sCourseCodeOld;
	}
	public String getSCourseCodeOld(){
		return this.sCourseCodeOld;
	}
	public void setDtDateOld(String dtDateOld){
		this.dtDateOld = dtDateOld;
	}
	public String getDtDateOld(){
		return this.dtDateOld;
	}
	public void setSectBeginOld(String SectBeginOld){
		this.SectBeginOld = SectBeginOld;
	}
	public String getSectBeginOld(){
		return this.SectBeginOld;
	}
	public void setSectEndOld(String SectEndOld){
		this.SectEndOld = SectEndOld;
	}
	public String getSectEndOld(){
		return this.SectEndOld;
	}
	public void setSOperateTypeOld(int sOperateTypeOld){
		this.sOperateTypeOld = sOperateTypeOld;
	}
	public int getSOperateTypeOld(){
		return this.sOperateTypeOld;
	}
	/**
	 * No primary-key annotation is present, so Realm does not enforce unique ids; two objects with
	 * the same id are stored as separate rows.
	 */
	public void setId(int id){
		this.id = id;
	}
	public int getId(){
		return this.id;
	}
	public void setNSchoolId(int nSchoolId){
		this.nSchoolId = nSchoolId;
	}
	public int getNSchoolId(){
		return this.nSchoolId;
	}
	public void setSClassCode(String sClassCode){
		this.sClassCode = sClassCode;
	}
	public String getSClassCode(){
		return this.sClassCode;
	}
	public void setSClassName(String sClassName){
		this.sClassName = sClassName;
	}
	public String getSClassName(){
		return this.sClassName;
	}
	public void setNLessonNo(int nLessonNo){
		this.nLessonNo = nLessonNo;
	}
	public int getNLessonNo(){
		return this.nLessonNo;
	}
	/**
	 * Same reference rule as setSTeachersOld; the current and old teacher lists are separate
	 * objects and are never merged here.
	 */
	public void setSTeachers(RealmList<STeachers> sTeachers){
		this.sTeachers = sTeachers;
	}
	public RealmList<STeachers> getSTeachers(){
		return this.sTeachers;
	}
	public void setSAddress(String sAddress){
		this.sAddress = sAddress;
	}
	public String getSAddress(){
		return this.sAddress;
	}
	public void setSCourseCode(String sCourseCode){
		this.sCourseCode = sCourseCode;
	}
	public String getSCourseCode(){
		return this.sCourseCode;
	}
	/**
	 * Dates and times are stored as text, so no parsing or ordering check happens; dtDate,
	 * SectBegin and SectEnd keep whatever format the caller supplies.
	 */
	public void setDtDate(String dtDate){
		this.dtDate = dtDate;
	}
	public String getDtDate(){
		return this.dtDate;
	}
	public void setSectBegin(String SectBegin){
		this.SectBegin = SectBegin;
	}
	public String getSectBegin(){
		return this.SectBegin;
	}
	public void setSectEnd(String SectEnd){
		this.SectEnd = SectEnd;
	}
	public String getSectEnd(){
		return this.SectEnd;
	}
	/**
	 * Unset, this reads 0, which is outside the two codes 1 and 2 in the field's note; nothing
	 * here rejects other values.
	 */
	public void setSOperateType(int sOperateType){
		this.sOperateType = sOperateType;
	}
	public int getSOperateType(){
		return this.sOperateType;
	}
}
