/*
 * Serializable record for one module in a list, holding its name, alias, id, code, status and two
 * counts; the comment block gives sample values. Each field starts non-null, strings as empty and
 * ints as 0, and the getters and setters pass values through without checks.
 */
package cn.drasato.woxue.teacher.bean.material;

import java.io.Serializable;

public class ModuleListEntity implements Serializable{

    /**
     * moduleName : cn xn
     * moduleAlias : cn xn
     * moduleID : 8f5c784868
     * moduleCode : VOC2
     * moduleStatus : 1
     * resourceCount : 20
     * finishCount : 1
     */

    private String moduleName = "";
    private String moduleAlias = "";
    private String moduleID = "";
    private String moduleCode = "";
    private int moduleStatus = 0;
    /**
     * resourceCount and finishCount are stored independently and nothing keeps finishCount at or
     * below resourceCount, so a progress figure such as the sample's 1 of 20 relies on the values
     * as supplied.
     */
    private int resourceCount = 0;
    private int finishCount = 0;

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleAlias(String moduleAlias) {
        this.moduleAlias = moduleAlias;
    }

    public String getModuleAlias() {
        return moduleAlias;
    }

    public void setModuleID(String moduleID) {
        this.moduleID = moduleID;
    }

    public String getModuleID() {
        return moduleID;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleStatus(int moduleStatus) {
        this.moduleStatus = moduleStatus;
    }

    public int getModuleStatus() {
        return moduleStatus;
    }

    public void setResourceCount(int resourceCount) {
        this.resourceCount = resourceCount;
    }

    public int getResourceCount() {
        return resourceCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public int getFinishCount() {
        return finishCount;
    }

}
