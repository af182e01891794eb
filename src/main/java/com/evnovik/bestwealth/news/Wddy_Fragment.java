/*
 * Lists the user's subscriptions loaded from CacheDao in a swipe list whose rows offer update,
 * clear and cancel actions. An update runs task, which downloads an RSS feed on a background
 * thread via getFeed, keeps at most 20 items and inserts them into CacheDao1 under the
 * subscription id. When the "forupdate" preference is "1", every subscription is updated whenever
 * the list is built or reloaded. With an empty G.account, onActivityCreated opens LoginActivity
 * instead of building the view, and forlogin builds it later. Tapping a row opens WzActivity with
 * the subscription id as "pid".
 */
package com.evnovik.bestwealth.news;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.evnovik.bestwealth.G;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.activity.login.LoginActivity;
import com.evnovik.bestwealth.db.CacheDao;
import com.evnovik.bestwealth.db.CacheDao1;
import com.evnovik.bestwealth.utils.ActivityTools;
import com.evnovik.bestwealth.utils.ImageLoaderUtil;
import com.evnovik.bestwealth.utils.MyDialog;
import com.evnovik.bestwealth.utils.RSSFeed;
import com.evnovik.bestwealth.utils.RSSHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Wddy_Fragment extends Fragment implements View.OnClickListener,
	AdapterView.OnItemClickListener {
    private TextView addRss;
    private AppAdapter mAdapter;
    private SwipeMenuListView mListView;
    /**
     * Backing data for AppAdapter; it is reassigned from dao.queryAll() in several places, which
     * works because the adapter reads this field on every call.
     */
    private List<DyrBean.Info> list = new ArrayList<DyrBean.Info>();
    private ImageLoader imgeLoader;
    private View view;
    private RSSFeed feed = null;
    private CacheDao dao;
    private CacheDao1 dao1;
    private MyDialog mydialog;
    private String updateflag = "1";
    private SharedPreferences sp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	dao = new CacheDao(getActivity());
	dao1 = new CacheDao1(getActivity());



	// Subscriptions are loaded before the view exists, so onActivityCreated can start updates
	// right after initView.
	list = dao.queryAll();
	mydialog = new MyDialog(getActivity());
	sp = getActivity().getSharedPreferences("mt",
		getActivity().MODE_PRIVATE);
	updateflag = sp.getString("forupdate", "1");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	view = inflater.inflate(R.layout.fragment_wddy, container, false);
	return view;
    }

    /**
     * Requires initView to have run, since mAdapter is used; the old list is cleared and then
     * replaced by a fresh query.
     */
    public void fresh() {
	list.clear();
	list = dao.queryAll();
	mAdapter.notifyDataSetChanged();
	if (sp.getString("forupdate", "1").equals("1")) {
	    for (int i = 0; i < list.size(); i++) {
		new task().execute(list.get(i).url, list.get(i).id);
	    }
	}

    }
    /**
     * Builds the view only when G.account is non-empty, then reloads the subscriptions and, if
     * "forupdate" is "1", starts one update task each.
     */
    public void forlogin() {
    	if(!G.account.equals("")){
    		initView();
    		list.clear();
    		list = dao.queryAll();
    		mAdapter.notifyDataSetChanged();
    		if (sp.getString("forupdate", "1").equals("1")) {
    			for (int i = 0; i < list.size(); i++) {
    				new task().execute(list.get(i).url, list.get(i).id);
    			}
    		}
    	}
    	
    	
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	if(G.account.equals("")){
		Intent intent=new Intent(getActivity(),LoginActivity.class);
		// Started on the activity, so the result goes to the activity and not to this fragment's
		// onActivityResult; the view is built later through forlogin.
		getActivity().startActivityForResult(intent, 123);
	}else{
		initView();
		if (sp.getString("forupdate", "1").equals("1")) {
	    for (int i = 0; i < list.size(); i++) {
		new task().execute(list.get(i).url, list.get(i).id);
	    }
	}
	}
    }

    @Override
    public void onResume() {
	super.onResume();
	MobclickAgent.onPageStart("MainScreen");

    }

    @Override
    public void onPause() {
	super.onPause();
	MobclickAgent.onPageEnd("MainScreen");

    }

    public void initView() {
	addRss = (TextView) view.findViewById(R.id.addRss);
	addRss.setOnClickListener(this);
	mListView = (SwipeMenuListView) view.findViewById(R.id.listView);
	mAdapter = new AppAdapter();
	mListView.setAdapter(mAdapter);
	// create a MenuCreator
	SwipeMenuCreator creator = new SwipeMenuCreator() {

	    @Override
	    public void create(SwipeMenu menu) {
		// create "update" item
		SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
		// set item background
		openItem.setBackground(new ColorDrawable(Color.rgb(255, 149, 1)));
		// set item width
		openItem.setWidth(dp2px(70));
		// set item title
		openItem.setTitle("更新");
		// set item title fontsize
		openItem.setTitleSize(18);
		// set item title font color
		openItem.setTitleColor(Color.WHITE);
		// add to menu
		menu.addMenuItem(openItem);

		// create "delete" item
		SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
		// set item background
		deleteItem
			.setBackground(new ColorDrawable(Color.rgb(255, 58, 49)));
		// set item width
		deleteItem.setWidth(dp2px(70));
		// set item title
		deleteItem.setTitle("清除");
		// set item title fontsize
		deleteItem.setTitleSize(18);
		// set item title font color
		deleteItem.setTitleColor(Color.WHITE);
		// add to menu
		menu.addMenuItem(deleteItem);
		// create "cancel" item
		SwipeMenuItem cancelItem = new SwipeMenuItem(getActivity());
		// set item background
		cancelItem.setBackground(new ColorDrawable(Color.rgb(200, 199, 205)));
		// set item width
		cancelItem.setWidth(dp2px(70));
		// set item title
		cancelItem.setTitle("取消");
		// set item title fontsize
		cancelItem.setTitleSize(18);
		// set item title font color
		cancelItem.setTitleColor(Color.WHITE);
		// add to menu
		menu.addMenuItem(cancelItem);
	    }
	};
	// set creator
	mListView.setMenuCreator(creator);
	mListView
		.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
		    @Override
		    public boolean onMenuItemClick(int position, SwipeMenu menu,
			    int index) {
			switch (index) {
			case 0:
			    // The dialog is dismissed in onPostExecute, including when the feed could not be
			    // loaded.
			    mydialog.show();
			    new task().execute(list.get(position).url,
				    list.get(position).id);
			    break;
			case 1:
			    // delete
			    dao.delete(list.get(position).id);
			    dao1.delete(list.get(position).id);
			    list.remove(position);
			    mAdapter.notifyDataSetChanged();
			    Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
			    break;
			case 2:
			    Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_SHORT).show();
			    break;
			}
			// false : close the menu; true : not
			// close the menu
			return false;
		    }
		});

	mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
	    @Override
	    public void onSwipeStart(int position) {
		// swipe start
	    }

	    @Override
	    public void onSwipeEnd(int position) {
		// swipe end
	    }
	});

	mListView.setOnItemClickListener(this);

    }

    class AppAdapter extends BaseAdapter {
	public AppAdapter() {
	    imgeLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
	    return list.size();
	}

	@Override
	public DyrBean.Info getItem(int position) {
	    return list.get(position);
	}

	@Override
	public long getItemId(int position) {
	    // Rows use their position as id; no stable id is stored.
	    return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder holder;
	    // The ViewHolder constructor tags the new view with itself, so the getTag below works for
	    // fresh and recycled rows alike.
	    if (convertView == null) {
		convertView = View.inflate(getActivity(), R.layout.item_dy,
			null);
		holder = new ViewHolder(convertView);
	    }
	    holder = (ViewHolder) convertView.getTag();
	    DyrBean.Info item = getItem(position);
	    // Images load asynchronously with options built around the banner_def drawable.
	    imgeLoader.displayImage(item.imgUrl, holder.img,
		    ImageLoaderUtil.getDisplayImageOptions(R.drawable.banner_def));
	    holder.title.setText(item.title);
	    return convertView;
	}

	class ViewHolder {
	    ImageView img;
	    TextView title;
	    TextView desc;

	    public ViewHolder(View view) {
		img = (ImageView) view.findViewById(R.id.img);
		title = (TextView) view.findViewById(R.id.title);
		desc = (TextView) view.findViewById(R.id.desc);
		view.setTag(this);
	    }
	}

    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.addRss:
	    Intent intent = new Intent(getActivity(), DYRActivity.class);
	    startActivityForResult(intent, 1122);
	    break;

	default:
	    break;
	}
    }

    /**
     * Converts dp to pixels with the screen density, e.g. 70 dp at density 2.0 gives 140 px.
     */
    private int dp2px(int dp) {
	return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
	    long id) {
	Bundle mBundle = new Bundle();
	// The list has no header, so position indexes list directly.
	mBundle.putString("pid", list.get(position).id);
	ActivityTools.goNextActivity(getActivity(), WzActivity.class, mBundle);

    }

    /**
     * Returns null if anything fails, whether a bad URL, a network error or a parse error; the
     * stream is closed in finally once it has been opened.
     */
    private RSSFeed getFeed(String urlString) {
	RSSFeed feed = null;
	URL url;
	try {
	    url = new URL(urlString);

	    SAXParserFactory factory = SAXParserFactory.newInstance();
	    SAXParser parser = factory.newSAXParser();
	    XMLReader xmlreader = parser.getXMLReader();
	    // keep external entities out of downloaded feeds
	    try {
		xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    } catch (SAXException e) {
	    }
	    RSSHandler rssHandler = new RSSHandler();

	    xmlreader.setContentHandler(rssHandler);
	    InputStream in = url.openStream();
	    try {
		InputSource is = new InputSource(in);

		xmlreader.parse(is);
		feed = rssHandler.getFeed();
	    } finally {
		in.close();
	    }
	} catch (Exception e) {

	}

	return feed;
    }

    private class task extends AsyncTask<String, String, RSSFeed> {
	/**
	 * Set in doInBackground and read in onPostExecute, so each task instance carries its own
	 * subscription id.
	 */
	String id = "";

	@Override
	protected RSSFeed doInBackground(String... params) {
	    String url = params[0];
	    id = params[1];
	    return getFeed(url);
	}

	@Override
	protected void onPostExecute(RSSFeed result) {
	    super.onPostExecute(result);
	    // Stored in the shared feed field, so when several tasks run, the last one to finish
	    // leaves its feed there.
	    feed = result;
	    // the feed could not be loaded
	    if (feed == null) {
		mydialog.dismiss();
		return;
	    }
	    List<RssBean> beans = new ArrayList<RssBean>();
	    int num = 0;
	    List<Map<String, Object>> list = feed.getAllItemsForListView();
	    // Caps stored items at 20: a feed with 35 items yields 20 beans, one with 7 yields 7.
	    if (list.size() > 20) {
		num = 20;
	    } else {
		num = list.size();

	    }
	    for (int i = 0; i < num; i++) {
		RssBean rb = new RssBean();
		rb.setPid(id);
		// String concatenation turns a missing "title" or "pubdate" entry into the text "null"
		// instead of throwing.
		rb.setTitle(list.get(i).get("title") + "");
		rb.setLink(feed.getItem(i).getLink());
		rb.setDate(list.get(i).get("pubdate") + "");

		beans.add(rb);
	    }
	    dao1.insert(beans);
	    mydialog.dismiss();
	    // The fragment may be detached by the time the download finishes, and then getActivity()
	    // is null and the toast is skipped.
	    if (getActivity() != null) {
		Toast.makeText(getActivity(), "更新成功", Toast.LENGTH_SHORT).show();
	    }

	}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Results from DYRActivity (request 1122) are only logged here; the list is not reloaded.
	Log.d("fffff------>", "requestCode---->" + requestCode
		+ "----resultCode-->" + resultCode);

    }

}
