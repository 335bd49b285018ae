/*
 * Plain bean that BeanPropertyRowMapper fills through its setters, one int field for each flag
 * column.
 */
package com.altanor.masterdata.entity;

// A user's access flags (0/1) to one module, the highest over all the user's groups
public class MaxGroupAccess {
	/**
	 * Names end in an underscore where the column does, as access_ in the queries, so the mapper
	 * matches them; an unset flag stays 0.
	 */
	private int print, edit, delete_, review, approve, access_, insert_;

	public int getPrint() { return print; }
	public void setPrint(int print) { this.print = print; }
	public int getEdit() { return edit; }
	public void setEdit(int edit) { this.edit = edit; }
	public int getDelete_() { return delete_; }
	public void setDelete_(int delete_) { this.delete_ = delete_; }
	public int getReview() { return review; }
	public void setReview(int review) { this.review = review; }
	public int getApprove() { return approve; }
	public void setApprove(int approve) { this.approve = approve; }
	public int getAccess_() { return access_; }
	public void setAccess_(int access_) { this.access_ = access_; }
	public int getInsert_() { return insert_; }
	public void setInsert_(int insert_) { this.insert_ = insert_; }
}
