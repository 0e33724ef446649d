/*
 * Holds a teacher profile: school, codes, name, region, gender, courses, grades, intro, email,
 * logo and signature URLs, plus lists of function limits and identities. Each field is reached
 * only through its getter and setter, with no validation or defaults, so every field is null until
 * set. TeacherIdentity pairs a numeric school id with a teacher code, while the outer class keeps
 * schoolId as a String.
 */
package cn.drasato.woxue.teacher.bean;

import java.util.List;

public class TeacherInfoBean {

    /**
     * Kept as a String here but as an int in TeacherIdentity, so comparing the two needs a
     * conversion.
     */
    private String schoolId;

    private String teacherCode;

    private String teacherName ;

    private String userId ;

    /**
     * The setter stores the given list reference as is, so later changes to that list show through
     * the getter.
     */
    private List<FunctionLimits> functionLimits;

    private String cardCode;

    private String region;
    
    private String gender ;

    /**
     * courses and course are two independent fields with their own accessors; setting one leaves
     * the other unchanged.
     */
    private String courses ;

    private String course ;

    private String grades ;

    private String intro ;

    private String email ;

    private String teacherLogourl ;

    /**
     * Holds TeacherIdentity entries; its setter stores the given reference in the same way as
     * functionLimits.
     */
    private List<TeacherIdentity> teacherIdentitys;

    private String signUrl ;//电子签名

    public String getSignUrl() {
        return signUrl;
    }

    public void setSignUrl(String signUrl) {
        this.signUrl = signUrl;
    }


    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }



    public void setUserId(String userId){
        this.userId = userId;
    }
    public String getUserId(){
        return this.userId;
    }

    public void setRegion(String region){
        this.region = region;
    }
    public String getRegion(){
        return this.region;
    }

    public void setSchoolId(String schoolId){
        this.schoolId = schoolId;
    }
    public String getSchoolId(){
        return this.schoolId;
    }

    public void setTeacherCode(String teacherCode){
        this.teacherCode = teacherCode;
    }
    public String getTeacherCode(){
        return this.teacherCode;
    }

    public void setTeacherIdentitys(List<TeacherIdentity> teacherIdentitys){
        this.teacherIdentitys = teacherIdentitys;
    }
    public List<TeacherIdentity> getTeacherIdentitys(){
        return this.teacherIdentitys;
    }

    public void setTeacherName(String teacherName){
        this.teacherName = teacherName;
    }
    public String getTeacherName(){
        return this.teacherName;
    }

    public void setGender(String gender){
        this.gender = gender;
    }
    public String getGender(){
        return this.gender;
    }

    public void setCourses(String courses){
        this.courses = courses;
    }
    public String getCourses(){
        return this.courses;
    }

    public void setCourse(String course){
        this.course = course;
    }
    public String getCourse(){
        return this.course;
    }

    public void setGrades(String grades){
        this.grades = grades;
    }
    public String getGrades(){
        return this.grades;
    }

    public void setIntro(String intro){
        this.intro = intro;
    }
    public String getIntro(){
        return this.intro;
    }

    public void setEmail(String email){
        this.email = email;
    }
    public String getEmail(){
        return this.email;
    }

    public void setTeacherLogourl(String teacherLogourl){
        this.teacherLogourl = teacherLogourl;
    }
    public String getTeacherLogourl(){
        return this.teacherLogourl;
    }

    /**
     * A non-static inner class, so creating one with new needs an enclosing TeacherInfoBean
     * instance. With no access modifier, the type can be named only within this package.
     */
    class TeacherIdentity{

        /**
         * An int, so an unset value reads as 0 rather than null.
         */
        private int schoolId;

        private String teacherCode;

        public void setSchoolId(int schoolId){
            this.schoolId = schoolId;
        }
        public int getSchoolId(){
            return this.schoolId;
        }

        public void setTeacherCode(String teacherCode){
            this.teacherCode = teacherCode;
        }
        public String getTeacherCode(){
            return this.teacherCode;
        }

    }

    public List<FunctionLimits> getFunctionLimits() {
        return functionLimits;
    }

    public void setFunctionLimits(List<FunctionLimits> functionLimits) {
        this.functionLimits = functionLimits;
    }
}
