/*
 * Each instance holds a public, initially empty list of other SuperClass instances.
 */
package com.evnovik.bestwealth.product;

import java.util.ArrayList;

public class SuperClass {
    public ArrayList<SuperClass> list = new ArrayList<>();
}
