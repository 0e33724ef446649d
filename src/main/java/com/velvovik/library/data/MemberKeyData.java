package com.velvovik.library.data;

/**
 * Key that matches members by user name or by member id; all keys share one hash code.
 */
public class MemberKeyData{
	private int memberId;
	private String userName;

	public MemberKeyData(int memberId, String userName) {
		this.memberId = memberId;
		this.userName = userName;
	}

	@Override
	public boolean equals(Object o) {
		// Equal when both user names are equal (or both null), or when member ids are equal.
		return this == o ||
				o instanceof MemberKeyData && ((userName != null ? userName.equals(((MemberKeyData) o).userName) : ((MemberKeyData) o).userName == null) ||
						memberId == ((MemberKeyData) o).memberId);
	}

	@Override
	public int hashCode() {
		// Keys can be equal by user name or by member id, so no field can feed the hash.
		return 0;
	}
}
