/*
 * Turns a list of OrderListModel objects into rows for one MyOrderFragment, and the fragment's
 * order status decides which parts of each row appear. Action buttons (cancel, upload proof,
 * contract) appear only on the sent tab, and the holding-report summary only on the succeeded tab.
 * Data arrives through notifyDataSet, which replaces the list, or addDataSet, which appends to it;
 * neither calls notifyDataSetChanged, so the list redraws only when that is called. Row views are
 * recycled with a ViewHolder kept in the view's tag. Button clicks go to listeners taken from the
 * fragment, and the view-report link goes through the Callback set with setCallback.
 */
package com.evnovik.bestwealth.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.HoldReportModel;
import com.evnovik.bestwealth.model.OrderListModel;
import com.evnovik.bestwealth.util.ArrayUtil;
import com.evnovik.bestwealth.util.NumberUtil;
import com.evnovik.bestwealth.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Null until data is first given; getCount treats null as an empty list, but getItem and
     * bindView index it directly.
     */
    private List<OrderListModel> mList;
    private Context context;
    /**
     * Read on every bind for its order status and for the click listeners of the row buttons.
     */
    private MyOrderFragment fragment;

    /**
     * Lets the owner handle a tap on the view-report link; it receives the model's full report
     * list.
     */
    public interface Callback {
        void onViewReportClick(ArrayList<HoldReportModel> reportList);
    }

    private Callback mCallback;

    public MyOrderAdapter(Context context, MyOrderFragment fragment) {
        super();
        this.context = context;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public OrderListModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public void notifyDataSet(List<OrderListModel> list) {
        // Keeps the caller's list object itself, so later appends through addDataSet change that
        // same list.
        mList = list;
    }
    
    public void addDataSet(List<OrderListModel> list) {
        // A null list is ignored, and the first append adopts the given list rather than copying
        // it.
        if (list != null) {
            if (mList == null) {
                mList = list;
            } else {
                mList.addAll(list);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only newly inflated rows get a holder; recycled rows reuse the one in their tag, which
        // bindView relies on.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_order_adapter, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // An exception while binding is printed, and the row is returned as far as it was bound
        // before the failure.
        try {
            bindView(position, convertView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
    
    /**
     * Caches every child view of a row so that rebinding a recycled row needs no findViewById
     * calls.
     */
    public final class ViewHolder {
        public TextView title;
        public View promptView;
        public TextView promptText;
        public View promptImage;
        public TextView remittanceStatus;
        public TextView name;
        public TextView reservation;
        public View allocationView;
        public TextView allocation;
        public TextView orderStatus;
        public View contractStatusView;
        public TextView contractStatus;
        public View bottomView;
        public TextView upload;
        public TextView cancel;
        public TextView contract;
        public View reportContainer;
        public TextView reportTitle;
        public TextView reportSize;
        public View viewReport;
        
        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.title_TextView);
            promptView = view.findViewById(R.id.prompt_View);
            promptText = (TextView) view.findViewById(R.id.prompt_TextView);
            promptImage = view.findViewById(R.id.prompt_ImageView);
            remittanceStatus = (TextView) view.findViewById(R.id.remittanceStatus_TextView);
            name = (TextView) view.findViewById(R.id.name_TextView);
            reservation = (TextView) view.findViewById(R.id.reservation_TextView);
            allocationView = view.findViewById(R.id.allocation_View);
            allocation = (TextView) view.findViewById(R.id.allocation_TextView);
            orderStatus = (TextView) view.findViewById(R.id.orderStatus_TextView);
            contractStatusView = view.findViewById(R.id.contractStatus_View);
            contractStatus = (TextView) view.findViewById(R.id.contractStatus_TextView);
            bottomView = view.findViewById(R.id.bottom_View);
            upload = (TextView) view.findViewById(R.id.uploadCertificate_TextView);
            cancel = (TextView) view.findViewById(R.id.cancel_TextView);
            contract = (TextView) view.findViewById(R.id.contract_TextView);
            reportContainer = view.findViewById(R.id.reportContainer_View);
            reportTitle = (TextView) view.findViewById(R.id.reportTitle_TextView);
            reportSize = (TextView) view.findViewById(R.id.reportSize_TextView);
            viewReport = view.findViewById(R.id.viewReport_TextView);
        }
    }

    public void bindView(int pos, View view) throws Exception {
        OrderListModel model = mList.get(pos);
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.title.setText(model.getProductShortName());
        // The prompt shows only when trade status is 7, document status is "1" and the model's
        // prompt flag is on; the model goes in the image tag so promptClick can clear that flag.
        if (model.getTradeStatus() == 7
                && "1".equals(model.getDocumentStatus())) {
            if (model.isShowPrompt()) {
                holder.promptView.setVisibility(View.VISIBLE);
                holder.promptImage.setTag(model);
                holder.promptImage.setOnClickListener(promptClick);
            } else {
                holder.promptView.setVisibility(View.GONE);
            }
        } else {
            holder.promptView.setVisibility(View.GONE);
        }
        
        holder.remittanceStatus.setText(model.getRemittanceMsg());
        holder.name.setText(model.getClientName());
        holder.orderStatus.setText(model.getOrderFlagMsg());
        holder.reservation.setText(NumberUtil.formatWan(model.getInvestAmount(),
                context.getResources().getStringArray(R.array.rmb_unit)));
        // When the share string is empty, the whole allocation line is hidden instead of showing a
        // blank amount.
        if (StringUtil.isEmpty(model.getShare())) {
            holder.allocationView.setVisibility(View.GONE);
        } else {
            holder.allocationView.setVisibility(View.VISIBLE);
            holder.allocation.setText(NumberUtil.formatWan(model.getShare(),
                    context.getResources().getStringArray(R.array.rmb_unit)));
        }
        
        // The contract button needs a trade status other than 6 or 8 and a document flag of 1 or
        // 2; for example, trade status 5 with flag 2 shows it, while trade status 6 hides it
        // whatever the flag.
        boolean isShowContractButton = false;
        if (model.getTradeStatus() != 6 && model.getTradeStatus() != 8) {
            if (model.getDocumentFlag() == 1 || model.getDocumentFlag() == 2) {
                isShowContractButton = true;
            }
        }
        // The contract status line shows only when its message is non-empty and the document flag
        // is neither -1 nor 0; then flag 1 reads applied, 2 not_apply, 3 post, 4 received, and any
        // other flag is blank.
        if (StringUtil.isEmpty(model.getDocumentStatusMsg())) {
            holder.contractStatusView.setVisibility(View.GONE);
        } else if (model.getDocumentFlag() == -1) {
            holder.contractStatusView.setVisibility(View.GONE); // 不需要签约
        } else if (model.getDocumentFlag() != 0) {
            holder.contractStatusView.setVisibility(View.VISIBLE);
            if (model.getDocumentFlag() == 0) {
                holder.contractStatus.setText(R.string.not_apply);
            } else if (model.getDocumentFlag() == 1) {
                holder.contractStatus.setText(R.string.applied);
            } else if (model.getDocumentFlag() == 2) {
                holder.contractStatus.setText(R.string.not_apply);
            } else if (model.getDocumentFlag() == 3) {
                holder.contractStatus.setText(R.string.post);
            } else if (model.getDocumentFlag() == 4) {
                holder.contractStatus.setText(R.string.received);
            } else {
                holder.contractStatus.setText("");
            }
        } else {
            holder.contractStatusView.setVisibility(View.GONE);
        }
        
        // The cancel tag carries the order id and the upload tag the whole model, so the
        // fragment's listeners can find which row was tapped.
        if (fragment.getOrderStatus() == MyOrderFragment.STATUS_ORDER_SEND) { // 已发送 
            if (StringUtil.isEmpty(model.getCancelButton())) {
                holder.cancel.setVisibility(View.GONE);
            } else {
                holder.cancel.setVisibility(View.VISIBLE);
                holder.cancel.setText(model.getCancelButton());
                holder.cancel.setTag(model.getId());
                holder.cancel.setOnClickListener(fragment.getCancelOrderClick());
            }
            
            if (StringUtil.isEmpty(model.getProofButton())) {
                holder.upload.setVisibility(View.GONE);
            } else {
                holder.upload.setVisibility(View.VISIBLE);
                holder.upload.setText(model.getProofButton());
                holder.upload.setTag(model);
                holder.upload.setOnClickListener(fragment.getUploadProofClick());
            }
            
            if (isShowContractButton) {
                holder.contract.setTag(model.getId());
                holder.contract.setOnClickListener(fragment.getContractClick());
                holder.contract.setVisibility(View.VISIBLE);
            } else {
                holder.contract.setVisibility(View.GONE);
            }
            
            // Must run after the three buttons above have been set, because it reads their
            // visibility to hide the bottom bar when all three are GONE.
            if (holder.upload.getVisibility() == View.GONE && holder.cancel.getVisibility() == View.GONE
                    && holder.contract.getVisibility() == View.GONE) {
                holder.bottomView.setVisibility(View.GONE);
            } else {
                holder.bottomView.setVisibility(View.VISIBLE);
            }
        } else {
            // Rows on other tabs never show the bottom bar, whatever state the buttons inside it
            // keep from an earlier recycled use.
            holder.bottomView.setVisibility(View.GONE);
        }
        
        if (fragment.getOrderStatus() == MyOrderFragment.STATUS_ORDER_SUCCEED) { // 交易有报告
            holder.reportContainer.setVisibility(View.VISIBLE);
            ArrayList<HoldReportModel> reportList = model.getHoldingReports();
            // With no reports, the link becomes INVISIBLE, not GONE, so the row keeps its layout.
            if (ArrayUtil.isEmpty(reportList)) {
                holder.reportTitle.setText(R.string.no_report);
                holder.reportSize.setText("");
                holder.viewReport.setVisibility(View.INVISIBLE);
            } else {
                // Shows the first report's title and the total count; for example, three reports
                // fill var_report with "3".
                holder.reportTitle.setText(reportList.get(0).getTitle());
                holder.reportSize.setText(fragment.getString(R.string.var_report, String.valueOf(reportList.size())));
                holder.viewReport.setVisibility(View.VISIBLE);
                holder.viewReport.setTag(model);
                holder.viewReport.setOnClickListener(viewReportClick);
            }
        } else {
            holder.reportContainer.setVisibility(View.GONE);
        }
        
    }
    
    public View.OnClickListener promptClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag is cleared on the model, so the prompt stays hidden when the row is rebound
            // or recycled after the redraw.
            OrderListModel model = (OrderListModel) v.getTag();
            model.setShowPrompt(false);
            MyOrderAdapter.this.notifyDataSetChanged();
        }
    };
    
    // 查看报告
    public View.OnClickListener viewReportClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap does nothing until setCallback has given a callback; the model comes from the
            // tag set in bindView.
            if (mCallback != null) {
                OrderListModel model = (OrderListModel) v.getTag();
                mCallback.onViewReportClick(model.getHoldingReports());
            }
        }
    };

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }
}
