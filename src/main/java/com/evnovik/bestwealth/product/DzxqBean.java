/*
 * Holds one custom request record as plain strings, so the whole record can be passed between
 * activities as a Serializable intent extra. Every field is public and also has a matching getter
 * and setter, and DzxqActivity reads the fields directly. Several values come as a pair of a code
 * field and a display-name field, and DzxqActivity shows only the name fields.
 */
package com.evnovik.bestwealth.product;

import java.io.Serializable;

public class DzxqBean implements Serializable{
	/**
	 * An explicit serialVersionUID keeps the serialized form's id fixed instead of one computed
	 * from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * DzxqActivity renders this with a percent sign appended, so it is expected without one.
	 */
	public String profitRatio;// 投资收益
	/**
	 * The only value DzxqActivity forwards to EditdzActivity, under the extra "id".
	 */
	public String id;// 定制记录ID
	public String status;// 处理状态
	public String advice;// 处理建议
	/**
	 * Code and name pairs follow; DzxqActivity does not read the code fields and shows the
	 * matching names instead.
	 */
	public String classIfyID;// 产品分类ID
	public String classIfyName;// 产品分类名称
	public String profitPreference;// 投资收益偏好ID
	public String profitPreferenceName;// 投资收益偏好
	public String capitalInvestment;// 资金投向
	public String capitalInvestmentName;// 资金投向中文
	public String expires;// 产品期限
	public String expiresName;// 产品期限中文
	/**
	 * Kept as text like the other numbers here, so it is shown exactly as received, with no
	 * parsing or formatting.
	 */
	public String amount;// 投资金额
	public String payableTime;// 预计投资时间
	public String remarks;// 备注
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAdvice() {
		return advice;
	}
	public void setAdvice(String advice) {
		this.advice = advice;
	}
	public String getProfitRatio() {
		return profitRatio;
	}
	public void setProfitRatio(String profitRatio) {
		this.profitRatio = profitRatio;
	}
	public String getProfitPreferenceName() {
		return profitPreferenceName;
	}
	public void setProfitPreferenceName(String profitPreferenceName) {
		this.profitPreferenceName = profitPreferenceName;
	}
	public String getCapitalInvestmentName() {
		return capitalInvestmentName;
	}
	public void setCapitalInvestmentName(String capitalInvestmentName) {
		this.capitalInvestmentName = capitalInvestmentName;
	}
	public String getExpiresName() {
		return expiresName;
	}
	public void setExpiresName(String expiresName) {
		this.expiresName = expiresName;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getClassIfyID() {
		return classIfyID;
	}
	public void setClassIfyID(String classIfyID) {
		this.classIfyID = classIfyID;
	}
	public String getClassIfyName() {
		return classIfyName;
	}
	public void setClassIfyName(String classIfyName) {
		this.classIfyName = classIfyName;
	}
	public String getProfitPreference() {
		return profitPreference;
	}
	public void setProfitPreference(String profitPreference) {
		this.profitPreference = profitPreference;
	}
	public String getCapitalInvestment() {
		return capitalInvestment;
	}
	public void setCapitalInvestment(String capitalInvestment) {
		this.capitalInvestment = capitalInvestment;
	}
	public String getExpires() {
		return expires;
	}
	public void setExpires(String expires) {
		this.expires = expires;
	}
	public String getPayableTime() {
		return payableTime;
	}
	public void setPayableTime(String payableTime) {
		this.payableTime = payableTime;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

}
