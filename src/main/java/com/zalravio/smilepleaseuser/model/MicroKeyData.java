/*
 * Holder for one entry with name, sequence, index and id strings, plus a checkEnable flag. It has
 * getters and setters only.
 */
package com.zalravio.smilepleaseuser.model;

public class MicroKeyData {

	private String mkName;
	private String mkSequnce;
	private String mkIndex;
	private String mkId;
    /**
     * checkEnable starts false, while the string fields start null until set.
     */
    private boolean checkEnable = false;

	public String getMkId() {
		return mkId;
	}

	public void setMkId(String mkId) {
		this.mkId = mkId;
	}

	public boolean isCheckEnable() {
		return checkEnable;
	}

	public void setCheckEnable(boolean checkEnable) {
		this.checkEnable = checkEnable;
	}

	public String getMkIndex() {
		return mkIndex;
	}

	public void setMkIndex(String mkIndex) {
		this.mkIndex = mkIndex;
	}

	public String getMkSequnce() {
		return mkSequnce;
	}

	public void setMkSequnce(String mkSequnce) {
		this.mkSequnce = mkSequnce;
	}

	public String getMkName() {
		return mkName;
	}

	public void setMkName(String mkName) {
		this.mkName = mkName;
	}
}
