package cn.drasato.woxue.teacher.widget;

/**
 * The profile row: the photo (a Base64 string of the picture, empty for the default one), the
 * name and the e-mail.
 */
public class ProfileRowDescriptor extends BaseRowDescriptor {

	public String photo;
	public String name;
	public String email;

	public ProfileRowDescriptor(String photo, String name, String email, RowActionEnum action) {
		super(action);
		this.photo = photo;
		this.name = name;
		this.email = email;
	}
}
