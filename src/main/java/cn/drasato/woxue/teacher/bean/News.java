package cn.drasato.woxue.teacher.bean;

/**
 * Empty Entity subtype, usable as the element type of a ListEntity.
 */
public class News extends Entity {

}
