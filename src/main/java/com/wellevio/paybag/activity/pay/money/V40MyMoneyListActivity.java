/*
 * Shows a paged, filterable list of account records. initView posts "my"/"myMoneyList" with the
 * current page and type. The reply either starts a new list when init is set or appends to
 * dataList, and the page number it returns decides whether the load-more footer stays. A refresh,
 * a result from the filter screen, or a successful return from a web page opened with request code
 * 100 each reset page to 1 and init to true, then reload. Scrolling to the footer or tapping it
 * loads the next page while pageAble is true, and row taps go to the host's callback listener
 * according to each row's t value.
 */
package com.wellevio.paybag.activity.pay.money;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellevio.paybag.R;
import com.wellevio.paybag.base.V40CheHang168Activity;
import com.wellevio.paybag.common.MvcDefaultAnotherAjaxCallBackString;
import com.wellevio.paybag.utils.GlobalUtils;
import com.wellevio.paybag.utils.NetWorkUtils;
import com.wellevio.paybag.utils.ViewUtils;
import com.wellevio.paybag.view.BaseRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lint checks are muted because every getView inflates a new row and views are inflated without a
 * parent.
 */
@SuppressLint({ "InflateParams", "ViewHolder" })
public class V40MyMoneyListActivity extends V40CheHang168Activity {
	private BaseRefreshLayout mBaseRefreshLayout;
	private ListView list1;
	private List<Map<String, String>> dataList;
	private ProgressBar progressBar;
	private ProgressBar progressBar2;
	// Page sent with the next request; it is reset to 1 for a new list and otherwise replaced by
	// the value the server returns.
	private int page = 1;
	// True when the next reply must start a new dataList and install a new footer and adapter
	// instead of appending.
	private Boolean init = true;
	// True only while the last reply reported a page above 1; both the footer tap and the
	// scroll-to-bottom check need it before loading.
	private Boolean pageAble = false;
	// Keeps scroll, footer click, refresh and filter results from starting overlapping requests.
	// It is cleared in hitLoading and onFailure, and by a pull to refresh.
	private Boolean isLoading = false;
	// Identifies the newest request; replies from older requests are ignored.
	private int requestId = 0;
	private MyMoneyListAdapter adapter;
	// Filter code sent as "type" with each request; typeString is the label the filter screen
	// returns with it.
	private int type = 0;
	private String typeString = "";

	private View loadMoreView;
	private TextView loadTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v48_base_list_refresh_pay_bag);

		showTitle("账单记录");
		showBackButton();

		TextView rightText = (TextView) findViewById(R.id.rightText);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("筛选");
		rightText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(V40MyMoneyListActivity.this, MyMoneyListFilterActivity.class);
				intent.putExtra("type", type);
				// Request code 1 marks the result as a filter choice in onActivityResult.
				startActivityForResult(intent, 1);
			}
		});

		ImageView rightImg = (ImageView) findViewById(R.id.rightImg);
		
		ViewGroup.LayoutParams params = rightImg.getLayoutParams();
		// Sizes the icon to 14 by 15 dp, even though it starts hidden.
		params.width = ViewUtils.dip2px(this, 14.0F);
		params.height = ViewUtils.dip2px(this, 15.0F);
		rightImg.setVisibility(View.GONE);
		rightImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(V40MyMoneyListActivity.this, MyMoneyListFilterActivity.class);
				intent.putExtra("type", type);
				startActivityForResult(intent, 1);
			}
		});

		base_font_red = getResources().getColorStateList(R.color.base_font_red);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);

		mBaseRefreshLayout = (BaseRefreshLayout) findViewById(R.id.swipeLayout);

		list1 = (ListView) findViewById(R.id.list1);
		list1.setDividerHeight(0);
		
		mBaseRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
			public void onRefresh() {

				// Clearing isLoading lets a refresh start a new request even while one is in
				// flight; the requestId check then drops the older reply.
				mBaseRefreshLayout.setRefreshing(true);
				page = 1;
				init = true;
				isLoading = false;
				initView();
			}
		});
		list1.setOnScrollListener(new AbsListView.OnScrollListener() {//监听是否在底部

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The list holds the adapter rows plus one footer, so a match means the footer is
				// on screen. For example, 20 rows with first visible 12 and 9 visible gives 21 =
				// 20 + 1. Loading starts only once scrolling has stopped.
				if (lastItem == adapter.getCount() + 1 && scrollState == SCROLL_STATE_IDLE) {
					if (pageAble) {
						loadTextView.setText("加载中...");
						progressBar2.setVisibility(View.VISIBLE);
						initView();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount;

			}

		});
		loadMoreView = getLayoutInflater().inflate(R.layout.car_items_load_pay_bag, null);
		loadTextView = (TextView) loadMoreView.findViewById(R.id.itemMsg);
		progressBar2 = (ProgressBar) loadMoreView.findViewById(R.id.progressBar2);

		loadMoreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pageAble) {
					loadTextView.setText("加载中...");
					progressBar2.setVisibility(View.VISIBLE);
					initView();
				}
			}
		});

		initView();
	}

	// Set on each scroll event to the first visible position plus the visible count, and read when
	// scrolling stops.
	private int lastItem = 0;

	private void initView() {
		if (isLoading) {
			return;
		} else {
			isLoading = true;
		}
		// Each call takes a new id that the callback captures, so only the latest request may
		// change the list or clear isLoading.
		final int current = ++requestId;
		Map<String, Object> params = new HashMap<>();
		params.put("c", "my");
		params.put("m", "myMoneyList");
		params.put("page", page);
		params.put("type", type);

		NetWorkUtils.post("", params, new MvcDefaultAnotherAjaxCallBackString(this) {
			@SuppressWarnings("static-access")
			@Override
			public void success(String context) {
				if (current != requestId) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(context);

					if (init) {
						dataList = new ArrayList<Map<String, String>>();

						// With a filter set, a non-clickable title row tagged "listType" goes at
						// position 0, ahead of the records.
						if (type != 0) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("tag", "listType");
							dataList.add(map);
						}
					}
					// Records sit under l.l; t, id and oid are required and throw if absent, while
					// the other fields fall back to empty strings through optString.
					JSONArray l = jsonObject.getJSONObject("l").getJSONArray("l");

					for (int i = 0; i < l.length(); i++) {
						JSONObject json = (JSONObject) l.get(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("tag", "list");
						map.put("t", json.getString("t"));
						map.put("id", json.getString("id"));
						map.put("oid", json.getString("oid"));
						if (json.getString("t").equals("5")) {
							map.put("code", json.optString("code"));
						}
						map.put("title", json.optString("title"));
						map.put("money", json.optString("money"));
						map.put("pdate", json.optString("pdate"));
						map.put("remark", json.optString("remark"));
						map.put("remark_car", json.optString("remark_car"));
						map.put("type", json.optString("type"));
						map.put("url", json.optString("url"));
						dataList.add(map);
					}
					
					// 设置尾布局，获得当前页数
					if (init) {
						init = false;

						// The footer is removed before it is re-added, so repeated first loads
						// never stack two footers; it is added as not selectable and before
						// setAdapter.
						list1.removeFooterView(loadMoreView);
						list1.addFooterView(loadMoreView, null, false);
						adapter = new MyMoneyListAdapter();
						list1.setAdapter(adapter);
						list1.setOnItemClickListener(new MyMoneyListOnItemClickListener());
					} else {
						// Later pages only append to the same list, so the existing adapter just
						// redraws.
						adapter.notifyDataSetChanged();
					}
					// The returned page is kept for the next request. A value above 1 re-arms the
					// footer and pageAble, e.g. page 3 keeps the footer and the next load sends
					// page=3. A value of 1 or less removes the footer and stops paging.
					page = jsonObject.getJSONObject("l").getInt("page");
					if (page > 1) {
						loadTextView.setText("加载更多");
						progressBar2.setVisibility(View.GONE);
						pageAble = true;
					} else {
						list1.removeFooterView(loadMoreView);
						pageAble = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Rows added before a parse failure are still shown, because the adapter reads
					// dataList directly.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void hitLoading() {
				if (current != requestId) {
					return;
				}
				isLoading = false;
				progressBar.setVisibility(View.GONE);
				mBaseRefreshLayout.setRefreshing(false);
			}

			@Override
			public void onFailure(Throwable error, int code, String message) {
				if (current != requestId) {
					return;
				}
				isLoading = false;
				progressBar.setVisibility(View.GONE);
				mBaseRefreshLayout.setRefreshing(false);
				showToast("网络连接失败");
			}

		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only successful results reload. Code 1 applies the filter's type and typeString, code
		// 100 reloads as is, and both restart from page 1 with a new list.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				type = intent.getExtras().getInt("type");
				typeString = intent.getExtras().getString("typeString");
				page = 1;
				init = true;
				initView();
			} else if (requestCode == 100) {
				page = 1;
				init = true;
				initView();
			}
		}
	}

	private ColorStateList base_font_red;

	public class MyMoneyListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyMoneyListAdapter() {
			this.mInflater = LayoutInflater.from(V40MyMoneyListActivity.this);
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
			// Only "list" rows whose t is not "0" are clickable; the filter title row and t "0"
			// records are not.
			if (dataList.get(position).get("tag").equals("list")) {
				if (dataList.get(position).get("t").equals("0")) {
					return false;
				} else {
					return true;
				}
			} else {
				return false;
			}
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Map<String, String> dataItem = dataList.get(position);
			if (dataItem.get("tag").equals("list")) {
				view = mInflater.inflate(R.layout.v40_my_money_list_items_pay_bag, null);

				String itemTitle = dataItem.get("title");
				TextView title = (TextView) view.findViewById(R.id.itemTitle);
				title.setText(itemTitle);

				TextView money = (TextView) view.findViewById(R.id.itemMoney);
				TextView status = (TextView) view.findViewById(R.id.itemStatus);
				// An empty amount leaves the layout's own text; a value starting with "-" is shown
				// black unchanged; anything else is red with a plus, e.g. "8.00" becomes "+8.00".
				if (!TextUtils.isEmpty(dataItem.get("money"))) {
					if (dataItem.get("money").startsWith("-")) {
						money.setTextColor(getResources().getColor(R.color.base_font_black));
						money.setText(dataItem.get("money"));
					} else {
						money.setTextColor(getResources().getColor(R.color.base_font_red));
						money.setText("+" + dataItem.get("money"));
					}
				}

				TextView item_remark_car = (TextView) view.findViewById(R.id.item_remark_car);
				if (!TextUtils.isEmpty(dataItem.get("remark_car"))) {
					item_remark_car.setText(dataItem.get("remark_car"));
					item_remark_car.setVisibility(View.VISIBLE);
				} else {
					item_remark_car.setVisibility(View.GONE);
				}
				status.setTextColor(getResources().getColor(R.color.font_black_01));
				// Each type code maps to a fixed label, and "3" also turns the label red; an
				// unknown code leaves the text from the inflated layout.
				if (dataItem.get("type").equals("0")) {
					status.setText("全部");
				} else if(dataItem.get("type").equals("1")) {//提现
					status.setText("提现");
				} else if(dataItem.get("type").equals("2")) {//收入
					status.setText("收入");
				} else if(dataItem.get("type").equals("3")) {//支出
					status.setText("支出");
					status.setTextColor(getResources().getColor(R.color.base_font_red));
				} else if(dataItem.get("type").equals("4")) {//冻结
					status.setText("冻结");
				} else if(dataItem.get("type").equals("5")) {//解冻
					status.setText("解冻");
				}
				TextView state = (TextView) view.findViewById(R.id.itemState);
				if (dataItem.get("remark") != null && !dataItem.get("remark").isEmpty()) {
					state.setVisibility(View.VISIBLE);
					state.setText(dataItem.get("remark"));
				} else {
					state.setVisibility(View.GONE);
				}
				String pdate = dataItem.get("pdate");
				TextView itemPdate = (TextView) view.findViewById(R.id.itemPdate);
				itemPdate.setText(pdate);

				// getCount excludes the footer, so this matches the last record, which hides its
				// separator lines.
				if (position == getCount() - 1) {
					TextView line1 = (TextView) view.findViewById(R.id.line1);
					line1.setVisibility(View.GONE);
					TextView line2 = (TextView) view.findViewById(R.id.line2);
					line2.setVisibility(View.GONE);
				}
			} else {
				view = mInflater.inflate(R.layout.v40_base_list_items_tagtitle_pay_bag, null);
				TextView itemContent = (TextView) view.findViewById(R.id.itemContent);
				// A type of 0 would leave this row blank, though such a row is only added when
				// type is non-zero.
				if (type == 0) {
					itemContent.setText("");
				} else {
					itemContent.setText(typeString + "记录");
				}
			}
			return view;
		}
	}

	class MyMoneyListOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// position indexes dataList directly because the list has no header views, and the
			// non-selectable footer does not reach this listener.
			Map<String, String> dataItem = dataList.get(position);
			String oid = dataItem.get("oid");
			// 按条目类型 t 交给宿主回调处理
			if (TextUtils.equals(dataItem.get("t"), "1")) {
				// Codes passed to callBack are: t 1 gives 0 and t 2 gives 1, both with oid; t 3,
				// 4, 7 and 8 give the same number with oid; t 5 and 6 give the same number with
				// url.
				GlobalUtils.getInstance().getOnCallBackListener().callBack(V40MyMoneyListActivity.this, 0, oid);
			} else if (TextUtils.equals(dataItem.get("t"), "2")) {
				GlobalUtils.getInstance().getOnCallBackListener().callBack(V40MyMoneyListActivity.this, 1, oid);
			} else if (TextUtils.equals(dataItem.get("t"), "3")) {
				GlobalUtils.getInstance().getOnCallBackListener().callBack(V40MyMoneyListActivity.this, 3, dataItem.get("oid"));
			} else if (TextUtils.equals(dataItem.get("t"), "4")) {
				GlobalUtils.getInstance().getOnCallBackListener().callBack(V40MyMoneyListActivity.this, 4, dataItem.get("oid"));
			} else if (TextUtils.equals(dataItem.get("t"), "5")) {
				GlobalUtils.getInstance().getOnCallBackListener().callBack(V40MyMoneyListActivity.this, 5, dataItem.get("url"));
			} else if (TextUtils.equals(dataItem.get("t"), "6")) {
				GlobalUtils.getInstance().getOnCallBackListener().callBack(V40MyMoneyListActivity.this, 6, dataItem.get("url"));
			} else if (TextUtils.equals(dataItem.get("t"), "7")) {
				GlobalUtils.getInstance().getOnCallBackListener().callBack(V40MyMoneyListActivity.this, 7, dataItem.get("oid"));
			} else if (TextUtils.equals(dataItem.get("t"), "8")) {
				GlobalUtils.getInstance().getOnCallBackListener().callBack(V40MyMoneyListActivity.this, 8, dataItem.get("oid"));
			} else if (TextUtils.equals(dataItem.get("t"), "9") || TextUtils.equals(dataItem.get("t"), "10")) {// 其他--接口传过来的web页面地址
				String url = dataItem.get("url");
				// For t 9 and 10 the url opens in a web screen with request code 100, and a
				// RESULT_OK return reloads the list from page 1; any other t does nothing.
				GlobalUtils.getInstance().getOnCallBackListener().startWebActivity(V40MyMoneyListActivity.this, url, 100);
			}
		}
	}
}
