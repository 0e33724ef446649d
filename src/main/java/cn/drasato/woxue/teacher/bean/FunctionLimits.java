package cn.drasato.woxue.teacher.bean;

/**
 * An entry of the teacher profile's functionLimits list (JSON objects). The app reads none of
 * their fields.
 */
public class FunctionLimits {
}
