/*
 * Fills a dialog list of order receivers, one row per OrderReceiverBean. Each row shows name,
 * phone, ID card, role icons and a selection mark. Row taps and edit-icon taps go to an optional
 * OnItemClickCallBack, and a row tap also passes the order number stored by setData. The manager
 * mode decides whether the edit icon appears. setData replaces the list and order number without
 * notifying, so callers must refresh the view afterwards.
 */
package com.wellevio.logistics.business.order.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevio.logistics.R;
import com.wellevio.logistics.mvp.home.bean.OrderReceiverBean;

import java.util.List;

public class OrderReceiverAdapter extends BaseAdapter {

    private Context mContext;
    private List<OrderReceiverBean> mData;
    private LayoutInflater mInflater;
    private OnItemClickCallBack mOnItemClickCallBack;
    /**
     * Set only through setData; it stays null until then and is handed unchanged to onItemClick.
     */
    private String orderSn;
    private int manager;

    public OrderReceiverAdapter(Context context, List<OrderReceiverBean> data,int manager) {
        this.mContext = context;
        this.mData = data;
        this.mInflater = LayoutInflater.from(context);
        this.manager = manager;
    }

    public void setData(List<OrderReceiverBean> data, String orderSn) {
        this.mData = data;
        this.orderSn = orderSn;
    }

    public String getOrderSn() {
        return orderSn;
    }

    @Override
    public int getCount() {
        // Null data counts as an empty list.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderReceiverBean bean = mData.get(position);
        // Inflated against the parent without attaching, so the row gets proper layout params;
        // convertView is never reused, which the ViewHolder lint suppression accepts.
        convertView = mInflater.inflate(R.layout.l_item_of_dialog_order_receiver, parent, false);
        // The final bean captured here ties the listener to this row's data. The callback is read
        // at click time, so one registered after binding still receives taps.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered callback the tap does nothing.
                if (mOnItemClickCallBack != null) {
                    mOnItemClickCallBack.onItemClick(orderSn, bean);
                }
            }
        });
        TextView idNameTv = convertView.findViewById(R.id.id_name_tv);
        TextView idPhoneTv = convertView.findViewById(R.id.id_phone_tv);
        TextView idIDCardTv = convertView.findViewById(R.id.id_idcard_tv);
        ImageView idStatusIv = convertView.findViewById(R.id.id_status_iv);
        ImageView idEditIv = convertView.findViewById(R.id.id_edit_iv);
        ImageView idCheckerIv = convertView.findViewById(R.id.id_checker_iv);
        ImageView idDriverIv = convertView.findViewById(R.id.id_driver_iv);
        ImageView idGiverIv = convertView.findViewById(R.id.id_giver_iv);
        View idBottomSeplineV = convertView.findViewById(R.id.id_bottom_sepline);
        idNameTv.setText(bean.getName());
        idPhoneTv.setText(bean.getPhone());
        idIDCardTv.setText(bean.getIdcard());
        // Each role icon is removed when its flag is 0 and shown for any other value.
        idCheckerIv.setVisibility(bean.getRole_yc() == 0 ? View.GONE : View.VISIBLE);
        idDriverIv.setVisibility(bean.getRole_sj() == 0 ? View.GONE : View.VISIBLE);
        idGiverIv.setVisibility(bean.getRole_jf() == 0 ? View.GONE : View.VISIBLE);
        // Selected 0 shows the empty mark; any other value shows the filled one.
        idStatusIv.setImageResource(bean.getSelected() == 0 ? R.mipmap.ic_not_selected_small : R.mipmap.ic_selected_small);

        idEditIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(mOnItemClickCallBack!=null){
                   mOnItemClickCallBack.toEditReceiverMessage(bean);
               }
            }
        });

        // The separator is removed only under the last row.
        idBottomSeplineV.setVisibility(position==mData.size()-1?View.GONE:View.VISIBLE);

        // Manager 0 removes the edit icon, so toEditReceiverMessage can only fire in other modes.
        if(manager == 0){
            idEditIv.setVisibility(View.GONE);
        }else{
            idEditIv.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Replaces any earlier callback; passing null turns both tap actions into no-ops.
     */
    public void setOnItemClickCallBack(OnItemClickCallBack callBack) {
        this.mOnItemClickCallBack = callBack;
    }

    //内部回调
    public interface OnItemClickCallBack {
        /**
         * Receives the order number held by the adapter and the tapped receiver.
         */
        void onItemClick(String orderSn, OrderReceiverBean new_process);
        /**
         * Receives the receiver whose edit icon was tapped.
         */
        void toEditReceiverMessage(OrderReceiverBean new_process);
    }
}
