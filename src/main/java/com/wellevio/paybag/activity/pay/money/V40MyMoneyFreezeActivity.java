/*
 * Shows the user's frozen balance as a header with the total and a read-only list of frozen
 * entries, both filled from one "my"/"myFreeze" POST. onCreate builds the toolbar and the list,
 * adds the header view to the list, then calls initView. A pull to refresh calls initView again.
 * Each successful reply rebuilds dataList and installs a new adapter that reads it, so dataList
 * must be assigned before that adapter is created.
 */
package com.wellevio.paybag.activity.pay.money;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.common.MvcDefaultAnotherAjaxCallBackString;
import com.wellevio.paybag.utils.NetWorkUtils;
import com.melrenia.wellevio.authsdk.utils.SysUtils;
import com.wellevio.paybag.view.BaseRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lint checks are muted because every getView call inflates a new row and both the header and the
 * rows are inflated without a parent.
 */
@SuppressLint({"ViewHolder", "InflateParams"})
public class V40MyMoneyFreezeActivity extends V40CheHang168Activity{
	
	/**toolbar相关*/
	private AppBarLayout mAppBarLayout;
	private Toolbar mToolbar;
	private TextView mTitleTv;
	
	private BaseRefreshLayout mBaseRefreshLayout;
	private ListView list1;
	private List<Map<String,String>> dataList;
	private ProgressBar progressBar;
	
	private View listHeaderView;
	// Holds the toolbar title; initHeader copies it into the title view, so it has to be set
	// before initHeader runs.
	private String mToolbarTitleText;
	
	private void initHeader(){
		mTitleTv = (TextView) findViewById(R.id.title);
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleTv.setTextColor(getResources().getColor(R.color.white));
        mTitleTv.setText("");
        findViewById(R.id.title_layout).setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_for_my_money_freeze_layout));
		showBackButton();

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        // Makes the toolbar the activity's action bar.
        setSupportActionBar(mToolbar);

        mTitleTv.setText(mToolbarTitleText);

        TextView rightText = (TextView) findViewById(R.id.rightText);
        rightText.setVisibility(View.GONE);

        ImageView rightImg = (ImageView) findViewById(R.id.rightImg);
        rightImg.setVisibility(View.GONE);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On Lollipop and later the content is laid out behind the status bar, which is then
		// tinted blue; earlier versions keep their default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(option);
			getWindow().setStatusBarColor(getResources().getColor(R.color.common_blue_01));
		}
		setContentView(R.layout.activity_my_money_freeze_layout_pay_bag);
		
		// Assigned before initHeader because initHeader reads this field when it sets the title
		// text.
		mToolbarTitleText = "冻结金额";
		initHeader();
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);
		
		mBaseRefreshLayout = (BaseRefreshLayout) findViewById(R.id.swipeLayout);		
		
		list1 = (ListView) findViewById(R.id.list1);
		list1.setDividerHeight(0);

		initListHeader();
		
		// The header is added here, before any adapter exists, because setAdapter is only called
		// later in the reply handler, and success writes the total into this header.
		list1.addHeaderView(listHeaderView);
		
		mBaseRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
			@Override
			public void onRefresh() {
				initView();
			}
		});
		
		// Fixes the header image at 170 dp, converted to pixels for this screen; this changes the
		// child's layout params, which it has even though the header root was inflated without a
		// parent.
		listHeaderView.findViewById(R.id.header_iv).getLayoutParams().height = SysUtils.Dp2Px(this, 170.0F);
		
		initView();
	}
	
	private void initListHeader(){
		LayoutInflater mInflater = LayoutInflater.from(this);
		listHeaderView = mInflater.inflate(R.layout.header_my_money_freeze_layout_pay_bag, null);
	}
	
	private void initView(){
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("c", "my");
		params.put("m", "myFreeze");
		
		// success fills the header and rows; hitLoading and onFailure both hide the spinner and
		// end the refresh animation, and onFailure also shows a toast.
		NetWorkUtils.post("", params, new MvcDefaultAnotherAjaxCallBackString(this){
			@SuppressWarnings("static-access")
			@Override
			public void success(String context) {
				try {
					JSONObject jsonObject = new JSONObject(context);
					
					List<Map<String,String>> rows = new ArrayList<Map<String,String>>();
					
					// getJSONArray and getString throw when a key is missing or has the wrong
					// type; if a row field is missing, the total below has already been updated
					// while the old rows stay on screen, because the catch skips the adapter swap.
					JSONArray l =  jsonObject.getJSONArray("l");
					String totalMoney = jsonObject.getString("money");
					TextView totalMoneyText = (TextView) listHeaderView.findViewById(R.id.total_money_txt);
					totalMoneyText.setText(totalMoney);
					for(int i=0;i<l.length();i++){
						JSONObject json = (JSONObject) l.get(i);	
						Map<String,String> map = new HashMap<String, String>();
						map.put("title", json.getString("title"));
						map.put("money", json.getString("money"));
						map.put("pdate", json.getString("pdate"));
						map.put("pdate2", json.getString("pdate2"));					
						rows.add(map);
					}				
					// A fresh adapter is set on every successful load, so a refresh replaces all
					// rows instead of appending to them.
					dataList = rows;
					MyMoneyFreezeAdapter adapter = new MyMoneyFreezeAdapter();
					list1.setAdapter(adapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void hitLoading() {
				progressBar.setVisibility(View.GONE);
				mBaseRefreshLayout.setRefreshing(false);
			}
			
			@Override
			public void onFailure(Throwable error, int code, String message) {
				progressBar.setVisibility(View.GONE);
				mBaseRefreshLayout.setRefreshing(false);
				showToast("网络连接失败");
			}
				
		});
	}
	
	// Adapter over the activity's dataList; it keeps no rows itself and reads the field each time
	// it is called.
	public class MyMoneyFreezeAdapter extends BaseAdapter{
		private LayoutInflater mInflater;

	     public MyMoneyFreezeAdapter(){  
	         this.mInflater = LayoutInflater.from(V40MyMoneyFreezeActivity.this);  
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
			return false;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Map<String, String> dataItem = dataList.get(position);
			view = mInflater.inflate(R.layout.v40_my_money_freeze_items_pay_bag, null);
			
			String itemTitle = dataItem.get("title");
			TextView title = (TextView)view.findViewById(R.id.itemTitle);
			title.setText(itemTitle);
			
			TextView money = (TextView)view.findViewById(R.id.itemMoney);			
			// An empty amount leaves the layout's own text; a value starting with "-" is shown
			// black as is, e.g. "-30.00" becomes "-30.00元"; any other value is red with a plus,
			// e.g. "30.00" becomes "+30.00元".
			if(!TextUtils.isEmpty(dataItem.get("money"))){
				if(dataItem.get("money").startsWith("-")){
					money.setTextColor(getResources().getColor(R.color.base_font_black));
					money.setText(dataItem.get("money")+"元");
				}
				else{
					money.setTextColor(getResources().getColor(R.color.base_font_red));
					money.setText("+"+dataItem.get("money")+"元");
				}
			}
			
			TextView status = (TextView)view.findViewById(R.id.itemStatus);
			status.setText("进行中");
			
			String pdate = dataItem.get("pdate");
			TextView itemPdate = (TextView)view.findViewById(R.id.itemPdate);			
			itemPdate.setText(pdate);
			
			String pdate2 = dataItem.get("pdate2");
			TextView itemDaoZhangTime = (TextView)view.findViewById(R.id.itemDaoZhangTime);			
			itemDaoZhangTime.setText(pdate2);
			
			// The last row hides its two line views, so no separator trails the list.
			if(position==getCount()-1){
				TextView line1 = (TextView)view.findViewById(R.id.line1);
				line1.setVisibility(View.GONE);
				TextView line2 = (TextView)view.findViewById(R.id.line2);
				line2.setVisibility(View.GONE);
			}
			return view;
		}
	}
}
