/*
 * Subclass of SendHaveClassesBean that adds nothing.
 */
package cn.drasato.woxue.teacher.bean;

public class SendHaveClassesBeanImpl extends SendHaveClassesBean {
}
