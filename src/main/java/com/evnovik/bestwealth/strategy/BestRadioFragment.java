/*
 * Loads the radio list in pages of 20, relying on SimpleListFragment's hooks: the base class calls
 * getDataSet, which uses getSimpleEntity and getSimpleTag. The response and error listeners return
 * either the data or a failure to the base class, together with the RequestStatus that started the
 * load. As the adapter's Callback, the fragment handles item, share and collect clicks, and each
 * of them asks the user to log in first when needed. Collecting and uncollecting send separate
 * requests, and the model's favorite flag changes only when the server returns flag 1.
 */
package com.evnovik.bestwealth.strategy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.constant.RequestStatus;
import com.evnovik.bestwealth.model.BasicModel;
import com.evnovik.bestwealth.model.RoadshowModel;
import com.evnovik.bestwealth.model.ShareModel;
import com.evnovik.bestwealth.ui.SimpleListFragment;
import com.evnovik.bestwealth.ui.widget.SimpleToast;
import com.evnovik.bestwealth.util.LogUtils;
import com.evnovik.bestwealth.util.MyProjectApi;
import com.evnovik.bestwealth.util.SettingUtil;
import com.evnovik.bestwealth.util.ToShareUtils;
import com.evnovik.bestwealth.util.request.GsonRequest;

public class BestRadioFragment extends SimpleListFragment<RoadshowModel> implements BestRadioAdapter.Callback {

    public static final String TAG = LogUtils.makeLogTag(BestRadioFragment.class);

    /**
     * Three distinct tags let the request queue address list loading, adding a favorite and
     * removing a favorite separately.
     */
    public static final String TAG_REQUEST_CANCEL_1 = TAG + "$1";
    public static final String TAG_REQUEST_CANCEL_2 = TAG + "$2";
    public static final String TAG_REQUEST_CANCEL_3 = TAG + "$3";

    public static BestRadioFragment newInstance() {
        return new BestRadioFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates mRootView from getLayoutResId, and that root is returned as this
        // fragment's view.
        super.onCreateView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.best_radio_fragment;
    }

    @Override
    public SimpleAdapter<RoadshowModel> getSimpleAdapter() {
        BestRadioAdapter adapter = new BestRadioAdapter(getContext());
        // The callback is set as soon as the adapter is created, so the adapter's onClick always
        // has a target once rows appear.
        adapter.setCallback(this);
        return adapter;
    }

    @Override
    public void getDataSet(RequestStatus status) {
        // Both listeners keep the status, so the base class can tell which load a result or
        // failure belongs to.
        SimpleResponse response1 = new SimpleResponse(status);
        SimpleError simpleError = new SimpleError(status);
        GsonRequest<RoadshowModel.RoadshowList> request = new GsonRequest<>(
                Request.Method.POST,
                getSimpleEntity(status).getUrl(),
                RoadshowModel.RoadshowList.class,
                response1,
                simpleError
        );
        mApi.addToRequestQueue(request, getSimpleTag());
    }

    @Override
    public MyProjectApi.GetEntity getSimpleEntity(RequestStatus status) {
        // getPageNumber derives the page from the load status, and 20 is the page size sent with
        // each request.
        return mApi.getFinancialList(getUserId(), getPageNumber(status), 20, "2");
    }

    @Override
    public String getSimpleTag() {
        return TAG_REQUEST_CANCEL_1;
    }

    private class SimpleResponse implements Response.Listener<RoadshowModel.RoadshowList> {
        private RequestStatus status;

        private SimpleResponse(RequestStatus status) {
            this.status = status;
        }

        @Override
        public void onResponse(RoadshowModel.RoadshowList response) {
            // Any exception here, including one from a null body, ends the request as failed.
            try {
                onSimpleResponse(status, response.getDataBody().getJsonData());
            } catch (Exception e) {
                e.printStackTrace();
                onSimpleResponseError(status);
            }
        }
    }

    public class SimpleError implements Response.ErrorListener {
        private RequestStatus status;

        private SimpleError(RequestStatus status) {
            this.status = status;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // A network failure is reported with the same status as the load that started it.
            onSimpleResponseError(status);
        }
    }

    @Override
    public void onItemClick(RoadshowModel data) {
        // 300 is the request code passed to the login screen. No action on the item is taken until
        // the user is logged in.
        if (needToLogin()) {
            mNavigator.navigateLogin(getActivity(), 300);
        } else {
            try {
                // The view count is a numeric string, so "41" becomes "42". If the value is null
                // or not a number, an exception is printed, the count stays as it was, and
                // navigation still goes ahead.
                String checkNum = data.getCheckNum();
                data.setCheckNum(String.valueOf(Integer.valueOf(checkNum) + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The item is recorded as read and the list is redrawn before opening the detail
            // screen, so its row is already gray when the user comes back.
            SettingUtil.putReadRadioList(getContext(), String.valueOf(data.getId()));
            notifyAdapterChanged();
            mNavigator.navigateBestRadioDetailActivity(getContext(), String.valueOf(data.getId()), getString(R.string.best_radio));
        }
    }

    @Override
    public void onShareClick(RoadshowModel data) {
        if (needToLogin()) {
            mNavigator.navigateLogin(getActivity(), 300);
        } else {
            ShareModel model = new ShareModel();
            model.shortname = data.getName();
            model.description = data.getDescription();
            model.imgUrl = data.getMobileRoadshowImage();
            model.shareUrl = data.getMobileHttpUrl();
            ToShareUtils.getInstance(getActivity()).ShareToPlatform(getActivity(), model, null);
        }
    }

    @Override
    public void onCollectClick(RoadshowModel data) {
        if (needToLogin()) {
            mNavigator.navigateLogin(getActivity(), 300);
        } else {
            // A favorite value of 0 adds the favorite and 1 removes it. Any other value sends
            // nothing.
            if (data.getIsMemberFavorite() == 0) {
                postCollect(data);
            } else if (data.getIsMemberFavorite() == 1) {
                postDelCollect(data);
            }
        }
    }

    /**
     * Keeps the exact model instance that was clicked, so the update can find it in the adapter's
     * list and redraw its icon.
     */
    public class CollectResponse implements Response.Listener<BasicModel.Result> {
        private final RoadshowModel model;

        public CollectResponse(RoadshowModel model) {
            this.model = model;
        }

        @Override
        public void onResponse(BasicModel.Result response) {
            // Responses that arrive after the fragment is destroyed are dropped, so no toast or
            // list update uses a context that is gone.
            if (!hasBeenDestroyed()) {
                try {
                    int flag = response.getDataBody().getFlag();
                    // Only flag 1 counts as success. Any other flag, or an exception such as one
                    // from a missing body, shows the failure toast and leaves the favorite state
                    // unchanged.
                    if (flag == 1) {
                        model.setIsMemberFavorite(1);
                        update(model);
                        SimpleToast.showToastShort(getContext(), R.string.collect_succeed);
                    } else {
                        SimpleToast.showToastShort(getContext(), R.string.collect_failed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SimpleToast.showToastShort(getContext(), R.string.collect_failed);
                }
            }
        }
    }

    public class CollectError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (!hasBeenDestroyed()) {
                showNetworkErrorToast(volleyError);
            }
        }
    }

    public void postCollect(RoadshowModel roadshow) {
        CollectResponse response = new CollectResponse(roadshow);
        CollectError error = new CollectError();
        // Uses the same "4" argument as postDelCollect, so adding and removing address the same
        // kind of item.
        MyProjectApi.PostEntity entity = mApi.postCollect(getUserId(), "4", roadshow.getId());
        GsonRequest<BasicModel.Result> request = new GsonRequest<>(
                Request.Method.POST,
                entity.getUrl(),
                entity.getParam(),
                BasicModel.Result.class,
                response,
                error
        );
        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_2);
    }

    public class DelCollectResponse implements Response.Listener<BasicModel.Result> {
        private final RoadshowModel model;

        public DelCollectResponse(RoadshowModel model) {
            this.model = model;
        }

        @Override
        public void onResponse(BasicModel.Result response) {
            if (!hasBeenDestroyed()) {
                try {
                    int flag = response.getDataBody().getFlag();
                    // On success the model is marked as not favorite and pushed through update, so
                    // the row redraws with the normal icon.
                    if (flag == 1) {
                        model.setIsMemberFavorite(0);
                        update(model);
                        SimpleToast.showToastShort(getContext(), R.string.collect_remove_succeed);
                    } else {
                        SimpleToast.showToastShort(getContext(), R.string.collect_remove_failed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SimpleToast.showToastShort(getContext(), R.string.collect_remove_failed);
                }
            }
        }
    }

    public class DelCollectError implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            if (!hasBeenDestroyed()) {
                showNetworkErrorToast(volleyError);
            }
        }
    }

    /**
     * Mirrors postCollect, but uses the remove endpoint, its own listeners and the third cancel
     * tag.
     */
    public void postDelCollect(RoadshowModel roadshow) {
        DelCollectResponse response = new DelCollectResponse(roadshow);
        DelCollectError error = new DelCollectError();
        MyProjectApi.PostEntity entity = mApi.postDelCollect(getUserId(), "4", roadshow.getId());
        GsonRequest<BasicModel.Result> request = new GsonRequest<>(
                Request.Method.POST,
                entity.getUrl(),
                entity.getParam(),
                BasicModel.Result.class,
                response,
                error
        );
        mApi.addToRequestQueue(request, TAG_REQUEST_CANCEL_3);
    }
}
