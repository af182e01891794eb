/*
 * Holds one file URL string, readable through the public field or its getter.
 */
package com.evnovik.bestwealth.activity.login;

public class FileUrlBean {

	public String FileUrl;

	public String getFileUrl() {
		return FileUrl;
	}

	public void setFileUrl(String fileUrl) {
		FileUrl = fileUrl;
	}

}
