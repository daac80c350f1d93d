/*
 * ListView adapter over bank entries stored as string maps, where a "tag" of "sep" marks a
 * separator row and any other tag marks a bank row. Separator rows are disabled through isEnabled
 * and use a separator layout. Bank rows show the "name" text, hide line1, show line2 and load
 * "iconUrl" into the icon with Picasso. Every returned view carries its map as its tag.
 */
package com.wellevio.paybag.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class MyAddBankCardBankListAdapter extends android.widget.BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private List<Map<String,String>> dataList;
	/**
	 * Starts at -1 and changes only through setSelectItem.
	 */
	private int selectItem = -1;
	
    public MyAddBankCardBankListAdapter(Context context,List<Map<String,String>> dataList) {
    	mInflater = LayoutInflater.from(context);
    	this.context=context;
    	this.dataList = dataList;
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
    	// Every map needs a "tag" entry; without one, get returns null and the equals call throws
    	// NullPointerException.
    	if(dataList.get(position).get("tag").equals("sep")){
    		return false;
    	}else{
    		return true;
    	}
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		View listItem = null;
		final Map<String,String> map = (Map<String,String>)dataList.get(position);
		
		if(map.get("tag").equals("sep")){
			// convertView is not reused, so each row is inflated fresh and a separator view can
			// never turn up in a bank position.
			listItem = mInflater.inflate(R.layout.v40_common_list_items_sep_pay_bag, null);
		}else{
			listItem = mInflater.inflate(R.layout.v40_diankuan_publish_bank_items_pay_bag, null);
		
			TextView itemName = (TextView)listItem.findViewById(R.id.itemContent);
			itemName.setText(map.get("name"));
			
			TextView line1 = (TextView)listItem.findViewById(R.id.line1);
			TextView line2 = (TextView)listItem.findViewById(R.id.line2);
			
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.VISIBLE);
			
			
			ImageView itemImage = (ImageView)listItem.findViewById(R.id.itemImage);
			// Any exception from Picasso, such as the one for an empty URL, is swallowed and
			// leaves the icon blank.
			try{
				Picasso.with(context).load(map.get("iconUrl")).into(itemImage);
			}catch(Exception e){}
		}
		// The tag lets click handlers read the row's map straight from the view.
		listItem.setTag(map);
		return listItem;
    }
    
    public void setSelectItem(int selectItem){
    	this.selectItem=selectItem;
    }
    
    
}
