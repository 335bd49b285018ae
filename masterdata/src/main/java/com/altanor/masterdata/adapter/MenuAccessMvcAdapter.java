package com.altanor.masterdata.adapter;

import com.altanor.masterdata.entity.MenuAccessMvc;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

// The page actions granted to a user directly
@Repository
public class MenuAccessMvcAdapter {
	@Autowired
	protected JdbcTemplate jdbcTemplate;

	// The grant of one action, or an empty MenuAccessMvc (null username) when there is none
	public MenuAccessMvc getPageMenuAccessMvc(String moduleCode, String action, String username) {
		List<MenuAccessMvc> list = jdbcTemplate.query("SELECT * FROM MenuAccessMvc WHERE moduleCode = ? AND action = ? AND username = ?",
				new BeanPropertyRowMapper<>(MenuAccessMvc.class), moduleCode, action, username);
		return list.isEmpty() ? new MenuAccessMvc() : list.get(0);
	}

	public List<MenuAccessMvc> getMenuAccessMvc(String moduleCode, String username) {
		return jdbcTemplate.query("SELECT * FROM MenuAccessMvc WHERE moduleCode = ? AND username = ? ORDER BY action",
				new BeanPropertyRowMapper<>(MenuAccessMvc.class), moduleCode, username);
	}
}
