/*
 * Wraps an xUtils HttpUtils client for POST uploads and file downloads. updateFile stores the
 * caller's listener in a field, can show a progress dialog, and sends the request. The shared
 * mRequestCallBack then dismisses the dialog and passes either the response body or a fixed error
 * message to that listener. Listener and dialog are instance fields, so a second updateFile call
 * before the first finishes sends the first result to the second listener.
 */
package com.evnovik.bestwealth.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evnovik.bestwealth.inteface.ReponseListener;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.net.HttpURLConnection;

public class HttpUtilsHelper {
    private Context mContext;
    private HttpUtils http;
    private ReponseListener mReponseListener;

    public HttpUtilsHelper(Context context) {
        mContext = context;
        // Requests through this client use a 20000 ms (20 s) timeout.
        http = new HttpUtils(20000);
    }


    /**
     * Declared before mDialog, but it only runs after a request completes, and by then the field
     * has been initialized.
     */
    private RequestCallBack<String> mRequestCallBack = new RequestCallBack<String>() {
        @Override
        public void onFailure(HttpException error,
                              String msg) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            String err = "";
            // Each exception code selects one fixed user-facing message. Codes 404, 0, 408 and 405
            // each have their own message and any other code gets a generic one; the raw
            // HttpException is passed along unchanged.
            if (error.getExceptionCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                err = "\u8bf7\u6c42\u6570\u636e\u98de\u8d70\u5566\uff01";
            } else if (error.getExceptionCode() == 0) {
                err = "\u4e16\u754c\u4e0a\u6700\u9065\u8fdc\u7684\u8ddd\u79bb\u5c31\u662f\u6ca1\u6709\u7f51\uff01";
            } else if (error.getExceptionCode() == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                err = "\u7f51\u7edc\u8bf7\u6c42\u8d85\u65f6";
            } else if (error.getExceptionCode() == 405) {
                err = "\u6570\u636e\u89e3\u6790\u5931\u8d25\uff01";
            } else {
                err = "\u8bf7\u6c42\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u5c1d\u8bd5\uff01";
            }
            if (mReponseListener != null) {
                mReponseListener.onFailResponse(error, err);
            }

        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            String data = responseInfo.result;
            if (data != null) {
                if (mReponseListener != null) {
                    mReponseListener.onSuccessResponse(data);
                }
            } else {
                // A null result is reported as a failure with a null HttpException, so
                // onFailResponse implementations must accept a null error.
                if (mReponseListener != null) {
                    mReponseListener.onFailResponse(null, "\u6570\u636e\u8fd4\u56de\u9519\u8bef\uff01");
                }
            }
        }
    };
    private ProgressDialog mDialog = null;

    /**
     * 更新文件，图片、音乐、视频等
     * @param params
     * @param url
     * @param isShowDialog
     * @param mUpdateFileListener
     */
    public void updateFile(RequestParams params, String url, boolean isShowDialog, final ReponseListener mUpdateFileListener) {
        mReponseListener = mUpdateFileListener;
        if (isShowDialog) {
            // If showing the dialog throws, the exception is swallowed and the upload is still
            // sent.
            try {
                mDialog = ProgressDialog.show(mContext, "\u63d0\u793a", "\u6b63\u5728\u4e0a\u4f20\u4e2d...");
            } catch (Exception e) {
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        }
        http.send(HttpRequest.HttpMethod.POST,
                url,
                params, mRequestCallBack);

    }

    /**
     * 下载文件
     * @param url
     * @param downloadPath
     * @param downloadListener
     * @return
     */
    public HttpHandler downloadFile(String url, String downloadPath, RequestCallBack<File> downloadListener) {
        // Returns null without starting anything when no network is connected, so callers must
        // null-check the returned HttpHandler.
        if (!IsNetAvailabe(mContext)) {
            SimpleToast.showTipsShort(mContext, "\u4e16\u754c\u4e0a\u6700\u8fdc\u7684\u8ddd\u79bb\u5c31\u662f\u6ca1\u6709\u7f51\uff01");
            return null;
        }
        return http.download(url, downloadPath, true, true, downloadListener);

    }

    /**
     * 检查网络是否可用
     *
     * @param context
     * @return
     */
    public boolean IsNetAvailabe(Context context) {
        boolean available = false;
        ConnectivityManager connectManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectManager != null) {
            // Becomes true as soon as any network reports CONNECTED; if the ConnectivityManager or
            // its list is null, the result stays false.
            NetworkInfo[] info = connectManager.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo network : info) {
                    if (network.getState() == NetworkInfo.State.CONNECTED) {
                        available = true;
                        break;
                    }
                }
            }
        }
        return available;
    }
}
