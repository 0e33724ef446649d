package com.velvovik.library.data;

/**
 * Key that matches members by user name or by member id; hashing uses only memberId.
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
		return memberId;
	}
}
