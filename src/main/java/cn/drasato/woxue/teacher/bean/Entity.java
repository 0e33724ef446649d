/*
 * Empty marker base type that bounds the element type of ListEntity.
 */
package cn.drasato.woxue.teacher.bean;

public class Entity {

}
