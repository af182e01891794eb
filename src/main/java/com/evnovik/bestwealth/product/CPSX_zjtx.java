/*
 * Parsed response body holding a list of id and name pairs.
 */
package com.evnovik.bestwealth.product;

import java.util.List;

public class CPSX_zjtx {
    public List<Info> body;

    public static class Info{
        public String id;
        public String name;
    }

}
