/*
 * Pair of a rule code and its value, both set only by the constructor.
 */
package com.belmevan.app.android.model.versionOld;

/**
 * 应用规则提示
 */
public class RulePromtModel {
	private String ruleCode;
	private String ruleValue;

	public RulePromtModel(String ruleCode, String ruleValue) {
		this.ruleCode = ruleCode;
		this.ruleValue = ruleValue;
	}
}
