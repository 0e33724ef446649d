/*
 * Groups a named bucket's images with a separate count field.
 */
package cn.drasato.woxue.teacher.bean;

import java.util.List;

public class ImageBucketBean {
	/**
	 * Set independently of imageList, so it need not equal the list's size.
	 */
	public int count = 0;
	public String bucketName;
	public List<ImageBean> imageList;
}
