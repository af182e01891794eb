// Stand-in for the older Umeng share SDK API (com.umeng.socialize 4.x, used by the older version), which no package registry serves here: what is shared to QQ.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
