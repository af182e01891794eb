/*
 * Shows an order's certificate entries two per row in a RecyclerView, with an optional add tile
 * after the last one. getItemCount returns the row count and also stores the item count, its
 * parity and the row count in fields. onBindViewHolder reads those fields to pick one of four row
 * layouts, so binding relies on a count call having run against the current list. Each cell shows
 * the proof image, amount, time and a review badge. Its edit, delete and add views forward clicks
 * to listeners supplied by the order detail activity, and setAddButtonStatus decides whether the
 * add tile is active, inert or hidden.
 */
package com.evnovik.bestwealth.order;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.OrderProofModel;
import com.evnovik.bestwealth.util.DensityUtil;
import com.evnovik.bestwealth.util.ImageLoader;
import com.evnovik.bestwealth.util.MetricsUtil;
import com.evnovik.bestwealth.util.PreferencesUtils;
import com.evnovik.bestwealth.util.StringUtil;

import java.util.List;

public class OrderDetailCertificateAdapter extends RecyclerView.Adapter<OrderDetailCertificateAdapter.SimpleViewHolder> {

    /**
     * Supplies the click listeners and strings, and is the context for inflation and image
     * loading.
     */
    private final OrderDetailActivity activity;
    private ImageLoader mImageLoader;
    /**
     * Height in pixels applied to both picture containers of every row; computed once in the
     * constructor.
     */
    private int mPictureHeight;
    private List<OrderProofModel> mList;
    /**
     * Prefix for proof file paths that are not full URLs.
     */
    private String mHost;

    /**
     * Number of rows, each holding up to two certificates; written only by getItemCount.
     */
    private int mPageCount;
    /**
     * Values other than NORMAL and NOT_WORK hide the add tile in bindAddView, while getItemCount
     * reserves a row for it unless the value is exactly GONE.
     */
    private int mAddButtonStatus;

    private final int STATE_ODD = 0;
    private final int STATE_EVEN = 1;

    /**
     * Parity of the list size from the last getItemCount; STATE_ODD means the last row has only a
     * left certificate. It is not updated when the list is null.
     */
    private int mState;
    private int mDataSetCount;

    public OrderDetailCertificateAdapter(OrderDetailActivity activity) {
        this(activity, 0);
    }

    public OrderDetailCertificateAdapter(OrderDetailActivity activity, int itemCount) {
        super();
        this.activity = activity;
        mImageLoader = new ImageLoader(activity);
        int w = MetricsUtil.getDisplayWidth(activity);
        int width = w - 2 * DensityUtil.dip2px(activity, 10.0F);
        // Picture height keeps a 710:208 width-to-height ratio over the screen width less 10 dp on
        // each side. For example, a 1080 px wide screen where 10 dp is 30 px gives width 1020 and
        // height 1020*208/710 = 298 after integer division.
        mPictureHeight = width * 208 / 710;
        mHost = PreferencesUtils.getResUrl(activity);
    }

    /**
     * Takes effect on the next count and bind; nothing is notified here, so the caller must
     * refresh the list for a change to show.
     */
    public void setAddButtonStatus(int status) {
        mAddButtonStatus = status;
    }

    /**
     * Stores the list by reference and asks for a full rebind; a null list is shown as zero
     * certificates.
     */
    public void setDataSet(List<OrderProofModel> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View contactView = LayoutInflater.from(activity).inflate(R.layout.order_detail_certificate_fragment, viewGroup, false);
        SimpleViewHolder viewHolder = new SimpleViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder simpleViewHolder, int i) {
        // Heights are set on every bind because the holder may be new or reused.
        simpleViewHolder.leftPictureContainer.getLayoutParams().height = mPictureHeight;
        simpleViewHolder.rightPictureContainer.getLayoutParams().height = mPictureHeight;
        // 分4种情况
        try {
            // With no certificates, the single row, if any, shows only the add tile on the left.
            if (mDataSetCount == 0) {
                bindStateNoneView(simpleViewHolder);
            } else if (i == mPageCount - 1) {
                if (mAddButtonStatus == OrderDetailActivity.ADD_CERTIFICATE_STATUS_GONE) {
                    if (mState == STATE_ODD) {
                        OrderProofModel leftModel = mList.get(i * 2);
                        bindStateHalfView(simpleViewHolder, leftModel);
                    } else {
                        OrderProofModel leftModel = mList.get(i * 2);
                        OrderProofModel rightModel = mList.get(i * 2 + 1);
                        bindStateAllView(simpleViewHolder, leftModel, rightModel);
                    }
                } else {
                    // With the add tile shown, an odd count puts it to the right of the last
                    // certificate and an even count gives it a row of its own; for example, 4
                    // items give 3 rows, the third holding only the add tile.
                    if (mState == STATE_ODD) {
                        OrderProofModel leftModel = mList.get(i * 2);
                        bindStateHalfView(simpleViewHolder, leftModel);
                    } else {
                        bindStateNoneView(simpleViewHolder);
                    }
                }
            } else {
                // Every row before the last holds items 2i and 2i+1.
                OrderProofModel leftModel = mList.get(i * 2);
                OrderProofModel rightModel = mList.get(i * 2 + 1);
                bindStateAllView(simpleViewHolder, leftModel, rightModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * NORMAL shows the tile and wires it to the activity's add listener. NOT_WORK shows it but
     * clears any listener left from a recycled row, so taps do nothing. Any other status hides it.
     */
    public void bindAddView(View view) {
        if (mAddButtonStatus == OrderDetailActivity.ADD_CERTIFICATE_STATUS_NORMAL) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(activity.getAddCertificateClick());
        } else if (mAddButtonStatus == OrderDetailActivity.ADD_CERTIFICATE_STATUS_NOT_WORK) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(null);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Row with no certificate: the left cell carries only the add tile, and the right cell is
     * INVISIBLE so it still takes up its space.
     */
    public void bindStateNoneView(SimpleViewHolder holder) {
        holder.leftView.setVisibility(View.VISIBLE);
        holder.leftEditContainer.setVisibility(View.GONE);
        bindAddView(holder.leftAdd);
        // The left caption stays INVISIBLE, keeping its space, when there is more than one row,
        // and is removed entirely when this is the only row.
        if (mPageCount > 1) {
            holder.leftText.setVisibility(View.INVISIBLE);
        } else {
            holder.leftText.setVisibility(View.GONE);
        }
        holder.rightView.setVisibility(View.INVISIBLE);
        holder.rightText.setVisibility(View.GONE);
    }

    /**
     * Row for the last certificate of an odd count: the certificate sits on the left, and the add
     * tile, subject to its status, sits on the right with the right caption kept invisible.
     */
    public void bindStateHalfView(SimpleViewHolder holder, OrderProofModel leftModel) {
        holder.leftView.setVisibility(View.VISIBLE);
        holder.leftEditContainer.setVisibility(View.VISIBLE);
        holder.leftAdd.setVisibility(View.GONE);
        holder.leftText.setVisibility(View.VISIBLE);
        bindLeftView(holder, leftModel);

        holder.rightView.setVisibility(View.VISIBLE);
        holder.rightPictureContainer.setVisibility(View.VISIBLE);
        bindAddView(holder.rightAdd);
        holder.rightEditContainer.setVisibility(View.GONE);
        holder.rightText.setVisibility(View.INVISIBLE);
    }

    /**
     * Both cells show a certificate, so both add tiles are hidden.
     */
    public void bindStateAllView(SimpleViewHolder holder, OrderProofModel leftModel, OrderProofModel rightModel) {
        holder.leftView.setVisibility(View.VISIBLE);
        holder.leftAdd.setVisibility(View.GONE);
        holder.leftEditContainer.setVisibility(View.VISIBLE);
        holder.leftText.setVisibility(View.VISIBLE);
        bindLeftView(holder, leftModel);

        holder.rightView.setVisibility(View.VISIBLE);
        holder.rightAdd.setVisibility(View.GONE);
        holder.rightEditContainer.setVisibility(View.VISIBLE);
        holder.rightText.setVisibility(View.VISIBLE);
        bindRightView(holder, rightModel);
    }

    /**
     * The edit view is tagged with the whole model and the delete view with only its id, each
     * wired to a listener from the activity.
     */
    public void bindLeftView(SimpleViewHolder holder, OrderProofModel model) {
        holder.leftEdit.setTag(model);
        holder.leftEdit.setOnClickListener(activity.getEditCertificateClick());
        holder.leftDelete.setTag(model.getId());
        holder.leftDelete.setOnClickListener(activity.getDeleteCertificateClick());
        holder.leftAmount.setText(activity.getString(R.string.var_wan, model.getProofAmount()));
        holder.leftTime.setText(model.getProofTime());
        // Full URLs load as given; anything else is loaded as mHost followed by the stored path.
        if (StringUtil.isUrl(model.getProofFileUrl())) {
            mImageLoader.loadImage(model.getProofFileUrl(), holder.leftImage);
        } else {
            mImageLoader.loadImage(mHost + model.getProofFileUrl(), holder.leftImage);
        }

        // Review state: "1" shows the verified badge and hides edit and delete. "0" shows the
        // not-passed badge and keeps the operations. Any other value, including null, shows no
        // badge and keeps the operations.
        if ("1".equals(model.getComfirm())) {
            holder.leftOperation.setVisibility(View.GONE);
            holder.leftStateImage.setVisibility(View.VISIBLE);
            holder.leftStateImage.setImageResource(R.drawable.ic_order_verified_bg);
        } else if ("0".equals(model.getComfirm())) {
            holder.leftOperation.setVisibility(View.VISIBLE);
            holder.leftStateImage.setVisibility(View.VISIBLE);
            holder.leftStateImage.setImageResource(R.drawable.ic_order_not_passed_bg);
        } else {
            holder.leftOperation.setVisibility(View.VISIBLE);
            holder.leftStateImage.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors bindLeftView for the right cell's views.
     */
    public void bindRightView(SimpleViewHolder holder, OrderProofModel model) {
        holder.rightEdit.setTag(model);
        holder.rightEdit.setOnClickListener(activity.getEditCertificateClick());
        holder.rightDelete.setTag(model.getId());
        holder.rightDelete.setOnClickListener(activity.getDeleteCertificateClick());
        holder.rightAmount.setText(activity.getString(R.string.var_wan, model.getProofAmount()));
        holder.rightTime.setText(model.getProofTime());
        if (StringUtil.isUrl(model.getProofFileUrl())) {
            mImageLoader.loadImage(model.getProofFileUrl(), holder.rightImage);
        } else {
            mImageLoader.loadImage(mHost + model.getProofFileUrl(), holder.rightImage);
        }

        if ("1".equals(model.getComfirm())) {
            holder.rightOperation.setVisibility(View.GONE);
            holder.rightStateImage.setVisibility(View.VISIBLE);
            holder.rightStateImage.setImageResource(R.drawable.ic_order_verified_bg);
        } else if ("0".equals(model.getComfirm())) {
            holder.rightOperation.setVisibility(View.VISIBLE);
            holder.rightStateImage.setVisibility(View.VISIBLE);
            holder.rightStateImage.setImageResource(R.drawable.ic_order_not_passed_bg);
        } else {
            holder.rightOperation.setVisibility(View.VISIBLE);
            holder.rightStateImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Besides returning the row count, this refreshes the fields onBindViewHolder reads. A
        // null list counts as zero items and yields one add-only row unless the add tile is GONE.
        if (mList == null) {
            mDataSetCount = 0;
            if (mAddButtonStatus == OrderDetailActivity.ADD_CERTIFICATE_STATUS_GONE) {
                mPageCount = 0;
            } else {
                mPageCount = 1;
            }
        } else {
            mDataSetCount = mList.size();
            // Even counts need n/2 rows, plus one for the add tile unless it is GONE; for example,
            // 4 items give 2 or 3 rows.
            if (mDataSetCount % 2 == 0) {
                mState = STATE_EVEN;
                if (mAddButtonStatus == OrderDetailActivity.ADD_CERTIFICATE_STATUS_GONE) {
                    mPageCount = mDataSetCount / 2;
                } else {
                    mPageCount = mDataSetCount / 2 + 1;
                }
            } else {
                // Odd counts always need n/2+1 rows, since the last row's right cell holds the add
                // tile or nothing; for example, 5 items give 3 rows either way.
                mState = STATE_ODD;
                mPageCount = mDataSetCount / 2 + 1;
            }
        }

        return mPageCount;
    }

    /**
     * Reflects the list as of the last getItemCount call, counting a null list as empty.
     */
    public int getDataSetCount() {
        return mDataSetCount;
    }

    /**
     * Holds one row's views, looked up once when the row is inflated. There are parallel left and
     * right sets, each with a picture area, status badge, edit and delete operations, add tile,
     * caption, amount and time.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {

        public final View leftView; // 总布局
        public final View leftPictureContainer; // 图片容器
        public final ImageView leftImage; // 图片
        public final ImageView leftStateImage; // 图片说明状态
        public final View leftOperation;
        public final View leftAdd;
        public final View leftEditContainer;
        public final View leftEdit;
        public final View leftDelete;
        public final View leftText;
        public final TextView leftAmount;
        public final TextView leftTime; // 时间

        public final View rightView;
        public final View rightPictureContainer;
        public final ImageView rightImage;
        public final ImageView rightStateImage; // 图片说明状态
        public final View rightOperation;
        public final View rightAdd;
        public final View rightEditContainer;
        public final View rightEdit;
        public final View rightDelete;
        public final View rightText;
        public final TextView rightAmount;
        public final TextView rightTime;


        public SimpleViewHolder(View itemView) {
            super(itemView);
            leftView = itemView.findViewById(R.id.left_View);
            leftPictureContainer = itemView.findViewById(R.id.leftPicture_View);
            leftAdd = itemView.findViewById(R.id.leftAdd_View);
            leftEditContainer = itemView.findViewById(R.id.leftEdit_View);
            leftImage = (ImageView) itemView.findViewById(R.id.leftPicture_ImageView);
            leftStateImage = (ImageView) itemView.findViewById(R.id.leftPictureState_ImageView);
            leftOperation = itemView.findViewById(R.id.leftOperation_View);
            leftEdit = itemView.findViewById(R.id.leftEdit_TextView);
            leftDelete = itemView.findViewById(R.id.leftDelete_TextView);
            leftText = itemView.findViewById(R.id.leftText_View);
            leftAmount = (TextView) itemView.findViewById(R.id.leftAmount_TextView);
            leftTime = (TextView) itemView.findViewById(R.id.leftTime_TextView);
            rightView = itemView.findViewById(R.id.right_View); // 总布局
            rightPictureContainer = itemView.findViewById(R.id.rightPicture_View);
            rightAdd = itemView.findViewById(R.id.rightAdd_View);
            rightEditContainer = itemView.findViewById(R.id.rightEdit_View);
            rightImage = (ImageView) itemView.findViewById(R.id.rightPicture_ImageView);
            rightStateImage = (ImageView) itemView.findViewById(R.id.rightPictureState_ImageView);
            rightOperation = itemView.findViewById(R.id.rightOperation_View);
            rightEdit = itemView.findViewById(R.id.rightEdit_TextView);
            rightDelete = itemView.findViewById(R.id.rightDelete_TextView);
            rightText = itemView.findViewById(R.id.rightText_View);
            rightAmount = (TextView) itemView.findViewById(R.id.rightAmount_TextView);
            rightTime = (TextView) itemView.findViewById(R.id.rightTime_TextView);
        }
    }
}
