/*
 * Holds a list of ContractAddressModel items for a contract address screen and answers the count,
 * item and id queries that BaseAdapter needs, leaving row views to subclasses.
 * ContractAddressActivity swaps in a list with notifyDataSet, then edits it in place by string id
 * through removeFromDataSet and setDefault. While no list is set, each lookup or change does
 * nothing or returns null. None of these methods notifies the list view, so callers follow them
 * with a notify call.
 */
package com.evnovik.bestwealth.order;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.evnovik.bestwealth.model.ContractAddressModel;

import java.util.List;

public abstract class BaseContractAddressAdapter extends BaseAdapter {

    protected ContractAddressActivity activity;
    protected List<ContractAddressModel> mList;
    protected LayoutInflater inflater;


    public BaseContractAddressAdapter(ContractAddressActivity context) {
        this.activity = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 更新数据集
     *
     * @param dataSet 数据集
     */
    public void notifyDataSet(List<ContractAddressModel> dataSet) {
        // Keeps the caller's list itself, so later removals here change that same list.
        mList = dataSet;
    }

    /**
     * 获取数据集
     *
     * @return 数据集
     */
    public List<ContractAddressModel> getDataSet() {
        return mList;
    }

    @Override
    public int getCount() {
        if (null == mList) {
            return 0;
        } else {
            return mList.size();
        }
    }

    /**
     * 删除数据集中的元素
     *
     * @param id 地址ID
     */
    public void removeFromDataSet(String id) {
        if (null == mList) {
            return;
        }
        for (ContractAddressModel model : mList) {
            if (model.getId().equals(id)) {
                mList.remove(mList.indexOf(model));
                break;
            }
        }
    }

    /**
     * 设置默认合约地址
     *
     * @param id 要设为默认的地址ID
     */
    public String setDefault(String id) {
        if (null == mList) {
            return null;
        }
        for (ContractAddressModel model : mList) {
            if (model.getId().equals(id)) {
                model.setIsDefault(1);
            } else {
                model.setIsDefault(0);
            }
        }
        return null;
    }

    public ContractAddressModel getModelById(String id) {
        if (null == mList) {
            return null;
        }
        for (ContractAddressModel model : mList) {
            if (model.getId().equals(id)) {
                return model;
            }
        }
        return null;
    }

    @Override
    public ContractAddressModel getItem(int position) {
        // Only valid once a list is set; while mList is null, getCount reports 0.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift after removeFromDataSet.
        return position;
    }
}
