/*
 * Uses the same three-row scheme for MyZiJinDaoZhangSettingBankCardListActivity: "add" rows with a
 * button that calls toAdd, "sep" title rows, and card rows. Add and sep rows are not enabled for
 * list clicks. Card rows show the bank name, the icon and only the last four digits of "bankCard",
 * with no card type. The check mark compares the activity's bankCardId to the map's "id", so the
 * constructor's cast to that activity is required.
 */
package com.wellevio.paybag.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.activity.pay.money.MyZiJinDaoZhangSettingBankCardListActivity;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class MyZiJinDaoZhangSettingBankCardListAdapter extends android.widget.BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private List<Map<String,String>> dataList;
	private MyZiJinDaoZhangSettingBankCardListActivity eActivity;
	
    public MyZiJinDaoZhangSettingBankCardListAdapter(Context context,List<Map<String,String>> dataList) {
    	mInflater = LayoutInflater.from(context);
    	this.context=context;
    	this.dataList = dataList;
    	
    	// Any other context type throws ClassCastException here.
    	eActivity=(MyZiJinDaoZhangSettingBankCardListActivity)context;
    }
    @Override
    public int getCount() {
        return dataList.size();
    }
    @Override
    public Object getItem(int position) {
    	return dataList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public boolean isEnabled(int position) {
    	Map<String,String> map = dataList.get(position);
    	// Only card rows are enabled; every map needs a "tag" entry or equals throws.
    	if(map.get("tag").equals("add") || map.get("tag").equals("sep")){
    		return false;
    	}else{
    		return true;
    	}
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		View listItem = null;
		final Map<String,String> map = (Map<String,String>)dataList.get(position);
		
		if(map.get("tag").equals("add")){
			listItem = mInflater.inflate(R.layout.my_bank_card_list_add_items_pay_bag, null);
			
			ImageView addBtn = (ImageView)listItem.findViewById(R.id.addBtn);
			addBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The add button reaches the activity directly, since the list itself ignores
					// clicks on this row.
					eActivity.toAdd();
				}
			});
		}else if(map.get("tag").equals("sep")){
			listItem = mInflater.inflate(R.layout.v40_base_list_items_tagtitle_pay_bag, null);
			
			TextView itemContent = (TextView)listItem.findViewById(R.id.itemContent);
			itemContent.setText(map.get("title"));
		}else{
			listItem = mInflater.inflate(R.layout.my_bank_card_list2_items_pay_bag, null);
		
			TextView itemName = (TextView)listItem.findViewById(R.id.itemName);
			itemName.setText(map.get("bankName"));
			
			ImageView itemAvatar = (ImageView)listItem.findViewById(R.id.itemAvatar);
			try{
				Picasso.with(context).load(map.get("iconUrl")).into(itemAvatar);
			}catch(Exception e){}
			
			TextView itemContent = (TextView)listItem.findViewById(R.id.itemContent);
			itemContent.setText(map.get("bankCard"));
			// Replaces the text set on the line above. Example: bankCard "1234567890123456" gives
			// substring(12, 16) = "3456", shown as "尾号3456". A number shorter than four characters
			// throws.
			itemContent.setText("尾号"+map.get("bankCard").substring(map.get("bankCard").length()-4,map.get("bankCard").length()));
			
			ImageView itemSelected = (ImageView)listItem.findViewById(R.id.itemSelected);
			// bankCardId must be non-null before any card row is drawn; a null "id" in the map
			// only leaves the mark hidden.
			if(eActivity.bankCardId.equals(map.get("id"))){
			itemSelected.setVisibility(View.VISIBLE);
			}else{
			itemSelected.setVisibility(View.GONE);
			}
			TextView slimLineView=(TextView)listItem.findViewById(R.id.slim_line_view);
			// A missing "show" entry throws inside the try and is swallowed, leaving the line as
			// the layout defines it.
			try{
				if(map.get("show").equals("0")){
					slimLineView.setVisibility(View.GONE);
				}else{
					slimLineView.setVisibility(View.VISIBLE);
				}
			}catch(Exception e){}
		}
		// The tag lets click handlers read the row's map from the view.
		listItem.setTag(map);
		return listItem;
    }
}
