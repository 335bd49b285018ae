package com.altanor.masterdata.entity;

// A page action of a module granted to one user directly
public class MenuAccessMvc {
	private String moduleCode;
	private String action;
	private String username;

	public String getModuleCode() { return moduleCode; }
	public void setModuleCode(String moduleCode) { this.moduleCode = moduleCode; }
	public String getAction() { return action; }
	public void setAction(String action) { this.action = action; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
}
