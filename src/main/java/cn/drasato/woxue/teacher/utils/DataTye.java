/*
 * Lists three media kinds: VIDEO, IMG and MUSIC.
 */
package cn.drasato.woxue.teacher.utils;

public enum DataTye {
    VIDEO, IMG, MUSIC;
}
