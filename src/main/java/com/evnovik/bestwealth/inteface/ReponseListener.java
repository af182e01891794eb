package com.evnovik.bestwealth.inteface;

import com.lidroid.xutils.exception.HttpException;

/**
 * Result of an xUtils upload (HttpUtilsHelper.updateFile). onSuccessResponse gets the raw reply
 * text; onFailResponse gets the exception, which is null when the reply itself was unusable, and a
 * message to show.
 */
public interface ReponseListener {

    void onSuccessResponse(String response);

    void onFailResponse(HttpException exception, String message);
}
