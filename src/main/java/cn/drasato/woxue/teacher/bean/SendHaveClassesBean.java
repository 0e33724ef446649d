/*
 * Per-class summary for sending to classes that have lessons: school, class name and code, an
 * address, sprint time, flags and homework counters. Numeric fields are ints defaulting to 0 and
 * Strings default to null, so a field the source left unset reads back as 0 or null.
 * SendHaveClassesBeanImpl extends it without adding members.
 */
package cn.drasato.woxue.teacher.bean;

import java.io.Serializable;

public  class SendHaveClassesBean implements Serializable {

        /**
         * An int here, unlike the String school ids in the other beans, so values must be
         * converted when crossing between them.
         */
        private int schoolId;
        private String className;
        private String classCode;
        private String printAddress;
        private String classSprintTime;
        /**
         * Kept as int values, not boolean; nothing here restricts them to 0 or 1.
         */
        private int registered;
        private int isResideClass;
        private int receiveHomeworkCnt;
        /**
         * Stored separately from receiveHomeworkCnt; changing one does not update the other.
         */
        private String receiveHomeworkCntMsg;
        private int viewedCnt;
        private int submitHomeworkCnt;
        private int specificStuCnt;

    /**
     * Independent of the homework counters; no method derives one from another or checks that a
     * count stays at or below studentCount.
     */
    private int studentCount;
    public void setSchoolId(int schoolId) {
            this.schoolId = schoolId;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setClassCode(String classCode) {
            this.classCode = classCode;
        }

        public void setPrintAddress(String printAddress) {
            this.printAddress = printAddress;
        }

        public void setClassSprintTime(String classSprintTime) {
            this.classSprintTime = classSprintTime;
        }

        public void setRegistered(int registered) {
            this.registered = registered;
        }

        public void setIsResideClass(int isResideClass) {
            this.isResideClass = isResideClass;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public String getClassName() {
            return className;
        }

        public String getClassCode() {
            return classCode;
        }

        public String getPrintAddress() {
            return printAddress;
        }

        public String getClassSprintTime() {
            return classSprintTime;
        }

        public int getRegistered() {
            return registered;
        }

        public int getIsResideClass() {
            return isResideClass;
        }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public int getViewedCnt() {
            return viewedCnt;
        }

        public void setViewedCnt(int viewedCnt) {
            this.viewedCnt = viewedCnt;
        }

        public int getSubmitHomeworkCnt() {
            return submitHomeworkCnt;
        }

        public void setSubmitHomeworkCnt(int submitHomeworkCnt) {
            this.submitHomeworkCnt = submitHomeworkCnt;
        }

    public int getReceiveHomeworkCnt() {
        return receiveHomeworkCnt;
    }

    public void setReceiveHomeworkCnt(int receiveHomeworkCnt) {
        this.receiveHomeworkCnt = receiveHomeworkCnt;
    }

    public String getReceiveHomeworkCntMsg() {
        return receiveHomeworkCntMsg;
    }

    public void setReceiveHomeworkCntMsg(String receiveHomeworkCntMsg) {
        this.receiveHomeworkCntMsg = receiveHomeworkCntMsg;
    }

    public int getSpecificStuCnt() {
        return specificStuCnt;
    }

    public void setSpecificStuCnt(int specificStuCnt) {
        this.specificStuCnt = specificStuCnt;
    }
}
