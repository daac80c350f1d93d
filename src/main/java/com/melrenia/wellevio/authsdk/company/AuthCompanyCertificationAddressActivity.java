/*
 * Lets the user pick a company address on a map and returns it to the caller. Nearby points of
 * interest, found around the device's first location fix or the map's camera centre, fill list1,
 * and keyword search results fill list2. Both searches run asynchronously, and each callback drops
 * results whose query is no longer the latest one. Each callback and each row tap writes the
 * coordinate, region codes and text into shared fields. A tap then calls selectEnd, which returns
 * those fields as a RESULT_OK intent and finishes. The MapView's lifecycle is forwarded from the
 * activity's own lifecycle methods.
 */
package com.melrenia.wellevio.authsdk.company;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.melrenia.wellevio.authsdk.R;
import com.melrenia.wellevio.authsdk.common.AuthBaseActivity;
import com.wellevio.logistics.views.ClearEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 选择企业地址
 */
public class AuthCompanyCertificationAddressActivity extends AuthBaseActivity implements AbsListView.OnScrollListener{

    private MapView mapView;
    private AMap aMap;
    private ClearEditText searchKeyEdit;
    private TextView empty_tv;
    private ListView list1;
    private ListView list2;
    private AuthCompanyCettificationAddressAdapter adapter;
    /**
     * Replaced by each search callback, so it holds whatever the most recently completed search
     * returned, from either list.
     */
    private List<PoiItem> datalist=new ArrayList<PoiItem>();
    private int currentPage = 0;// 当前页面，从0开始计数
    /**
     * Kept so a callback can compare result.getQuery() with the latest query and drop results from
     * an older search.
     */
    private PoiSearch.Query query1;
    private PoiSearch.Query query2;
    /**
     * Starts as "" and is updated by the Enter key and the debounced text watcher; searchKey() and
     * initView() call methods on it, so it must not be null.
     */
    private String searchKey = "";

    private PoiSearch poiSearch1;
    private PoiSearch poiSearch2;
    private TextView itemAddress;

    /**
     * Built as snippet followed by title of the chosen item.
     */
    private String addressContent;
    /**
     * Stored as "longitude,latitude", for example latitude 31.2 and longitude 121.5 give
     * "121.5,31.2". An empty string marks "nothing found", and selectEnd then returns no data.
     */
    private String addressCoordinate;
    private String countycode;//地区编码
    private String citycode;//地区编码
    private String provincecode;//地区编码
    /**
     * Set when a keyword search starts; the next camera-change callback skips its nearby search
     * and clears it again.
     */
    private Boolean isSearch=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_company_certification_address);

        showBackButton();
        // The launching intent must carry extras with a "title" string; getExtras() returning null
        // would fail here.
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("title");
        showTitle(title);

        empty_tv=(TextView) findViewById(R.id.empty_tv);
        searchKeyEdit=(ClearEditText) findViewById(R.id.mEditSearch);
        searchKeyEdit.setHint("请搜索地址");
        // Enter hides the soft keyboard, takes the current text and runs the keyword search.
        // Returning true consumes the key so the EditText does not handle it.
        searchKeyEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);// 隐藏软键盘
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    }
                    searchKey=searchKeyEdit.getText().toString();
                    searchKey();
                    return true;
                }
                return false;
            }
        });
        // Runs at most one search per 500 ms pause in typing. skip(1) drops the first debounced
        // value, normally the initial text RxTextView emits on subscribe. Results are handled on
        // the main thread because they touch views. list2 is assigned further down in onCreate,
        // but it is set before any debounced value can arrive.
        RxTextView.textChanges(searchKeyEdit)
                .debounce(500, TimeUnit.MILLISECONDS)
                .skip(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                               @Override
                               public void accept(CharSequence s) throws Exception {
                                   searchKey=s.toString();
                                   // Empty text hides both the result list and the empty view.
                                   // initView then does nothing, because the key has no length.
                                   if(TextUtils.isEmpty(searchKey)){
                                       empty_tv.setVisibility(View.GONE);
                                       list2.setVisibility(View.GONE);
                                   }else {
                                       list2.setVisibility(View.VISIBLE);
                                   }
                                   initView();

                               }
                           }
                );
        itemAddress=(TextView) findViewById(R.id.itemAddress);

        list1 = (ListView) findViewById(R.id.list1);
        list1.setDividerHeight(0);
        // The adapter must tag each row view with its PoiItem, because the item is read from the
        // tag, not from position. A tap copies that item's location data over whatever the last
        // search pre-selected, then finishes the activity.
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                PoiItem item1=(PoiItem)view.getTag();
                item1.getLatLonPoint();
                LatLng this_point = new LatLng(item1.getLatLonPoint().getLatitude(), item1.getLatLonPoint().getLongitude());
                addressCoordinate=this_point.longitude+","+this_point.latitude;
                countycode=item1.getAdCode();
                provincecode=item1.getProvinceCode();
                citycode=item1.getCityCode();
                itemAddress.setText("当前位置："+item1.getProvinceName()+"-"+item1.getCityName());
                addressContent=item1.getSnippet()+item1.getTitle();
                adapter.notifyDataSetChanged();
                selectEnd();
            }
        });

        list2 = (ListView) findViewById(R.id.list2);
        list2.setDividerHeight(0);
        list2.setVisibility(View.GONE);
        // Keyword results use the same selection logic as list1. The list stays hidden until the
        // search text is non-empty.
        list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                PoiItem item1=(PoiItem)view.getTag();
                item1.getLatLonPoint();
                LatLng this_point = new LatLng(item1.getLatLonPoint().getLatitude(), item1.getLatLonPoint().getLongitude());
                addressCoordinate=this_point.longitude+","+this_point.latitude;
                countycode=item1.getAdCode();
                provincecode=item1.getProvinceCode();
                citycode=item1.getCityCode();
                itemAddress.setText("当前位置："+item1.getProvinceName()+"-"+item1.getCityName());
                addressContent=item1.getSnippet()+item1.getTitle();
                adapter.notifyDataSetChanged();
                selectEnd();
            }
        });
        // The map must exist before initLocation, which configures aMap.
        initMap(savedInstanceState);
        initLocation();
    }
    private void initMap(Bundle savedInstanceState){
        mapView = (MapView)findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        aMap=mapView.getMap();
        // When a pan or zoom settles, a new nearby search runs around the new centre.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                LatLng target = position.target;
                LatLonPoint point = new LatLonPoint(target.latitude, target.longitude);
                // 搜索结果移动地图时不再重新查询周边
                if (!isSearch) {
                    initQuery2(point);
                } else {
                    isSearch = false;
                }
            }

            @Override
            public void onCameraChange(CameraPosition position) {
            }
        });
        // Starts at zoom level 15.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    }
    /**
     * Ignores an empty key so that Enter on an empty box starts no search.
     */
    public void searchKey() {
        if(!searchKey.equals("")) {
            initView();
        }
    }
    /**
     * isSearch is reset first, then set to true only when a non-empty key starts a search. Any
     * exception thrown while starting the search is ignored.
     */
    private void initView(){
        isSearch=false;
        if(searchKey.length()>0){
            try {
                isSearch=true;
                initQuery();
            }catch (Exception e){
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_FLING:// 列表快速滑动
                InputMethodManager imm = (InputMethodManager) searchKeyEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);// 隐藏软键盘
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(searchKeyEdit.getApplicationWindowToken(), 0);
                }
                break;
        }
    }
    /**
     * 初始化定位
     */
    private void initLocation(){
        // Turns on the my-location layer without its on-screen button. The first fix runs a nearby
        // search around it and then turns the layer off, so later fixes do not run it again.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                LatLonPoint llp= new LatLonPoint(location.getLatitude(), location.getLongitude());
                initQuery2(llp);
                aMap.setMyLocationEnabled(false);
                mapView.setVisibility(View.VISIBLE);
            }
        });
        // Runs an unbounded search at once, so list1 is filled before any location fix arrives.
        initQuery2(null); // 第一次默认查询

    }

    /**
     * 开始进行poi搜索
     */
    private void initQuery() {

        // Keyword-only query with empty type and city, limited to 10 items, so only the first page
        // is requested.
        query1 = new PoiSearch.Query(searchKey , "", "");
        query1.setCityLimit(true);// 设置是否只返回该城市的poi
        query1.setPageSize(10);// 设置每页最多返回多少条poiitem

        poiSearch1 = new PoiSearch(this, query1);
        poiSearch1.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiItemSearched(PoiItem arg0, int arg1) {

            }

            @Override
            public void onPoiSearched(PoiResult result, int rcode) {
                // Any result code other than 1000, a null result or a result without a query is
                // silently dropped.
                if (rcode != 1000) {
                    return;
                }
                if(result == null){
                    return;
                }
                if (result.getQuery() == null) {
                    return;
                }
                if (!result.getQuery().equals(query1)) {
                    return;// 返回数据已经过期不做处理
                }
                // Non-empty results pre-select the first item as the address, even before any tap,
                // and show all items in list2.
                datalist = result.getPois();
               if (datalist != null && datalist.size() > 0) {
                    PoiItem item = result.getPois().get(0);
                    countycode=item.getAdCode();
                    provincecode=item.getProvinceCode();
                    citycode=item.getCityCode();
                    LatLng this_point = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
                    addressCoordinate=this_point.longitude+","+this_point.latitude;
                    adapter = new AuthCompanyCettificationAddressAdapter(AuthCompanyCertificationAddressActivity.this, datalist);
                   addressContent=item.getSnippet()+item.getTitle();
                   list2.setAdapter(adapter);
                   empty_tv.setVisibility(View.GONE);
                } else {
                    // With no results the coordinate is cleared, so a later selectEnd returns
                    // nothing. The empty view is attached only when a key is present.
                    addressCoordinate="";
                    adapter = new AuthCompanyCettificationAddressAdapter(AuthCompanyCertificationAddressActivity.this, datalist);
                    list2.setAdapter(adapter);
                   if(!TextUtils.isEmpty(searchKey)){
                       if(searchKey.length()>0){
                           list2.setEmptyView(empty_tv);
                       }
                    }
                }
            }
        });
        poiSearch1.searchPOIAsyn();
    }


    /**
     * 开始进行poi搜索
     */
    private void initQuery2(LatLonPoint point) {

        // Empty keyword, so matches come from the bound or page limit set below.
        query2 = new PoiSearch.Query("" , "", "");
        query2.setCityLimit(true);// 设置是否只返回该城市的poi

        poiSearch2 = new PoiSearch(this, query2);

        // With a centre, the search covers a 1000 m radius sorted by distance. Without one, no
        // bound is set and at most 10 items come back.
        if(point != null){
            poiSearch2.setBound(new PoiSearch.SearchBound(point, 1000, true));//设置周边搜索的中心点以及区域
        }else {
            query2.setPageSize(10);// 设置每页最多返回多少条poiitem
        }
        poiSearch2.setQuery(query2);

        poiSearch2.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiItemSearched(PoiItem arg0, int arg1) {

            }

            @Override
            public void onPoiSearched(PoiResult result, int rcode) {
                if (rcode != 1000) {
                    return;
                }
                // A missing result or query shows a "no results" toast; a bad result code returns
                // quietly instead.
                if(result == null || result.getQuery() == null){
                    showToast("无搜索结果");
                    return;
                }
                if (!result.getQuery().equals(query2)) {
                    return;// 返回数据已经过期不做处理
                }
                datalist = result.getPois();
                if (datalist != null && datalist.size() > 0) {

                    PoiItem item = result.getPois().get(0);
                    // Only while a keyword search is pending does the camera move to the first
                    // result at zoom 15.
                    if(isSearch){
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()), 15));
                    }
                    countycode=item.getAdCode();
                    provincecode=item.getProvinceCode();
                    citycode=item.getCityCode();
                    LatLng this_point = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
                    addressCoordinate=this_point.longitude+","+this_point.latitude;
                    // The first nearby item becomes the default selection, and its province and
                    // city are shown in the label.
                    itemAddress.setText("当前位置："+item.getProvinceName()+"-"+item.getCityName());
                    adapter = new AuthCompanyCettificationAddressAdapter(AuthCompanyCertificationAddressActivity.this, datalist);
                    list1.setAdapter(adapter);
                    addressContent=item.getSnippet()+item.getTitle();
                } else {
                    // An empty nearby result clears the coordinate and leaves list1 with an empty
                    // adapter.
                    addressCoordinate="";
                    adapter = new AuthCompanyCettificationAddressAdapter(AuthCompanyCertificationAddressActivity.this, datalist);
                    list1.setAdapter(adapter);
                }
            }
        });
        poiSearch2.searchPOIAsyn();
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // MapView needs each activity lifecycle call forwarded to it to manage its rendering and
        // state.
        mapView.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
    /**
     * The result intent is set only when a coordinate exists. Without one the activity still
     * finishes, and the caller gets Android's default RESULT_CANCELED with no data. Extras use the
     * keys addressContent, addressCoordinate, countycode, citycode and provincecode.
     */
    private void selectEnd() {
        if (!TextUtils.isEmpty(addressCoordinate)) {
            Intent intent = new Intent();
            intent.putExtra("addressContent", addressContent);
            intent.putExtra("addressCoordinate", addressCoordinate);
            intent.putExtra("countycode", countycode);
            intent.putExtra("citycode", citycode);
            intent.putExtra("provincecode", provincecode);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Required by OnScrollListener; only scroll-state changes matter here.
     */
    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }
}
