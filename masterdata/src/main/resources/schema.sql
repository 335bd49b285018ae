CREATE TABLE UserGroup (username VARCHAR(50) NOT NULL, groupCode VARCHAR(50) NOT NULL);

CREATE TABLE GroupAccess (groupCode VARCHAR(50) NOT NULL, moduleCode VARCHAR(50) NOT NULL,
	print INT DEFAULT 0, edit INT DEFAULT 0, delete_ INT DEFAULT 0, review INT DEFAULT 0,
	approve INT DEFAULT 0, access_ INT DEFAULT 0, insert_ INT DEFAULT 0);

CREATE TABLE MenuAccessMvc (moduleCode VARCHAR(50) NOT NULL, action VARCHAR(50) NOT NULL, username VARCHAR(50) NOT NULL);

-- username may act for delegatedBy
CREATE TABLE Delegation (username VARCHAR(50) NOT NULL, delegatedBy VARCHAR(50) NOT NULL);

CREATE VIEW MaxGroupAccess AS
SELECT u.username, g.moduleCode, MAX(g.print) AS print, MAX(g.edit) AS edit, MAX(g.delete_) AS delete_,
	MAX(g.review) AS review, MAX(g.approve) AS approve, MAX(g.access_) AS access_, MAX(g.insert_) AS insert_
FROM UserGroup u JOIN GroupAccess g ON g.groupCode = u.groupCode
GROUP BY u.username, g.moduleCode;

CREATE VIEW V_DelegatedGroupAccess AS
SELECT d.username, d.delegatedBy, m.moduleCode, m.print, m.edit, m.delete_, m.review, m.approve, m.access_, m.insert_
FROM Delegation d JOIN MaxGroupAccess m ON m.username = d.delegatedBy;
