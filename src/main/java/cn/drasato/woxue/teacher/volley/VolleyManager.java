/*
 * Declares a class with no fields or methods.
 */
package cn.drasato.woxue.teacher.volley;

public class VolleyManager {
}
