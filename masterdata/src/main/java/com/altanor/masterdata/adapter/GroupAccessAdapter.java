/*
 * Reads one module's access flags for a user, either their own row or their delegator's as seen
 * when acting for them. SELECT * rows map by column name onto the MaxGroupAccess setters.
 */
package com.altanor.masterdata.adapter;

import com.altanor.masterdata.entity.MaxGroupAccess;
import com.altanor.masterdata.entity.V_DelegatedGroupAccess;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

// A module's access flags; throws EmptyResultDataAccessException when the user has no row
@Repository
public class GroupAccessAdapter {
	@Autowired
	protected JdbcTemplate jdbcTemplate;

	public MaxGroupAccess getMaxGroupAccess(String moduleCode, String username) {
		// queryForObject also throws when more than one row matches, so the table must hold at
		// most one per module and user.
		return jdbcTemplate.queryForObject("SELECT * FROM MaxGroupAccess WHERE moduleCode = ? AND username = ?",
				new BeanPropertyRowMapper<>(MaxGroupAccess.class), moduleCode, username);
	}

	public V_DelegatedGroupAccess getDelegatedGroupAccess(String moduleCode, String username, String delegatedBy) {
		// The arguments run moduleCode, username, delegatedBy, the reverse of
		// AccessibleModuleAdapter's delegated query.
		return jdbcTemplate.queryForObject("SELECT * FROM V_DelegatedGroupAccess WHERE moduleCode = ? AND username = ? AND delegatedBy = ?",
				new BeanPropertyRowMapper<>(V_DelegatedGroupAccess.class), moduleCode, username, delegatedBy);
	}
}
