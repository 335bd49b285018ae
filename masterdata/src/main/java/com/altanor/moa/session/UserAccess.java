package com.altanor.moa.session;

import com.altanor.masterdata.entity.User;

// The signed-in user, as the login application stores it in the UserLogin cookie
public class UserAccess {
	private User user;
	// "#SELF#" when acting for nobody, else the username this user acts for
	private String delegatedBy;

	public User getUser() { return user; }
	public String getDelegatedBy() { return delegatedBy; }
}
