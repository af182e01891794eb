/*
 * Parsed response carrying contract-term dictionary entries, each a key value and display name.
 */
package com.evnovik.bestwealth.product;

import java.util.List;

/**
 * 合同期限
 */
public class CPSX_cpqx {
    /**
     * 返回的对象
     */
    public List<Info> body;

    public static class Info{
    	public String itemValue;         //字典键值
        public String itemName;          //存储到字典中的值的名称
    }
}
