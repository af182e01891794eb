/*
 * Turns a list of attachment models into list rows that show each file's name and a type icon.
 * getView inflates a row only when no recycled view is passed in. It stores a ViewHolder with the
 * row's child views as the view tag, then bindView fills the row from the model at that position.
 */
package com.evnovik.bestwealth.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.AttachmentModel;
import com.evnovik.bestwealth.util.FileTypeUtil;

import java.util.List;

public class SendDataAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<AttachmentModel> list;

    public SendDataAdapter(Context context, List<AttachmentModel> list) {
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter can be built before any data is present.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself as an Integer, not the attachment, so a caller that needs
        // the model must index the list directly.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view already carries its holder tag, so only a newly inflated row needs a new
        // ViewHolder.
        if (view == null) {
            view = mInflater.inflate(R.layout.send_data_adapter, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
        }
        bindView(i, view);
        return view;
    }

    /**
     * The view must come from getView, because the holder is read from its tag, and i must be a
     * valid index into the list.
     */
    public void bindView(int i, View view) {
        AttachmentModel model = list.get(i);
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.name.setText(model.getFileName());
        // The type code picks the icon: 1 gives the doc icon, 2 the xls icon and 3 the pdf icon.
        // Each branch sets VISIBLE again because a recycled row may have been hidden by an earlier
        // binding.
        if (FileTypeUtil.getType(model.getFileName()) == 1) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.ic_doc_bg);
        } else if (FileTypeUtil.getType(model.getFileName()) == 2) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.ic_xls_bg);
        } else if (FileTypeUtil.getType(model.getFileName()) == 3) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.ic_pdf_bg);
        } else {
            // INVISIBLE keeps the icon's space in the layout, so names of files with an unknown
            // type stay aligned with the others.
            holder.icon.setVisibility(View.INVISIBLE);
        }
    }

    public final class ViewHolder {
        public ImageView icon;
        public TextView name;

        public ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.picture_ImageView);
            name = (TextView) view.findViewById(R.id.name_TextView);
        }
    }
}
