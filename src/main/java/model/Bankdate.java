/*
 * Serializable holder for a list of QuadValueBean plus a count string. The count is read and
 * written only through getVersion and setVersion.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

public class Bankdate implements Serializable{
	
	private static final long serialVersionUID = 5716670409175939730L;
	private String count;
	/**
	 * The list reference is stored as given, so changes made through either reference are seen by
	 * both.
	 */
	private ArrayList<QuadValueBean> list;
	public ArrayList<QuadValueBean> getList() {
		return list;
	}
	public void setList(ArrayList<QuadValueBean> list) {
		this.list = list;
	}
	public String getVersion() {
		return count;
	}
	public void setVersion(String count) {
		this.count = count;
	}
}
