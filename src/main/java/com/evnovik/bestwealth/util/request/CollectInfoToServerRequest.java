/*
 * Reports a message batch to the server's "/update_sd" endpoint, either as a page-open event
 * carrying a member ID or as a read mark. It builds parallel name/value arrays and hands them to
 * GeneralRequest.
 */
package com.evnovik.bestwealth.util.request;

import android.content.Context;

import com.evnovik.bestwealth.model.BaseModel;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.util.MyProjectApi;

public class CollectInfoToServerRequest {

	public static final String OPEN_PAGE="2";
	public static final String READED="1";
	/*
	 * 上传已读消息给服务器
	 */
	public static void Request(Context mContext ,String batchNo,String type){
		String[] param;
		String[] value;
		if(OPEN_PAGE.equals(type)){//打开页面
			param = new String[]{"batchNo","type","memberID"};
			if(UserEntity.getEntity()!=null){
				value = new String[]{batchNo,type,UserEntity.getEntity().getId()};	
			}else{
				// With no logged-in user, the member ID is still sent, as an empty string.
				value = new String[]{batchNo,type,""};
			}
		}else{//已读消息
			param = new String[]{"batchNo","type"};
			value = new String[]{batchNo,type};
		}
		MyProjectApi myProjectApi = MyProjectApi.getInstance(mContext);
		MyProjectApi.PostEntity entity = myProjectApi.getPostEntity("/update_sd",param, value,true);
		GeneralRequest<BaseModel> mGeneralRequest = new GeneralRequest<BaseModel>(mContext);
		// Because the listener is null, neither the parsed reply nor any error reaches the caller.
		mGeneralRequest.setGeneralRequest(entity, BaseModel.class, null);
	}
}
