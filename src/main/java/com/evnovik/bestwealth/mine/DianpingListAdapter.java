/*
 * Shows a list of review entries, each with its content, a masked mobile phone number as the
 * nickname, and the creation time. Rows are inflated once and their views kept in a holder in the
 * view tag, and each getView then fills that holder from the entry at that position.
 */
package com.evnovik.bestwealth.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.model.DianpinContent;
import com.evnovik.bestwealth.util.CharacterParser;

import java.util.List;

public class DianpingListAdapter extends BaseAdapter {

    private List<DianpinContent.JsonData> mList= null;
    public DianpingListAdapter(List<DianpinContent.JsonData> mList) {
        this.mList=mList;

    }

    @Override
    public int getCount() {
        return mList==null?0:mList.size();
    }

    @Override
    public DianpinContent.JsonData getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while building or binding a row is printed and swallowed, and convertView
        // is returned as it stands.
        try {
            Vholder vh;
            if (convertView == null) {
                vh = new Vholder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.dianping_list_item, parent, false);
                vh.mHeadimg = (ImageView) convertView
                        .findViewById(R.id.head_view);
                vh.nickname = (TextView) convertView
                        .findViewById(R.id.nickname);
                vh.content = (TextView) convertView.findViewById(R.id.content);
                vh.time = (TextView) convertView
                        .findViewById(R.id.time);

                // Records the position only when the row is first inflated; reused rows keep that
                // first value.
                vh.flag=position;
                convertView.setTag(vh);
            }else{
                vh= (Vholder) convertView.getTag();
            }

            setviewlistener(vh,position);
        }catch (Exception e){
            e.printStackTrace();
        }


        return convertView;
    }

    private void setviewlistener(Vholder vh,int position) {
        try{
            DianpinContent.JsonData dianpin=mList.get(position);
            String content=dianpin.getContent();
            vh.content.setText(null==content||"".equals(content)?"":content);


            DianpinContent.Member member=dianpin.getMember();
            // The nickname comes from the member's mobile phone; a null member or a null phone
            // gives empty text.
            String nickname=null==member?"":(null==member.getMobilePhone()? "":member.getMobilePhone());
            // Non-empty numbers pass through CharacterParser.getHideMobilePhone before they are
            // displayed.
            vh.nickname.setText(null==nickname||"".equals(nickname)? "": CharacterParser.getHideMobilePhone(nickname));
            String time=dianpin.getCreateTime();
            vh.time.setText(null==time||"".equals(time)? "":time);

        }catch (Exception e){
            e.printStackTrace();
        }


    }




    private static class Vholder {
        /**
         * Looked up when the row is inflated; no image is set in this adapter.
         */
        ImageView mHeadimg;
        TextView nickname,content,time;
        int flag;

    }
}
