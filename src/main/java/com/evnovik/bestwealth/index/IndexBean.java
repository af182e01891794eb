/*
 * Gson model of a response whose body lists items with a picture, name, type and url.
 */
package com.evnovik.bestwealth.index;

import java.util.List;

public class IndexBean {

    public List<Info> body;

    public static class Info{
        public String picture;
        public String name;
        public String type;
        public String url;
    }

}
