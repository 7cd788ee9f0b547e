/*
 * Wraps one boolean that the only constructor requires and that its setter may later change.
 */
package model;

import java.io.Serializable;

public class GongGaoEvent implements Serializable{
private static final long serialVersionUID=1L;
private boolean isAllRead;

	public GongGaoEvent(boolean isAllRead){
		this.isAllRead=isAllRead;
	}
	public boolean isAllRead() {
		return isAllRead;
	}

	public void setAllRead(boolean isAllRead) {
		this.isAllRead = isAllRead;
	}
}
