/*
 * Reports a real-name status as verified only when it equals exactly "1".
 */
package com.evnovik.bestwealth.mine;

import com.evnovik.bestwealth.util.StringUtil;

public class ClientHelper {
    public static boolean isRealName(String realNameStatus){
        return !StringUtil.isEmpty(realNameStatus) && "1".equals(realNameStatus);
    }
}
