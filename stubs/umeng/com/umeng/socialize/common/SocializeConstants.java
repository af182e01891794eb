// Stand-in for the older Umeng share SDK API (com.umeng.socialize 4.x, used by the older version), which no package registry serves here: the app key setting.
package com.umeng.socialize.common;

public class SocializeConstants {
    public static String APPKEY;
}
