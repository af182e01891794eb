// Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves here: the handle HttpUtils returns for a started request.
package com.lidroid.xutils.http;

public class HttpHandler<T> {
}
