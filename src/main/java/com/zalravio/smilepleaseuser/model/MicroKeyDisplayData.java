/*
 * Holds the same name, sequence and index strings as MicroKeyData but no id, plus an isCheck flag.
 * It has getters and setters only.
 */
package com.zalravio.smilepleaseuser.model;

public class MicroKeyDisplayData {

	/**
	 * isCheck defaults to false. Its accessors are named isCheck and setCheck.
	 */
	private boolean isCheck ;
	private String mkSequnce;
	private String mkName;
	private String mkIndex;

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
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
