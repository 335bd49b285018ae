/*
 * Holds one application code, with a getter and no setter.
 */
package com.altanor.masterdata.entity;

public class AccessibleApplication {
	private String applicationCode;

	public String getApplicationCode() { return applicationCode; }
}
