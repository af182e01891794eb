/*
 * Serializable holder of seven string fields describing one order row, each read and written
 * through a plain getter and setter. It carries no logic and checks no values.
 */
package com.evnovik.bestwealth.mine;

import java.io.Serializable;

public class DdBean implements Serializable{
	
	/**
	 * Kept fixed so that a serialized instance still reads back after fields are added, as long as
	 * this value stays the same.
	 */
	private static final long serialVersionUID = 1L;
	
    private String ddnum;
    private String ztstate;
    private String ddstate;
    private String ddname;
    private String uname;
    private String ddtotal;
    private String dddate;
	
	public String getDdtotal() {
		return ddtotal;
	}
	public void setDdtotal(String ddtotal) {
		this.ddtotal = ddtotal;
	}
	public String getDdnum() {
		return ddnum;
	}
	public void setDdnum(String ddnum) {
		this.ddnum = ddnum;
	}
	public String getZtstate() {
		return ztstate;
	}
	public void setZtstate(String ztstate) {
		this.ztstate = ztstate;
	}
	public String getDdstate() {
		return ddstate;
	}
	public void setDdstate(String ddstate) {
		this.ddstate = ddstate;
	}
	public String getDdname() {
		return ddname;
	}
	public void setDdname(String ddname) {
		this.ddname = ddname;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getDddate() {
		return dddate;
	}
	public void setDddate(String dddate) {
		this.dddate = dddate;
	}
	
}
