-- ana: clerk and reviewer, with one page granted directly; ben: no group, may act for ana
INSERT INTO UserGroup (username, groupCode) VALUES ('ana', 'CLERK'), ('ana', 'REVIEWER');

INSERT INTO GroupAccess (groupCode, moduleCode, print, access_, insert_) VALUES ('CLERK', 'Demo', 1, 1, 1), ('CLERK', 'Report', 0, 1, 0);
INSERT INTO GroupAccess (groupCode, moduleCode, review) VALUES ('REVIEWER', 'Demo', 1);

INSERT INTO MenuAccessMvc (moduleCode, action, username) VALUES ('Demo', 'Export', 'ana');

INSERT INTO Delegation (username, delegatedBy) VALUES ('ben', 'ana');
