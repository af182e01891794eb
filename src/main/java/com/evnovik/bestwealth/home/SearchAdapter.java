/*
 * Backs the search list and filters it with two lists: data is what rows display, and datas is the
 * full list that every filter pass searches. setData refills both. NameFilter matches the typed
 * text as a substring of one field chosen by which: 0 uses the short name, 1 or 2 the title, and
 * any other value the name. It keeps that text in resultContent so rows can wrap each match in a
 * red font tag. When nothing matches, it returns a single placeholder item with type "". Row taps
 * go to the listener's getWhichOne.
 */
package com.evnovik.bestwealth.home;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.MinePieModel;
import com.evnovik.bestwealth.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: SearchActivity适配器
 */
public class SearchAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<MinePieModel.JsonData> data; ///每个item数据
    private OnWhichItemListener mListener;
    /**
     * Replaced by a new list on every filter pass; publishResults then makes this list the
     * displayed data.
     */
    private List<MinePieModel.JsonData> mFilteredArrayList;
    /**
     * The unfiltered copy, taken in the constructor and refreshed by setData. Filtering reads only
     * this list, so narrowing the text never loses items.
     */
    List<MinePieModel.JsonData> datas;
    private NameFilter mNameFilter;
    private int which; /// 0标记为从首页搜索跳转过来的
    /**
     * Empty until the first filter pass, and updated on each pass before results are published.
     */
    private String resultContent = "";/// 筛选输入框的的内容


    //自定义接口，用于回调按钮点击事件到Activity
    public interface OnWhichItemListener {
        public void getWhichOne(MinePieModel.JsonData data);

        public void showNofoundTips();

    }

    public SearchAdapter(final Context context, final List<MinePieModel.JsonData> data, int which, OnWhichItemListener listener) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mFilteredArrayList = new ArrayList<MinePieModel.JsonData>();
        this.data = data;
        mListener = listener;
        this.which = which;
        datas = new ArrayList<MinePieModel.JsonData>();
        // The copy keeps the unfiltered items apart from data, which the filter later replaces.
        datas.addAll(data);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public Filter getFilter() {
        // Created lazily and reused, so every search goes through the same Filter instance and its
        // request queue.
        if (mNameFilter == null) {
            mNameFilter = new NameFilter();
        }
        return mNameFilter;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // Which stays fixed for the adapter's life, so a recycled view always comes from the same
        // layout as the new row.
        if (which == 3) {

            if (view == null) {
                view = mLayoutInflater.inflate(R.layout.add_search_listview_item, parent, false);
                holder = new ViewHolder();
                holder.textView = (TextView) view.findViewById(R.id.searchContent);
                holder.mLayout = (LinearLayout) view.findViewById(R.id.Linearlayout);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
        } else {
            if (view == null) {
                view = mLayoutInflater.inflate(R.layout.search_listview_item, parent, false);
                holder = new ViewHolder();
                holder.textView = (TextView) view.findViewById(R.id.search_content);
                holder.mLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
        }
        bindviewTovalue(holder, position);
        return view;

    }


    private void bindviewTovalue(ViewHolder holder, final int position) {


        // The listener is set on each bind, and data.get(position) is read at click time, so a
        // recycled row reports its current item.
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.getWhichOne(data.get(position));
                }

            }
        });

        if (data != null && holder.textView != null) {
            String content;
            if(which == 0) {
                content =data.get(position).getShortName();
            }else if(which == 1 || which == 2){
                content = data.get(position).getTitle();
            }else {
                content = data.get(position).getName();
            }

            String color = "<font color='red'>" + resultContent + "</font>";
            // A row is shown only if its field contains the highlight text; otherwise its layout
            // is hidden and a fixed message is set.
            if (content != null && content.contains(resultContent)) {
                holder.mLayout.setVisibility(View.VISIBLE);
                // Replaces every occurrence: with resultContent "ab", "xaby" becomes "x<font
                // color='red'>ab</font>y", which Html.fromHtml then renders red.
                content = content.replace(resultContent, color);
                holder.textView.setText(Html.fromHtml(content), TextView.BufferType.SPANNABLE);
            } else {
                holder.mLayout.setVisibility(View.GONE);
                String value = "对不起，没有搜索到相关的产品！";
                holder.textView.setText(Html.fromHtml(value), TextView.BufferType.SPANNABLE);
            }

        }
    }


    public void setData(List<MinePieModel.JsonData> newdata) {

        if (newdata != null) {
            // With a non-null list, both lists are refilled only if data exists; if data is null,
            // nothing changes.
            if (data != null) {
                data.clear();
                datas.clear();
                datas.addAll(newdata);
                data.addAll(newdata);
                notifyDataSetChanged();
            }

        } else {
            // A null list clears only the displayed rows; datas keeps the old items for later
            // filtering.
            data.clear();
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        TextView textView;
        LinearLayout mLayout;
    }


    /**
     * 通过名字搜索
     */
    private class NameFilter extends Filter {

        /**
         * 静默处理，后台执行
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            mFilteredArrayList = new ArrayList<MinePieModel.JsonData>();
            mFilteredArrayList.clear();
            resultContent = constraint != null ? constraint.toString() : "";
            FilterResults results = new FilterResults();
            String text = constraint.toString();
            // Example with which 0: for short names "稳健A" and "成长B" and text "A", only the first
            // item is kept.
            for (MinePieModel.JsonData jsonData : datas) {
                String content;
                if(which == 0) {
                    content =jsonData.getShortName();
                }else if(which == 1 || which == 2){
                    content = jsonData.getTitle();
                }else {
                    content = jsonData.getName();
                }

                if(content != null && content.contains(text)){
                    mFilteredArrayList.add(jsonData);
                }
            }

            // No match produces one placeholder instead of an empty list. Its text embeds the
            // search text in a red font tag, and its type "" makes getWhichOne ignore taps on it.
            if (mFilteredArrayList.size() == 0) {
                if (mListener != null) {
                    mListener.showNofoundTips();
                }
                mFilteredArrayList.clear();
                MinePieModel.JsonData data;
                if (which == 0) {
                    data = new MinePieModel.JsonData();
                    data.setShortName("对不起，没有找到" + "<font color='red'>“" + text + "”</font>相关的产品");
                } else {
                    data = new MinePieModel.JsonData();
                    data.setTitle("对不起，没有找到" + "<font color='red'>“" + text + "”</font>相关的结果");
                }
                LogUtils.LOGE("performFiltering", "content  " + text);
                // The empty type marks this item as the placeholder for getWhichOne.
                data.setType("");
                mFilteredArrayList.add(data);
            }
            results.values = mFilteredArrayList;
            return results;
        }


        /**
         * 数据后台执行后，回到 UI线程，通知ui更新
         */
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. It clears the list the adapter is showing at that moment,
            // which is the activity's list on the first pass, then points data at the filter's
            // list.
            data.clear();
            data = (List<MinePieModel.JsonData>) results.values;
            if (data.size() > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
