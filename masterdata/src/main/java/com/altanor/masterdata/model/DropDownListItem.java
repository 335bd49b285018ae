/*
 * A value and display text pair, as in delegateList entries.
 */
package com.altanor.masterdata.model;

public class DropDownListItem {
	private String value;
	private String text;

	public String getValue() { return value; }
	public String getText() { return text; }
}
