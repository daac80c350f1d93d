/*
 * Binds each message bean to one row of the driver message list. BaseQuickAdapter inflates the
 * item layout and calls convert for every bound row. convert sets the row margins, fills in the
 * title, time and content, and colours the title and content by read state.
 */
package com.wellevio.driver.message.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellevio.driver.message.model.MyMessageBean;
import com.wellevio.logistics.R;
import com.wellevio.logistics.commlib.utils.LgtCommonUtils;

import java.util.List;

//我的消息适配器
public class MyMessageAdapter extends BaseQuickAdapter<MyMessageBean, BaseViewHolder> {

    public MyMessageAdapter(@Nullable List<MyMessageBean> data) {
        super(R.layout.message_item_my_driver,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyMessageBean item) {
        // The cast needs the item to sit directly in a RecyclerView; the same params object is
        // changed below and set back on the view.
        RecyclerView.LayoutParams layoutParams= (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // Only the first row gets a 12dp top margin. Later rows get 0 on top and rely on the 12dp
        // bottom margin of the row above, so every gap is 12dp. The else branch also clears a top
        // margin left over when a holder that once showed row 0 is reused.
        if (helper.getLayoutPosition()==0){
            layoutParams.topMargin= LgtCommonUtils.dp2px(mContext,12);
            layoutParams.leftMargin= LgtCommonUtils.dp2px(mContext,16);
            layoutParams.bottomMargin= LgtCommonUtils.dp2px(mContext,12);
            layoutParams.rightMargin= LgtCommonUtils.dp2px(mContext,16);
        }else {
            layoutParams.topMargin=0;
            layoutParams.leftMargin= LgtCommonUtils.dp2px(mContext,16);
            layoutParams.bottomMargin= LgtCommonUtils.dp2px(mContext,12);
            layoutParams.rightMargin= LgtCommonUtils.dp2px(mContext,16);
        }
        helper.itemView.setLayoutParams(layoutParams);
        helper.setText(R.id.tv_my_message_title,item.getTitle());
        helper.setText(R.id.tv_my_message_time,item.getCreateTime());
        helper.setText(R.id.tv_my_message_content,item.getContent());

        // An isRead of 1 greys the text; any other value, 0 included, shows it black. Both
        // branches set both colours, so a reused row never keeps the last message's colour.
        if(item.getIsRead()==1){
            //已读
            helper.setTextColor(R.id.tv_my_message_title, ContextCompat.getColor(mContext,R.color.common_text_gray));
            helper.setTextColor(R.id.tv_my_message_content, ContextCompat.getColor(mContext,R.color.common_text_gray));
        }else {
            //未读
            helper.setTextColor(R.id.tv_my_message_title, ContextCompat.getColor(mContext,R.color.common_text_black));
            helper.setTextColor(R.id.tv_my_message_content, ContextCompat.getColor(mContext,R.color.common_text_black));
        }
    }
}
