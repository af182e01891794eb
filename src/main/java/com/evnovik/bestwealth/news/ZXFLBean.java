/*
 * Holds a parsed response listing news column types: body wraps a list of headers, each with a
 * code, title and type.
 */
package com.evnovik.bestwealth.news;

import java.util.List;

public class ZXFLBean {
    /**
     * 返回的对象
     */
    public Info body;
    /**
     * 资讯栏目类
     */
    public static class Info{
        public List<informationHeaderList> informationHeaderList;
        /**
         * 资讯类型
         */
        public static class informationHeaderList{
            public String code;// 类型代码
            public String title;// 类型标题
            public String type;// 类型类别
        }
    }
}
