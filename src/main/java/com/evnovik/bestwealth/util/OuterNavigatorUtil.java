/*
 * Opens the screen described by a JSON payload parsed into CustomBean, chosen by its type: 1
 * product detail, 2 strategy or viewpoint detail, 3 roadshow detail, 4 a web page in
 * UbAndFaqActivity. Types 1 and 3 go to login first when UserEntity.needToLogin() holds, passing
 * request code 901 or 902 and the raw JSON. A non-empty batchNo is reported through
 * CollectInfoToServerRequest with "1" on entry, and again with "2" before types 2, 3 and 4 start
 * their activity.
 */
package com.evnovik.bestwealth.util;

import android.content.Intent;

import com.evnovik.bestwealth.Navigator;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.constant.ServerType;
import com.evnovik.bestwealth.mine.UbAndFaqActivity;
import com.evnovik.bestwealth.model.CustomBean;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.strategy.RoadshowDetailActivity;
import com.evnovik.bestwealth.strategy.StrategyDetailActivity;
import com.evnovik.bestwealth.ui.BaseActivity;
import com.evnovik.bestwealth.util.request.CollectInfoToServerRequest;

public class OuterNavigatorUtil {
	
	public static void navigator(BaseActivity context, String outJson, String login){
		CustomBean customBean = GsonUtil.fromJson(outJson, CustomBean.class);
		if (context != null){
			if (!StringUtil.isEmpty(customBean.getBatchNo())){
				CollectInfoToServerRequest.Request(context, customBean.getBatchNo(),"1");
			}
		}

		Intent intent = new Intent();
		// A type outside 1 to 4 does nothing after the "1" report.
		int type = customBean.getType();
		if (type == 1){
			if (UserEntity.needToLogin()){
				if (context != null){
					Navigator.getInstance().navigateLogin(context, 901, outJson);
				}
			}else {
				// Long.valueOf throws NumberFormatException unless the three IDs are numeric
				// strings; the login argument is used only on this path.
				Navigator.getInstance().navigateProductDetail(context, Long.valueOf(customBean.getProductClassIfyID()), Long.valueOf(customBean.getProductID()), Long.valueOf(customBean.getProviderID()), null, customBean.getBatchNo(), login);
			}
		}else if (type == 2){
			String id = customBean.getInformationID();
			String informationType = customBean.getInformationType();
			// Any other informationType leaves the bare Intent created above, which still opens
			// StrategyDetailActivity without extras.
			if ("22".equals(informationType)){//投资策略
				intent = Navigator.getInstance().navigateStrategyDetailForPush(context, context.getString(R.string.best_strategy), Long.valueOf(id), ServerType.STRATEGY, customBean.getBatchNo());
			}else if ("23".equals(informationType)){//投资观点
				intent = Navigator.getInstance().navigateStrategyDetailForPush(context, context.getString(R.string.best_viewpoint), Long.valueOf(id), ServerType.VIEWPOINT, customBean.getBatchNo());
			}
			if (context != null){
				if (!StringUtil.isEmpty(customBean.getBatchNo())){
					CollectInfoToServerRequest.Request(context, customBean.getBatchNo(),"2");
				}
				// setClass fixes the target component on whatever Intent the navigator returned.
				intent.setClass(context, StrategyDetailActivity.class);
				context.startActivity(intent);
			}
			
		}else if (type == 3){
			String roadId = customBean.getRoadShowID();
			if (UserEntity.needToLogin()){
				if (context != null){
					Navigator.getInstance().navigateLogin(context, 902, outJson);
				}
			}else {
				intent = Navigator.getInstance().navigateRoadshowDetailForPush(context, Long.valueOf(roadId), customBean.getBatchNo());
				if (context != null){
					if (!StringUtil.isEmpty(customBean.getBatchNo())){
						CollectInfoToServerRequest.Request(context, customBean.getBatchNo(),"2");
					}
					intent.setClass(context, RoadshowDetailActivity.class);
					context.startActivity(intent);
				}
			}
			
		}else if (type == 4){
			String url = customBean.getUrl();
			// This branch builds a fresh Intent, so the one created above goes unused here.
			Intent it = new Intent();
			it.putExtra("which", UbAndFaqActivity.OTHERWISE);
			// The URL travels under the "title" key, with which = OTHERWISE.
			it.putExtra("title", url);
			it.putExtra("batchNo", customBean.getBatchNo());
			if (context != null){
				if (!StringUtil.isEmpty(customBean.getBatchNo())){
					CollectInfoToServerRequest.Request(context, customBean.getBatchNo(),"2");
				}
				it.setClass(context, UbAndFaqActivity.class);
				context.startActivity(it);
			}
			
		}
	}

}
