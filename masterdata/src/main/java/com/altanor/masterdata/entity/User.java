/*
 * Only the username, as inside the UserLogin cookie's user object.
 */
package com.altanor.masterdata.entity;

public class User {
	private String username;

	public String getUsername() { return username; }
}
