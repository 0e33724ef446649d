package cn.drasato.woxue.teacher.widget;

/**
 * What a row of a ContainerView stands for; the row's listener is told which one was clicked.
 */
public enum RowActionEnum {
	// 我的页面
	MY, COURSE_COUNT, COURSE_LIST, MY_COURSE, CLASS_RANKING, CARD_SERVICE, APPSTORE, FEED_BACK, SETTINGS,
	// 教师卡服务页面
	TEACHER, CLASS, CARD
}
