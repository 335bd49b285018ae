/*
 * One module code, the only column the module queries select.
 */
package com.altanor.masterdata.entity;

public class AccessibleModule {
	private String moduleCode;

	public String getModuleCode() { return moduleCode; }
	public void setModuleCode(String moduleCode) { this.moduleCode = moduleCode; }
}
