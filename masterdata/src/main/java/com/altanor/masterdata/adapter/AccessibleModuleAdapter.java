/*
 * Lists the module codes a user may open, mapped into AccessibleModule by BeanPropertyRowMapper
 * through setModuleCode. One query reads the user's own MaxGroupAccess rows; the other reads
 * V_DelegatedGroupAccess for the user acting for a delegator. No rows give an empty list.
 */
package com.altanor.masterdata.adapter;

import com.altanor.masterdata.entity.AccessibleModule;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

// The modules a user may open: access_ = 1 in their own or their delegator's group access
@Repository
public class AccessibleModuleAdapter {
	@Autowired
	protected JdbcTemplate jdbcTemplate;

	public List<AccessibleModule> accessibleModule(String username) {
		// ORDER BY fixes the order, e.g. Demo before Report as the tests expect.
		return jdbcTemplate.query("SELECT moduleCode FROM MaxGroupAccess WHERE username = ? AND access_ = 1 ORDER BY moduleCode",
				new BeanPropertyRowMapper<>(AccessibleModule.class), username);
	}

	/**
	 * The delegator comes first here, unlike in GroupAccessAdapter's delegated query.
	 */
	public List<AccessibleModule> getAccessibleModuleDelegation(String delegatedBy, String username) {
		return jdbcTemplate.query("SELECT moduleCode FROM V_DelegatedGroupAccess WHERE delegatedBy = ? AND username = ? AND access_ = 1 ORDER BY moduleCode",
				new BeanPropertyRowMapper<>(AccessibleModule.class), delegatedBy, username);
	}
}
