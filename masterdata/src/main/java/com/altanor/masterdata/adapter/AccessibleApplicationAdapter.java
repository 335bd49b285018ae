package com.altanor.masterdata.adapter;

import org.springframework.stereotype.Repository;

// Autowired by RootBaseController, which calls none of its members
@Repository
public class AccessibleApplicationAdapter {
}
