/*
 * Activity that reads start and end coordinates from its Intent and shows both points and their
 * straight-line distance as text. It also hands the points to DriveRouteHelper, which searches for
 * a driving route on a 2D MapView. The start button passes the end point to the AMap app for
 * driving navigation. Each Activity lifecycle callback is forwarded to the MapView, and the helper
 * is released before the map is destroyed.
 */
package com.wellevio.driver.amap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMapException;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.NaviPara;
import com.amap.api.services.core.LatLonPoint;
import com.wellevio.driver.amap.util.AMapUtil;
import com.wellevio.driver.amap.util.ToastUtil;
import com.wellevio.logistics.R;
import com.wellevio.logistics.base.BaseActivity;
import com.wellevio.logistics.base.hdtitle.HdBaseTitleConfig;
import com.wellevio.logistics.base.hdtitle.HdNormalTitleConfig;
import com.wellevio.logistics.commlib.annotation.view.ViewEvents;
import com.wellevio.logistics.commlib.annotation.view.ViewFind;

/**
 * 导航页：在地图上画出从起点到终点的驾车路线，显示两点和直线距离。
 * “开始导航”把终点交给手机上的高德地图 App 导航；没有安装时给出提示。
 */
public class NaviActivity extends BaseActivity {

    private static final String EXTRA_START_LAT = "start_lat";
    private static final String EXTRA_START_LNG = "start_lng";
    private static final String EXTRA_END_LAT = "end_lat";
    private static final String EXTRA_END_LNG = "end_lng";

    @ViewFind(R.id.tv_navi_info)
    TextView tvInfo;

    private MapView mapView;
    private DriveRouteHelper routeHelper;
    private LatLonPoint startPoint;
    private LatLonPoint endPoint;

    /**
     * Stores the four coordinates as double extras under the keys that initView reads back.
     */
    public static void startActivity(Activity activity, double startLat, double startLng, double endLat, double endLng) {
        Intent intent = new Intent(activity, NaviActivity.class);
        intent.putExtra(EXTRA_START_LAT, startLat);
        intent.putExtra(EXTRA_START_LNG, startLng);
        intent.putExtra(EXTRA_END_LAT, endLat);
        intent.putExtra(EXTRA_END_LNG, endLng);
        activity.startActivity(intent);
    }

    @Override
    public HdBaseTitleConfig getTitleConfig() {
        return new HdNormalTitleConfig().setTitle("导航").setShowBack(true).setLeftClickListener(v -> finish());
    }

    @Override
    public int getContentViewId() {
        return R.layout.amap_activity_navi_driver;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // Missing extras default to 0, so an incomplete Intent yields a point at latitude 0,
        // longitude 0.
        startPoint = new LatLonPoint(intent.getDoubleExtra(EXTRA_START_LAT, 0), intent.getDoubleExtra(EXTRA_START_LNG, 0));
        endPoint = new LatLonPoint(intent.getDoubleExtra(EXTRA_END_LAT, 0), intent.getDoubleExtra(EXTRA_END_LNG, 0));

        // The distance is cut to whole meters before formatting; e.g. 12345.9 m becomes 12345 and
        // shows as "12.3公里".
        float distance = AMapUtils.calculateLineDistance(toLatLng(startPoint), toLatLng(endPoint));
        tvInfo.setText("起点：" + format(startPoint) + "\n终点：" + format(endPoint)
                + "\n直线距离：" + AMapUtil.getFriendlyLength((int) distance));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = (MapView) findViewById(R.id.navi_map);
        // The MapView must receive onCreate with the saved state before the map is used.
        mapView.onCreate(savedInstanceState);
        routeHelper = new DriveRouteHelper(this, mapView);
        // Both points are assigned only in initView, so initView must have run by the end of
        // super.onCreate for the helper to receive them rather than null.
        routeHelper.setStartPoint(startPoint);
        routeHelper.setEndPoint(endPoint);
        routeHelper.searchRouteResult();
    }

    @Override
    public void load() {

    }

    @ViewEvents({R.id.tv_navi_start})
    @Override
    public void clickView(View v) {
        if (v.getId() == R.id.tv_navi_start) {
            NaviPara naviPara = new NaviPara();
            naviPara.setTargetPoint(toLatLng(endPoint));
            naviPara.setNaviStyle(NaviPara.DRIVING_DEFAULT);
            try {
                // Any AMapException from the hand-off is reported to the user as the AMap app not
                // being installed.
                AMapUtils.openAMapNavi(naviPara, this);
            } catch (AMapException e) {
                ToastUtil.show(this, "未安装高德地图，无法开始导航");
            }
        }
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    private static String format(LatLonPoint point) {
        // Prints longitude first, then latitude, to six decimals: latitude 31.2 and longitude
        // 121.5 show as "121.500000, 31.200000".
        return String.format("%.6f, %.6f", point.getLongitude(), point.getLatitude());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The route helper is released while the map view still exists, before mapView.onDestroy.
        routeHelper.release();
        mapView.onDestroy();
    }
}
