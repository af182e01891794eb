/*
 * Parsed response listing interest-payment options, each an id and name.
 */
package com.evnovik.bestwealth.product;

import java.util.List;

/**
 * 返息方式
 */
public class CPSX_fxfs {
    public List<Info> body;
    /**
     * 返息方式
     */
    public static class Info{
        public String id;
        public String withInterestName;
    }
}
