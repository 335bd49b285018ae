/*
 * One module code, as each FavoriteModule cookie entry holds.
 */
package com.altanor.masterdata.model;

public class FavoriteModule {
	private String moduleCode;

	public String getModuleCode() { return moduleCode; }
}
