/*
 * Builds a home screen: an endlessly scrolling ad banner filled from network request 1020, and
 * twelve entry tiles that open web pages or activities, or ask the host activity to switch
 * sections. onCreate inflates the layout once, attaches the banner pager to an empty ad list,
 * shows a loading dialog and starts the request. onNetWorkResponse parses the reply into that
 * list, rebuilds the pager adapter and calls initgudi, which adds the dot indicators and starts a
 * thread that moves the banner forward every three seconds through viewHandler. The isContinue
 * flag, set by touches on the pager, pauses that rotation. Tile clicks go through onClick, and the
 * product tile sends request 1022, whose reply opens a product detail screen.
 */
package com.evnovik.bestwealth.index;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.activity.ShowWebActivity;
import com.evnovik.bestwealth.activity.login.LoginActivity;
import com.evnovik.bestwealth.index.bean.IndexAD;
import com.evnovik.bestwealth.mine.DdActivity;
import com.evnovik.bestwealth.mine.ZcActivity;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.product.CPxqActivity;
import com.evnovik.bestwealth.utils.ActivityTools;
import com.evnovik.bestwealth.utils.ImageLoaderUtil;
import com.evnovik.bestwealth.utils.MyDialog;
import com.evnovik.bestwealth.utils.MyViewpager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class IndexFragment extends Fragment implements INetWorkCallBack,
        View.OnClickListener {
    // 布局
    private GridView gridView;
    /**
     * Banner pager, created in getViewPager and reused by the touch listener, the page listener
     * and viewHandler.
     */
    private MyViewpager pager;
    private View head_view;
    private LinearLayout headparent;
    /**
     * One dot per ad, in ad order. The array is sized in initgudi, so it stays null until ads have
     * arrived.
     */
    private ImageView[] imageViews;
    private ImageView imageView;
    private ViewGroup group;
    /**
     * Root view, inflated once in onCreate and returned unchanged by every onCreateView call.
     */
    private View inflate;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Grid items, cleared and refilled by reply 1018.
     */
    private List<IndexBean.Info> list = new ArrayList<>();
    private PictureAdapter adapter;
    /**
     * Ad entries. The same list object is shared with ImagePagerAdapter, so appending to it
     * changes what the banner shows.
     */
    private List<IndexAD.Info> adlist = new ArrayList<>();
    private ImagePagerAdapter imageAdapter;
    private TextView tv_pager;

    private TextView titleText, titleNews0;
    private ImageView img;

    // 切换后转入到哪个fragment
    public interface OnMatchListener {
        void OnMatch(int id);
    }

    /**
     * Receives section switches (1 = exchange, 2 = customization, 3 = subscription, per the
     * onClick cases). It is set in onAttach and can be replaced with the setter below.
     */
    public OnMatchListener listener;

    public void OnMatchListener(OnMatchListener listener) {
        this.listener = listener;

    }

    /**
     * Grid adapter that reuses item views through Holder tags and loads each entry's picture
     * asynchronously, showing bt3 until the load finishes.
     */
    class PictureAdapter extends BaseAdapter {
        List<IndexBean.Info> list;
        Context context;
        private ImageLoader imgeLoader;

        public PictureAdapter(List<IndexBean.Info> list, Context context) {
            super();
            this.list = list;
            this.context = context;
            imgeLoader = ImageLoader.getInstance();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so ids can't tell items apart.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            Holder h;
            if (convertView == null) {
                h = new Holder();
                convertView = View.inflate(context,
                        R.layout.picture_item, null);
                h.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(h);
            } else {
                h = (Holder) convertView.getTag();
            }
            // Runs for new and recycled views alike, so a recycled ImageView gets the picture for
            // its new position.
            imgeLoader.displayImage(list.get(position).picture, h.image,
                    ImageLoaderUtil.getDisplayImageOptions(R.drawable.bt3));
            return convertView;
        }

    }

    class Holder {
        public ImageView image;
        public TextView title;
    }

    private IndexAD advertData;
    private IndexBean indexData;

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnMatchListener, otherwise this cast throws
        // ClassCastException during attach.
        listener = (OnMatchListener) activity;
    }

    public void onResume() {
        super.onResume();
        // Logs a "Home" analytics event on every resume. onPageStart here pairs with onPageEnd in
        // onPause to time the "MainScreen" page.
        MobclickAgent.onEvent(getActivity(), "Home");
        MobclickAgent.onPageStart("MainScreen");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }



    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built here rather than in onCreateView, so they exist before the network reply
        // can arrive and survive repeated onCreateView calls.
        inflate = View.inflate(getActivity(), R.layout.fragment_index, null);

        imageLoader = ImageLoader.getInstance();
        options = ImageLoaderUtil.getDisplayImageOptions(R.drawable.icon_banner_bg);

        headparent = (LinearLayout) inflate.findViewById(R.id.headparent);
        // getViewPager replaces adlist with a fresh list, so it must run before the
        // ImagePagerAdapter below is built; otherwise the adapter would hold a list that the 1020
        // reply never fills.
        head_view = getViewPager();
        headparent.addView(head_view);
        imageAdapter = new ImagePagerAdapter(adlist);
        pager.setAdapter(imageAdapter);
        pager.setCurrentItem(0);

        // The dialog stays up until onNetWorkResponse dismisses it.
        mydialog = new MyDialog(getActivity());
        mydialog.show();
        new NetWorkTask(this, getActivity()).execute(
                Integer.valueOf(1020), null,
                HttpConstantValue.TYPE_GET);

        // b1 to b12 are the twelve tiles, and all of them share this fragment's onClick.
        aboutUsEntry = (RelativeLayout) inflate.findViewById(R.id.b1);
        entrepreneurEntry = (RelativeLayout) inflate.findViewById(R.id.b2);
        firstOrderEntry = (RelativeLayout) inflate.findViewById(R.id.b3);
        productEntry = (RelativeLayout) inflate.findViewById(R.id.b4);
        transferEntry = (RelativeLayout) inflate.findViewById(R.id.b5);
        customizationEntry = (RelativeLayout) inflate.findViewById(R.id.b6);
        orderEntry = (RelativeLayout) inflate.findViewById(R.id.b7);
        assetEntry = (RelativeLayout) inflate.findViewById(R.id.b8);
        subscriptionEntry = (RelativeLayout) inflate.findViewById(R.id.b9);
        eventEntry = (RelativeLayout) inflate.findViewById(R.id.b10);
        communicationEntry = (RelativeLayout) inflate.findViewById(R.id.b11);
        splendidEntry = (RelativeLayout) inflate.findViewById(R.id.b12);

        aboutUsEntry.setOnClickListener(this);
        entrepreneurEntry.setOnClickListener(this);
        firstOrderEntry.setOnClickListener(this);
        productEntry.setOnClickListener(this);
        transferEntry.setOnClickListener(this);
        customizationEntry.setOnClickListener(this);
        orderEntry.setOnClickListener(this);
        assetEntry.setOnClickListener(this);
        subscriptionEntry.setOnClickListener(this);
        eventEntry.setOnClickListener(this);
        communicationEntry.setOnClickListener(this);
        splendidEntry.setOnClickListener(this);
    }

    // viewpager图片下小圆点
    public void initgudi() {
        imageViews = new ImageView[adlist.size()];
        group = (ViewGroup) inflate.findViewById(R.id.viewGroup);
        for (int i = 0; i < adlist.size(); i++) {
            imageView = new ImageView(getActivity());
            // Sizes are raw pixels (20x20 with 10 px side padding), not dp, so the dots look
            // smaller on denser screens.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(20, 20));
            imageView.setPadding(10, 0, 10, 0);
            imageViews[i] = imageView;
            // The first dot starts highlighted to match page 0, which the 1020 reply selects right
            // after this call.
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.page_indicator);
            }
            group.addView(imageViews[i]);
        }
        // Pauses rotation while a finger is down or moving and resumes it on release or any other
        // action. Returning false leaves the touch to the pager so swiping still works.
        pager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        isContinue = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        isContinue = true;
                        break;
                    default:
                        isContinue = true;
                        break;
                }
                return false;
            }

        });
        // When rotation is enabled, each pass posts the current counter to viewHandler, which runs
        // on its handler's looper and does the view change there, and then whatOption advances the
        // counter and sleeps 3 s. Example: messages 0, 1, 2... arrive about 3 s apart.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    if (isContinue) {
                        viewHandler.sendEmptyMessage(what.get());
                        whatOption();
                    }
                }
            }
        }).start();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflate;
    }

    /**
     * Hides the whole root view while the fragment is not menu-visible and shows it again when it
     * becomes visible. Before the view exists the call only updates the flag.
     */
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (getView() != null) {
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Volatile because the touch listener writes it on the UI thread and the rotation thread reads
     * it.
     */
    private volatile boolean isContinue = true;
    /**
     * Position for the next banner step. It only grows; ImagePagerAdapter maps it onto the ads
     * with a modulo.
     */
    private AtomicInteger what = new AtomicInteger(0);
    int hotnum = 0;

    /**
     * Inflates the banner header and wires the page-change listener that keeps the caption and
     * dots in step with the selected page.
     */
    public View getViewPager() {
        // Resets the shared ad list; see the ordering note in onCreate.
        adlist = new ArrayList<>();
        View headview = View.inflate(getActivity(), R.layout.header_pager,
                null);
        pager = (MyViewpager) headview.findViewById(R.id.pager);
        tv_pager = (TextView) headview.findViewById(R.id.tv_pager);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Before ads arrive the list is empty and the dots don't exist yet, so this early
                // return prevents a modulo by zero and use of the null dot array.
                if (adlist.size() == 0) {
                    return;
                }
                // Maps the virtual page onto an ad. Example: 3 ads and position 7 gives 7 % 3 = 1,
                // so the second ad's name is shown.
                tv_pager.setText(adlist.get(position % adlist.size()).name);
                // Highlights the dot for the current ad and resets every other dot. With 3 ads and
                // position 7, dot 1 is focused and dots 0 and 2 go plain.
                for (int i = 0; i < imageViews.length; i++) {
                    imageViews[position % adlist.size()]
                            .setBackgroundResource(R.drawable.page_indicator_focused);
                    if (position % adlist.size() != i) {
                        imageViews[i].setBackgroundResource(R.drawable.page_indicator);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        if (adlist.size() == 0) {
        }
        return headview;
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * pager moves requested by the rotation thread run on that thread.
     */
    private final Handler viewHandler = new Handler() {
        public void handleMessage(Message msg) {
            // msg.what carries the counter value, used directly as the virtual page index.
            pager.setCurrentItem(msg.what);
            // Records the last position this handler selected.
            hotnum = msg.what;
            super.handleMessage(msg);
        }
    };

    // 轮播位置后移一位，并等待3秒
    private void whatOption() {
        // Increments atomically because the rotation thread owns this update while viewHandler
        // reads values it was sent.
        what.incrementAndGet();

        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Created and shown in onCreate; it is dismissed at the top of every network reply, whatever
     * its request id.
     */
    private MyDialog mydialog;// 加载框

    @Override
    public void onNetWorkResponse(int requestId, Object response) {
        // Dismisses first, so the dialog closes even when the response is null and nothing else
        // runs.
        mydialog.dismiss();
        // 有返回结果
        if (response != null) {
            // requestId tells the replies apart: 1018 grid data, 1020 banner ads, 1022 product
            // link.
            Gson gson = new Gson();
            switch (requestId) {
                case 1018:
                    list.clear();
                    indexData = gson.fromJson(response.toString(),
                            IndexBean.class);
                    list.addAll(indexData.body);
                    adapter.notifyDataSetChanged();
                    break;
                case 1020:
                    advertData = gson.fromJson(response.toString(),
                            IndexAD.class);
                    // Appends to the list already shared with the pager, then builds a new adapter
                    // and sets it so the pager rebuilds its pages for the filled list.
                    adlist.addAll(advertData.body);
                    imageAdapter = new ImagePagerAdapter(adlist);
                    pager.setAdapter(imageAdapter);
                    // Dots and the rotation thread start only here, after the ads are in the list.
                    initgudi();
                    // With an empty ad list the caption is left unset; onPageSelected also returns
                    // early in that case.
                    if (adlist.size() > 0) {
                        tv_pager.setText(adlist.get(0).name);
                    }
                    pager.setCurrentItem(0);
                    break;
                case 1022:
                    // Expects body.url shaped like "providerId/id". For example "12/345" opens
                    // CPxqActivity with providerId "12" and id "345".
                    try {
                        JSONObject jb = new JSONObject(
                                response.toString());
                        JSONObject jb1 = jb.optJSONObject("body");
                        String url = jb1.optString("url");
                        Bundle mBundle = new Bundle();
                        mBundle.putString("providerId", url.split("/")[0]);
                        mBundle.putString("id", url.split("/")[1]);
                        ActivityTools.goNextActivity(
                                getActivity(), CPxqActivity.class,
                                mBundle);
                    } catch (Exception e) {
                    }
                break;
                default:
                    break;
            }

        }
    }

    /**
     * Fakes an endless banner by reporting Integer.MAX_VALUE pages and mapping each position onto
     * the ad list with a modulo.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        /**
         * Same list object as adlist, so ads appended later are visible to this adapter.
         */
        private List<IndexAD.Info> lists = null;

        ImagePagerAdapter(List<IndexAD.Info> list_picurl) {
            this.lists = list_picurl;
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own root view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = View.inflate(getActivity(),
                    R.layout.item_pager_image, null);
            ImageView imageView = (ImageView) imageLayout
                    .findViewById(R.id.image);
            // With no ads the page is added blank, with no image and no click handler.
            if (lists.size() > 0) {
                // Example: 4 ads and position 9 gives 9 % 4 = 1, the second ad.
                final IndexAD.Info indexad = lists.get(position % lists.size());

                imageLoader
                        .displayImage(
                                indexad.picture,
                                imageView,
                                ImageLoaderUtil.getDisplayImageOptions(R.drawable.banner_def));
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only ads with a non-null, non-empty url open ShowWebActivity, which
                        // receives the url as "link" and the ad name as "name".
                        if (indexad.url != null&&!indexad.url.equals("")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("link", indexad.url);
                            bundle.putString("name", indexad.name);
                            ActivityTools.goNextActivity(getActivity(),
                                    ShowWebActivity.class, bundle);
                        }
                    }
                });
            }
            ((ViewPager) view).addView(imageLayout, 0);

            // Returned as the page key, which isViewFromObject matches and destroyItem later
            // removes.
            return imageLayout;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returns no state and restoreState ignores it, so the banner position is not kept across
         * state restores.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

    }

    private RelativeLayout aboutUsEntry;
    private RelativeLayout entrepreneurEntry;
    private RelativeLayout firstOrderEntry;
    private RelativeLayout productEntry;
    private RelativeLayout transferEntry;
    private RelativeLayout customizationEntry;
    private RelativeLayout orderEntry;
    private RelativeLayout assetEntry;
    private RelativeLayout subscriptionEntry;
    private RelativeLayout eventEntry;
    private RelativeLayout communicationEntry;
    private RelativeLayout splendidEntry;

    // 初始化按钮点击初始点击事件响应
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b1://关于页面
                Bundle mBundle = new Bundle();
                mBundle.putString("key", "app.url.index.aboutus");
                mBundle.putString("name", "关于恒星理财");
                ActivityTools.goNextActivity(getActivity(), ShowWebActivity.class,
                        mBundle);
                MobclickAgent.onEvent(getActivity(), "Home-about");
                break;
            case R.id.b2://创业计划
                Bundle mBundle1 = new Bundle();
                mBundle1.putString("key",
                        "app.url.index.businessSupport");
                mBundle1.putString("name", "创业计划");
                ActivityTools.goNextActivity(getActivity(), ShowWebActivity.class,
                        mBundle1);
                MobclickAgent.onEvent(getActivity(), "Home-entrepreneur");
                break;
            case R.id.b3://首单体验
                Bundle mBundle2 = new Bundle();
                mBundle2.putString("key", "app.url.index.firstOrder");
                mBundle2.putString("name", "首单体验");
                ActivityTools.goNextActivity(getActivity(), ShowWebActivity.class,
                        mBundle2);
                MobclickAgent.onEvent(getActivity(), "Home-first");
                break;
            // Opens no screen directly. It requests 1022, and the reply's url opens the product
            // detail screen in onNetWorkResponse.
            case R.id.b4:
                //跳转到产品详情
                new NetWorkTask(this, getActivity()).execute(
                        Integer.valueOf(1022), null,
                        HttpConstantValue.TYPE_GET);
                MobclickAgent.onEvent(getActivity(), "Home-product");
                break;
            case R.id.b5://优融易
                Bundle mBundle5 = new Bundle();
                mBundle5.putString("key", "app.url.index.transferProduct");
                mBundle5.putString("name", "优融易");
                ActivityTools.goNextActivity(getActivity(), ShowWebActivity.class,
                        mBundle5);
                MobclickAgent.onEvent(getActivity(), "Home-yourongyi");
                break;
            case R.id.b6://定制计划
                // An empty G.account is the not-logged-in case. After login the tile asks the host
                // to switch to section 2.
                if (G.account.equals("")) {
                    ActivityTools.goNextActivity(getActivity(), LoginActivity.class);
                } else {
                    // Without a listener the tap does nothing and logs no event.
                    if (listener != null) {
                        listener.OnMatch(2);
                        MobclickAgent.onEvent(getActivity(), "Home-customization");
                    }
                }
                break;
            case R.id.b7://我的定单
                if (G.account.equals("")) {
                    ActivityTools.goNextActivity(getActivity(), LoginActivity.class);
                } else {
                    ActivityTools.goNextActivity(getActivity(), DdActivity.class);
                    MobclickAgent.onEvent(getActivity(), "Home-order");
                }
                break;
            case R.id.b8://我的资产
                if (G.account.equals("")) {
                    ActivityTools.goNextActivity(getActivity(), LoginActivity.class);
                } else {
                    ActivityTools.goNextActivity(getActivity(), ZcActivity.class);
                    MobclickAgent.onEvent(getActivity(), "Home-asset");
                }
                break;
            case R.id.b9://我的定阅
                // Same login gate as b6, then asks the host for section 3.
                if (G.account.equals("")) {
                    ActivityTools.goNextActivity(getActivity(), LoginActivity.class);
                } else {
                    if (listener != null) {
                        listener.OnMatch(3);
                        MobclickAgent.onEvent(getActivity(), "Home-subscription");
                    }
                }
                break;
            case R.id.b10://线下活动
                // Opens the events screen with no login check.
                ActivityTools.goNextActivity(getActivity(), EventsActivity.class);
                MobclickAgent.onEvent(getActivity(), "Home-event");
                break;
            case R.id.b11://线上交流
                // Asks the host for section 1 with no login check.
                if (listener != null) {
                    listener.OnMatch(1);
                    MobclickAgent.onEvent(getActivity(), "Home-communication");
                }
                break;
            case R.id.b12://更多精彩
                // Unlike the other web tiles, this one logs no analytics event.
                Bundle mBundle12 = new Bundle();
                mBundle12.putString("key", "app.url.index.moreSplendid");
                mBundle12.putString("name", "更多精彩");
                ActivityTools.goNextActivity(getActivity(), ShowWebActivity.class,
                        mBundle12);
                break;
        }
    }
}
