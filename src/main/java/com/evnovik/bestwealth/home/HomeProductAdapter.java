/*
 * Builds the home screen's product list rows, choosing one of three row layouts by each product's
 * class ID and filling it from a ProductListModel. getView picks or reuses a row, keeps a typed
 * view holder in the row's tag, then calls the matching bind method. Each bind method fills its
 * class-specific fields and ends with bindStateView and bindPersonalCommission, which work on the
 * shared base holder fields. The commission area depends on the commission setting read from
 * preferences at construction and on the current user's login, team and certification state from
 * UserEntity, and its login prompt uses the click listener held by the owning fragment.
 */
package com.evnovik.bestwealth.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.ProductListModel;
import com.evnovik.bestwealth.model.UserEntity;
import com.evnovik.bestwealth.product.ProductHelper;
import com.evnovik.bestwealth.util.NumberUtil;
import com.evnovik.bestwealth.util.PreferencesUtils;
import com.evnovik.bestwealth.util.StringUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 首页产品列表Adapter
 */
public class HomeProductAdapter extends BaseAdapter {

    /**
     * 固定收益类
     */
    static final int FIXED_INCOME = 47;
    /**
     * 股权投资类
     */
    static final int PRIVATE_EQUITY = 48;
    /**
     * 新三板类
     */
    static final int PRIVATE_STOCK = 49;

    /**
     * Backing rows; null until the first notifyDataSet or addDataSet call, and getCount reports
     * zero rows while it is null.
     */
    private List<ProductListModel> mList;

    private LayoutInflater mInflater;
    private Context context;
    /**
     * Read once in the constructor, so a later change to the stored commission authority reaches
     * the rows only through a new adapter.
     */
    private String mCommissionSetting;
    /**
     * Kept for its loginClick listener, which is attached to the commission text when the user is
     * not logged in.
     */
    private HomeProductFragment fragment;

    public HomeProductAdapter(Context context, HomeProductFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        mInflater = LayoutInflater.from(context);
        mCommissionSetting = PreferencesUtils.getCommissionAuthority(context);
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Replaces the list reference outright, and null is accepted and yields zero rows. It does not
     * call notifyDataSetChanged, so the list view redraws only when that is called elsewhere.
     */
    public void notifyDataSet(List<ProductListModel> mList) {
        this.mList = mList;
    }

    /**
     * Appends a further page. A null page is ignored, the first page is adopted by reference, and
     * later pages are added into that same list object, so the list first passed in grows too. For
     * example, pages of 10 and then 5 items give getCount 15.
     */
    public void addDataSet(List<ProductListModel> mList) {
        if (mList != null) {
            if (this.mList == null) {
                this.mList = mList;
            } else {
                this.mList.addAll(mList);
            }
        }
    }

    /**
     * Reads mList without a null check, so it throws if no list has been set yet.
     */
    public ProductListModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs shift whenever the list is replaced or rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The class ID picks one of three layouts. The list view may hand back a row inflated for
        // another class, so each branch reuses convertView only when its tag holds that class's
        // own holder type.
        ProductListModel model = mList.get(position);
        if (model.getProductClassIfyID() == FIXED_INCOME) { // 固定收益类
            try {
                // For example, a fixed income product given a recycled equity row inflates a new
                // fixed income row instead of casting the wrong holder.
                if (convertView == null || !(convertView.getTag() instanceof FixedIncomeViewHolder)) {
                    convertView = mInflater.inflate(R.layout.home_item_fixed_income, parent, false);
                    FixedIncomeViewHolder holder = new FixedIncomeViewHolder(convertView);
                    convertView.setTag(holder);
                }
                bindFixedIncome(convertView, model);
            } catch (Exception e) {
                // A binding error, such as a non-numeric amount string, is only printed; the row
                // is still returned with whatever fields were set before the failure.
                e.printStackTrace();
            }
        } else if (model.getProductClassIfyID() == PRIVATE_EQUITY) { // 股权投资类
            try {
                if (convertView == null || !(convertView.getTag() instanceof PrivateEquityViewHolder)) {
                    convertView = mInflater.inflate(R.layout.home_item_private_equity, parent, false);
                    PrivateEquityViewHolder holder = new PrivateEquityViewHolder(convertView);
                    convertView.setTag(holder);
                }
                bindPrivateEquity(convertView, model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (model.getProductClassIfyID() == PRIVATE_STOCK) { // 新三板类
            try {
                if (convertView == null || !(convertView.getTag() instanceof PrivateStockViewHolder)) {
                    convertView = mInflater.inflate(R.layout.home_item_private_stock, parent, false);
                    PrivateStockViewHolder holder = new PrivateStockViewHolder(convertView);
                    convertView.setTag(holder);
                }
                bindPrivateStock(convertView, model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else { // A class ID other than the three above gets an empty row, never a null or recycled one.
            convertView = new View(context);
        }
        return convertView;
    }

    // 绑定固定收益类
    public void bindFixedIncome(View convertView, ProductListModel model) throws Exception {
        // getView stored this holder in the tag just before the call, so the cast matches the
        // layout.
        FixedIncomeViewHolder holder = (FixedIncomeViewHolder) convertView.getTag();
        // isSelf 1 shows the name in the namePackage view instead of the plain one. Both
        // visibilities are set each time because the row may be reused from a product with the
        // other value.
        if (model.getIsSelf() == 1) {
            holder.name.setVisibility(View.GONE);
            holder.namePackage.setVisibility(View.VISIBLE);
            holder.namePackage.setText(model.getShortName());
        } else {
            holder.name.setVisibility(View.VISIBLE);
            holder.namePackage.setVisibility(View.GONE);
            holder.name.setText(model.getShortName());
        }

        // profitType 1 shows a fixed text with the percent sign hidden. profitType 2 shows the
        // formatted maximum ratio, or "--" when that ratio is empty.
        if (model.getProfitType() == 1) {
            holder.yield.setText(R.string.fluctuate);
            holder.yieldPercent.setVisibility(View.GONE);
        } else if (model.getProfitType() == 2) {
            if (StringUtil.isEmpty(model.getMaxProfitRatio())) {
                holder.yield.setText("--");
                holder.yieldPercent.setVisibility(View.GONE);
            } else {
                holder.yield.setText(NumberUtil.formatMaxProfitRatio(model.getMaxProfitRatio()));
                holder.yieldPercent.setVisibility(View.VISIBLE);
            }
        }
        holder.startPoint.setText(model.getBeginningShare());
        // deadlineType 2 shows the unset text, and deadlineType 1 formats the term by its unit.
        // With months and both bounds 12, the single-value string gets 12; with min 6 and max 12,
        // the range string gets 6 and 12. A null minimum always falls to the range form.
        if (model.getDeadlineType() == 2) {
            //永续
            holder.term.setText(R.string.unset);
        } else if (model.getDeadlineType() == 1) {
            //固期
            if (model.getDeadlineDataType() == 1) {
                //月
                if (model.getMinDeadline() != null && model.getMinDeadline().equals(model.getMaxDeadline())) {
                    holder.term.setText(context.getString(R.string.var_1_term_month, model.getMaxDeadline()));
                } else {
                    holder.term.setText(context.getString(R.string.var_2_term_month, model.getMinDeadline(), model.getMaxDeadline()));
                }
            } else if (model.getDeadlineDataType() == 2) {
                //天
                if (model.getMinDeadline() != null && model.getMinDeadline().equals(model.getMaxDeadline())) {
                    holder.term.setText(context.getString(R.string.var_1_term_day, model.getMaxDeadline()));
                } else {
                    holder.term.setText(context.getString(R.string.var_2_term_day, model.getMinDeadline(), model.getMaxDeadline()));
                }
            }
        }

        // 如果总额度为空字符串或者小于等于0，即视为不限额
        if (StringUtil.isEmpty(model.getMaxTotalShare())) {
            // Reached when the total share is empty. The progress is zeroed and the divider and
            // raise block are made INVISIBLE, which keeps their space, so the row height stays the
            // same.
            holder.appointmentText.setText(R.string.raise_scale_unlimited);
            holder.appointmentProgress.setProgress(0);
            holder.processDivider.setVisibility(View.INVISIBLE);
            holder.raiseView.setVisibility(View.INVISIBLE);
        } else {
            // Parsing throws NumberFormatException for non-numeric text, and getView catches it. A
            // parsed value of zero or below, such as "0" or "-100", is treated as unlimited, the
            // same as an empty one.
            BigDecimal shareTotal = new BigDecimal(model.getMaxTotalShare());
            if (shareTotal.compareTo(BigDecimal.ZERO) <= 0) {
                holder.appointmentText.setText(R.string.raise_scale_unlimited);
                holder.appointmentProgress.setProgress(0);
                holder.processDivider.setVisibility(View.INVISIBLE);
                holder.raiseView.setVisibility(View.INVISIBLE);
            } else {
                holder.processDivider.setVisibility(View.VISIBLE);
                holder.raiseView.setVisibility(View.VISIBLE);
                // preSurplus and surplus must also be numeric strings. ProductHelper.getProcess
                // turns each one into a progress value against the total.
                BigDecimal preSurplus = new BigDecimal(model.getPreSurplus());
                String aProcess = ProductHelper.getProcess(shareTotal, preSurplus);
                holder.appointmentText.setText(context.getString(
                        R.string.reservation_process, aProcess, NumberUtil.formatWan(model.getPreSurplus(),
                                context.getResources().getStringArray(R.array.rmb_unit))));
                // The progress value is parsed with Integer.valueOf, so getProcess must return a
                // whole-number string here; any other text throws and getView catches it.
                holder.appointmentProgress.setProgress(Integer.valueOf(aProcess));

                // The raise line repeats the reservation steps with surplus in place of
                // preSurplus, and both amounts are formatted with units from the rmb_unit array.
                BigDecimal surplus = new BigDecimal(model.getSurplus());
                String rProcess = ProductHelper.getProcess(shareTotal, surplus);
                holder.raiseTextView.setText(context.getString(
                        R.string.raise_process, rProcess,
                        NumberUtil.formatWan(model.getSurplus(), context.getResources().getStringArray(R.array.rmb_unit))));
                holder.raiseProgress.setProgress(Integer.valueOf(rProcess));
            }
        }
        // Fixed income rows never pass the open-day flag; only the equity binder sets it.
        bindStateView(holder.state, model, false);
        bindPersonalCommission(holder, model);
    }

    // 绑定股权投资类
    public void bindPrivateEquity(View convertView, ProductListModel model) throws Exception {
        // Equity rows show net value, category and minimum start share, with no progress bars or
        // term.
        PrivateEquityViewHolder holder = (PrivateEquityViewHolder) convertView.getTag();
        if (model.getIsSelf() == 1) {
            holder.name.setVisibility(View.GONE);
            holder.namePackage.setVisibility(View.VISIBLE);
            holder.namePackage.setText(model.getShortName());
        } else {
            holder.name.setVisibility(View.VISIBLE);
            holder.namePackage.setVisibility(View.GONE);
            holder.name.setText(model.getShortName());
        }

        // An empty unit net value shows "--"; otherwise it goes through the same formatter as the
        // fixed income yield.
        if (StringUtil.isEmpty(model.getUnitNetValue())) {
            holder.latestNetWorth.setText("--");
        } else {
            holder.latestNetWorth.setText(NumberUtil.formatMaxProfitRatio(model.getUnitNetValue()));
        }

        holder.capitalInvestment.setText(model.getCategoryName());

        holder.startPoint.setText(model.getBeginningShare());
        // Set only when a pending product (sellStatusSort 2) has zero remaining days, which lets
        // ProductHelper choose the open-day state icon.
        boolean isOpenDay = false;
        if (model.getSellStatusSort() == 2) { // 待开放
            if (model.getRemainDays() == null) {
                holder.dayView.setVisibility(View.GONE);
            } else {
                // For example, remainDays 5 shows the day block with "5", remainDays 0 hides it
                // and sets the flag, and null hides it without the flag. Any other sell status
                // also hides it.
                if (model.getRemainDays() != 0) {
                    holder.dayView.setVisibility(View.VISIBLE);
                    holder.day.setText(String.valueOf(model.getRemainDays()));
                } else {
                    isOpenDay = true;
                    holder.dayView.setVisibility(View.GONE);
                }
            }
        } else {
            holder.dayView.setVisibility(View.GONE);
        }

        bindStateView(holder.state, model, isOpenDay);

        bindPersonalCommission(holder, model);
    }

    // 绑定新三板类
    public void bindPrivateStock(View convertView, ProductListModel model) throws Exception {
        // New third board rows use the same term logic as fixed income rows, but they show the
        // start share in the amount field.
        PrivateStockViewHolder holder = (PrivateStockViewHolder) convertView.getTag();
        if (model.getIsSelf() == 1) {
            holder.name.setVisibility(View.GONE);
            holder.namePackage.setVisibility(View.VISIBLE);
            holder.namePackage.setText(model.getShortName());
        } else {
            holder.name.setVisibility(View.VISIBLE);
            holder.namePackage.setVisibility(View.GONE);
            holder.name.setText(model.getShortName());
        }
        holder.amount.setText(model.getBeginningShare());
        holder.capitalInvestment.setText(model.getCategoryName());
        if (model.getDeadlineType() == 2) {
            //永续
            holder.term.setText(R.string.unset);
        } else if (model.getDeadlineType() == 1) {
            //固期
            if (model.getDeadlineDataType() == 1) {
                //月
                if (model.getMinDeadline() != null && model.getMinDeadline().equals(model.getMaxDeadline())) {
                    holder.term.setText(context.getString(R.string.var_1_term_month, model.getMaxDeadline()));
                } else {
                    holder.term.setText(context.getString(R.string.var_2_term_month, model.getMinDeadline(), model.getMaxDeadline()));
                }
            } else if (model.getDeadlineDataType() == 2) {
                //天
                if (model.getMinDeadline() != null && model.getMinDeadline().equals(model.getMaxDeadline())) {
                    holder.term.setText(context.getString(R.string.var_1_term_day, model.getMaxDeadline()));
                } else {
                    holder.term.setText(context.getString(R.string.var_2_term_day, model.getMinDeadline(), model.getMaxDeadline()));
                }
            }
        }

        // 总额度为空时视为不限额
        BigDecimal shareTotal = StringUtil.isEmpty(model.getMaxTotalShare())
                ? BigDecimal.ZERO : new BigDecimal(model.getMaxTotalShare());
        // The empty total was mapped to zero just above, so empty, zero and negative totals all
        // take the unlimited branch. A non-numeric total still throws while it is parsed.
        if (shareTotal.compareTo(BigDecimal.ZERO) > 0) {
            BigDecimal preSurplus = new BigDecimal(model.getPreSurplus());
            String aProcess = ProductHelper.getProcess(shareTotal, preSurplus);
            holder.appointmentText.setText(context.getString(
                    R.string.reservation_process, aProcess, NumberUtil.formatWan(model.getPreSurplus(),
                            context.getResources().getStringArray(R.array.rmb_unit))));
            holder.appointmentProgress.setProgress(Integer.valueOf(aProcess));

            BigDecimal surplus = new BigDecimal(model.getSurplus());
            String rProcess = ProductHelper.getProcess(shareTotal, surplus);
            // The raise bar and divider line are shown again here because an earlier unlimited
            // product may have hidden them in this reused row.
            holder.raiseProgress.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.raiseTextView.setText(context.getString(
                    R.string.raise_process, rProcess,
                    NumberUtil.formatWan(model.getSurplus(), context.getResources().getStringArray(R.array.rmb_unit))));
            holder.raiseProgress.setProgress(Integer.valueOf(rProcess));
        } else {
            // Unlike the fixed income row, this branch uses GONE for the raise bar and line, and
            // it clears the raise text instead of hiding it.
            holder.line.setVisibility(View.GONE);
            holder.appointmentText.setText(R.string.raise_scale_unlimited);
            holder.appointmentProgress.setProgress(0);
            holder.raiseProgress.setVisibility(View.GONE);
            holder.raiseTextView.setText("");
        }
        bindStateView(holder.state, model, false);
        bindPersonalCommission(holder, model);
    }

    public void bindStateView(ImageView state, ProductListModel model, boolean isOpenDay) {
        // Hidden first so a reused row drops the previous product's icon. A resource ID of 0 from
        // ProductHelper means no icon, and the view then stays hidden.
        state.setVisibility(View.INVISIBLE);
        int resId = ProductHelper.getStateResId(model.getSellStatusSort(), model.getSellStatus(), isOpenDay);
        if (resId != 0) {
            state.setVisibility(View.VISIBLE);
            state.setImageResource(resId);
        }
    }

    public void bindPersonalCommission(BaseViewHolder holder, ProductListModel model) {
        // Resets the commission area on every bind: advisory rate label, value block hidden,
        // status text shown, and any login click left by a previous row removed. The branches
        // below change only what they need. If the setting is none of "1", "2" or "3", for example
        // null, only this reset applies.
        holder.advisoryLabel.setText(R.string.advisory_rate);
        holder.advisoryView.setVisibility(View.GONE);
        holder.advisoryStatus.setVisibility(View.VISIBLE);
        holder.advisoryStatus.setOnClickListener(null);

        // In every branch that reaches a value, an empty personal commission shows the discuss
        // personally text instead of a number.
        boolean isEmpty = StringUtil.isEmpty(model.getPersonalCommission());

        //"1"	所有用户可见
        //"2"	认证用户可见
        //"3"	专业认证用户可见
        if ("1".equals(mCommissionSetting)) {
            // Under setting "1", logged-out users get the login prompt, and logged-in users see
            // the commission or the discuss text.
            if (UserEntity.needToLogin()) { // 未登录
                bindNotLoginStatusValue(holder, R.string.login_visible);
            } else if ("67".equals(UserEntity.getEntity().getTeamId())) {
                // Under every setting, logged-in users whose team ID is "67" see the raise quota
                // in place of the commission.
                bindMaxTotalShareValue(holder, model);
            } else {
                if (isEmpty) {
                    bindDiscussPersonallyValue(holder);
                } else {
                    bindPersonalCommissionValue(holder, model);
                }
            }
        } else if ("2".equals(mCommissionSetting)) {
            if (UserEntity.needToLogin()) { // 未登录
                bindNotLoginStatusValue(holder, R.string.certification_visible);
            } else if ("67".equals(UserEntity.getEntity().getTeamId())) {
                bindMaxTotalShareValue(holder, model);
            } else {
                // Setting "2" also needs realNameStatus "1". Other users see the certification
                // prompt, with no click listener.
                if ("1".equals(UserEntity.getEntity().getRealNameStatus())) { // 已认证
                    if (isEmpty) {
                        bindDiscussPersonallyValue(holder);
                    } else {
                        bindPersonalCommissionValue(holder, model);
                    }
                } else {
                    holder.advisoryStatus.setText(R.string.certification_visible);
                }
            }
        } else if ("3".equals(mCommissionSetting)) {
            if (UserEntity.needToLogin()) { // 未登录
                bindNotLoginStatusValue(holder, R.string.professional_certification_visible);
            } else if ("67".equals(UserEntity.getEntity().getTeamId())) {
                bindMaxTotalShareValue(holder, model);
            } else {
                // Setting "3" needs status "2". Other users see the professional certification
                // prompt.
                if ("2".equals(UserEntity.getEntity().getStatus())) { // 专业认证
                    if (isEmpty) {
                        bindDiscussPersonallyValue(holder);
                    } else {
                        bindPersonalCommissionValue(holder, model);
                    }
                } else {
                    holder.advisoryStatus.setText(R.string.professional_certification_visible);
                }
            }
        }
    }

    public void bindMaxTotalShareValue(BaseViewHolder holder, ProductListModel model) {
        // Relabels the area and shows the total share formatted by ProductHelper. The status text
        // stays visible because it now carries this value.
        holder.advisoryLabel.setText(R.string.raise_quota);
        holder.advisoryStatus.setText(ProductHelper.getHandleMaxTotalShareWithWann(context, model.getMaxTotalShare()));
    }

    /**
     * Sets only the text, since the reset in bindPersonalCommission has already made the status
     * view visible.
     */
    public void bindDiscussPersonallyValue(BaseViewHolder holder) {
        holder.advisoryStatus.setText(R.string.discuss_personally);
    }

    public void bindNotLoginStatusValue(BaseViewHolder holder, int resId) {
        holder.advisoryStatus.setText(resId);
        // The listener stays attached until the next bind of this row clears it in
        // bindPersonalCommission.
        holder.advisoryStatus.setOnClickListener(fragment.loginClick);
    }

    public void bindPersonalCommissionValue(BaseViewHolder holder, ProductListModel model) {
        // Reverses the visibility set by the reset, so the numeric value and its block replace the
        // status text.
        holder.advisoryView.setVisibility(View.VISIBLE);
        holder.advisoryStatus.setVisibility(View.GONE);
        holder.advisory.setText(NumberUtil.formatFeeReservedDecimal(model.getPersonalCommission()));
    }

    /**
     * 固定收益类ViewHolder
     */
    public final class FixedIncomeViewHolder extends BaseViewHolder {

        public TextView yield;
        public View yieldPercent;
        public TextView startPoint;
        public TextView term;
        public ProgressBar appointmentProgress;
        public TextView appointmentText;
        /**
         * Hidden together with raiseView when the total share is unlimited.
         */
        public View processDivider;
        public View raiseView;
        public ProgressBar raiseProgress;
        public TextView raiseTextView;
        public ImageView state;

        /**
         * Looks up the fixed income layout's views once per inflated row, after the base
         * constructor has filled the shared fields.
         */
        public FixedIncomeViewHolder(View v) {
            super(v);
            yield = (TextView) v.findViewById(R.id.yield_TextView);
            yieldPercent = v.findViewById(R.id.yieldPercent_TextView);
            startPoint = (TextView) v.findViewById(R.id.startPoint_TextView);
            term = (TextView) v.findViewById(R.id.term_TextView);
            appointmentProgress = (ProgressBar) v.findViewById(R.id.appointment_ProgressBar);
            appointmentText = (TextView) v.findViewById(R.id.appointment_TextView);
            processDivider = v.findViewById(R.id.processDivider_View);
            raiseView = v.findViewById(R.id.raise_View);
            raiseProgress = (ProgressBar) v.findViewById(R.id.raise_ProgressBar);
            raiseTextView = (TextView) v.findViewById(R.id.raise_TextView);
            state = (ImageView) v.findViewById(R.id.state_ImageView);
        }
    }

    /**
     * 股权投资类ViewHolder
     */
    public final class PrivateEquityViewHolder extends BaseViewHolder {

        public TextView latestNetWorth;
        public TextView capitalInvestment;
        public TextView startPoint;
        /**
         * Wraps the remaining days count. It is hidden unless a pending product has a non-zero day
         * count.
         */
        public View dayView;
        public TextView day;
        public ImageView state;

        public PrivateEquityViewHolder(View v) {
            super(v);
            latestNetWorth = (TextView) v.findViewById(R.id.latestNetWorth_TextView);
            capitalInvestment = (TextView) v.findViewById(R.id.capitalInvestment_TextView);
            startPoint = (TextView) v.findViewById(R.id.startPoint_TextView);
            dayView = v.findViewById(R.id.day_View);
            day = (TextView) v.findViewById(R.id.day_TextView);
            state = (ImageView) v.findViewById(R.id.state_ImageView);
        }
    }

    /**
     * 新三板类ViewHolder
     */
    public final class PrivateStockViewHolder extends BaseViewHolder {

        public TextView amount;
        public TextView capitalInvestment;
        public TextView term;
        public ProgressBar appointmentProgress;
        public TextView appointmentText;
        public ProgressBar raiseProgress;
        public TextView raiseTextView;
        public ImageView state;
        /**
         * Divider before the raise bar, hidden along with it when the total share is unlimited.
         */
        public View line;

        public PrivateStockViewHolder(View v) {
            super(v);
            amount = (TextView) v.findViewById(R.id.amount_TextView);
            capitalInvestment = (TextView) v.findViewById(R.id.capitalInvestment_TextView);
            term = (TextView) v.findViewById(R.id.term_TextView);
            appointmentProgress = (ProgressBar) v.findViewById(R.id.appointment_ProgressBar);
            appointmentText = (TextView) v.findViewById(R.id.appointment_TextView);
            raiseProgress = (ProgressBar) v.findViewById(R.id.raise_ProgressBar);
            raiseTextView = (TextView) v.findViewById(R.id.raise_TextView);
            state = (ImageView) v.findViewById(R.id.state_ImageView);
            line = v.findViewById(R.id.line1);
        }
    }

    /**
     * Holds the name and commission area views, looked up by the same IDs in all three layouts, so
     * the common binders work on any row type.
     */
    public class BaseViewHolder {

        public TextView name;
        public TextView namePackage;
        public TextView advisoryLabel;
        public View advisoryView;
        public TextView advisory;
        public View percent;
        public TextView advisoryStatus;

        /**
         * findViewById returns null for an ID the layout lacks, so a layout missing one of the IDs
         * the common binders use would make binding throw.
         */
        public BaseViewHolder(View v) {
            name = (TextView) v.findViewById(R.id.name_TextView);
            namePackage = (TextView) v.findViewById(R.id.namePackage_TextView);
            advisoryLabel = (TextView) v.findViewById(R.id.advisoryLabel_TextView);
            advisoryView = v.findViewById(R.id.advisory_View);
            advisory = (TextView) v.findViewById(R.id.advisory_TextView);
            percent = v.findViewById(R.id.percent_TextView);
            advisoryStatus = (TextView) v.findViewById(R.id.advisoryStatus_TextView);
        }
    }

}
