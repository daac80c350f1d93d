/*
 * Plans a driving route on a 2D AMap view and draws the first returned path, plus a "my location"
 * marker with a custom info window. The constructor records the view size after its first layout,
 * then init takes the map and registers this object for map clicks, markers, info windows and
 * route results. searchRouteResult starts an asynchronous query. onDriveRouteSearched draws the
 * result only when its endpoints are the very objects stored as start and end; otherwise it
 * forwards the result to the callback. Drawing also records the camera zoom and two centers that
 * changeZoom switches between. release detaches the listeners.
 */
package com.wellevio.driver.amap;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.wellevio.driver.amap.overlay.DrivingRouteOverLay;
import com.wellevio.driver.amap.util.ToastUtil;
import com.wellevio.logistics.R;
import com.lxj.xpopup.util.XPopupUtils;

public class DriveRouteHelper implements AMap.OnMapClickListener,
        AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, RouteSearch.OnRouteSearchListener {

    private AMap aMap;
    private MapView mapView;
    private DriveRouteResult mDriveRouteResult;
    private RouteSearch mRouteSearch;
    private LatLonPoint mStartPoint = null;//起点
    private LatLonPoint mEndPoint = null;//终点
    private Context mContext;

    /**
     * Stay 0 until the first layout pass, so a route drawn earlier computes both centers from
     * screen point (0,0).
     */
    int mapWidth;
    int mapHeight;
    /**
     * Map coordinate under the view's middle after the route is fitted.
     */
    LatLng bigCenter;//大屏幕中心
    /**
     * Map coordinate under the bottom-middle of the view. Moving the camera center there shifts
     * the route into the upper half of the view.
     */
    LatLng smallCenter;//小屏幕中心
    float currentZoom;//当前缩放大小
    public interface RouteSearchCallBack {
        void onDriveRouteSearched(DriveRouteResult result);
    }

    Marker myLocationMarker;
    /**
     * 0 by default, which starts no extra search. With 1 or 2, addMyLocationMarker plans a route
     * from my location to the start or end point. Those queries use a new start object, so their
     * results go to the callback instead of being drawn.
     */
    int rangeType;//默认范围是全局（1，起点范围；2，终点范围）
    LatLng myLocation;//我的位置
    RouteSearchCallBack callBack;

    public DriveRouteHelper(Context context, MapView mapView) {
        super();
        mContext = context;
        this.mapView = mapView;
        // The listener removes itself after the first layout, so the size is read once and later
        // resizes are not tracked.
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mapWidth = mapView.getWidth();
                mapHeight = mapView.getHeight();
                mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        init();
    }


    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
        }
        registerListener();
        mRouteSearch = new RouteSearch(mContext);
        mRouteSearch.setRouteSearchListener(this);
    }

    private void registerListener() {
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Only the marker titled "myLocation" by addMyLocationMarker gets this custom window;
        // returning null leaves other markers with the default one.
        if ("myLocation".equals(marker.getTitle())) {
            TextView textView = new TextView(mContext);
            int paddingTop = XPopupUtils.dp2px(mContext, 6);
            int paddingLR = XPopupUtils.dp2px(mContext, 12);
            textView.setPadding(paddingLR, paddingTop, paddingLR, paddingLR);
            textView.setTextSize(10);
            textView.setLineSpacing(5, 1);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_black));
            textView.setBackgroundResource(R.drawable.mylocation);
            // The text comes from the object that setInfoWindowContent attaches to the marker.
            if (marker.getObject() != null)
                textView.setText(marker.getObject().toString());
            return textView;
        }
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Returning true consumes the click, so the map's default marker handling does not run.
        return true;
    }

    @Override
    public void onMapClick(LatLng arg0) {

    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(LatLonPoint mStartPoint, LatLonPoint mEndPoint) {
        // Without both points, a toast is shown and no query is sent.
        if (mStartPoint == null) {
            ToastUtil.show(mContext, "起点未设置");
            return;
        }
        if (mEndPoint == null) {
            ToastUtil.show(mContext, "终点未设置");
            return;
        }
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        // Drive mode 0 with no waypoints, avoid areas or avoid road.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        query.setExtensions("all");
        // The result arrives later in onDriveRouteSearched.
        mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询

    }

    /**
     * Uses the stored start and end, so setStartPoint and setEndPoint must be called first.
     */
    public void searchRouteResult() {
        searchRouteResult(mStartPoint, mEndPoint);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // 1000 is AMap's success code; any other code is passed to showerror for the toast.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                RouteSearch.FromAndTo fromAndTo = result.getDriveQuery().getFromAndTo();
                // This compares references, not coordinates, so only queries built from the stored
                // start and end points are drawn here.
                if (fromAndTo.getFrom() == mStartPoint && fromAndTo.getTo() == mEndPoint) {
                    // Clearing also removes the my-location marker, which is why it is added again
                    // below.
                    aMap.clear();// 清理地图上的所有覆盖物
                    if (result.getPaths().size() > 0) {
                        mDriveRouteResult = result;
                        final DrivePath drivePath = mDriveRouteResult.getPaths()
                                .get(0);
                        DrivingRouteOverLay drivingRouteOverlay = new DrivingRouteOverLay(
                                mContext, aMap, drivePath,
                                mDriveRouteResult.getStartPos(),
                                mDriveRouteResult.getTargetPos(), null);
                        //setNodeIconVisibility 显示节点处图标（红绿灯图标）
                        drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                        drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                        drivingRouteOverlay.removeFromMap();
                        drivingRouteOverlay.addToMap();
                        // The zoom and centers are read after fitting the route, so they describe
                        // the fitted view.
                        drivingRouteOverlay.zoomToSpan();
                        if (myLocation != null)
                            addMyLocationMarker(myLocation);
                        CameraPosition cameraPosition = aMap.getCameraPosition();
                        currentZoom = cameraPosition.zoom;
                        Point point = new Point();
                        // For a 1080 by 1920 view, bigCenter comes from screen point (540, 960)
                        // and smallCenter from (540, 1920).
                        point.set(mapWidth / 2, mapHeight / 2);
                        bigCenter = aMap.getProjection().fromScreenLocation(point);
                        point.set(mapWidth / 2, mapHeight);
                        smallCenter = aMap.getProjection().fromScreenLocation(point);
                        // The route first appears in the shifted, zoomed-out layout.
                        changeZoom(false, false);
                    } else if (result != null && result.getPaths() == null) {
                        ToastUtil.show(mContext, R.string.no_result);
                    }
                } else {
                    // The callback receives only results for other endpoints, such as the
                    // my-location searches.
                    if (callBack != null && result != null && result.getPaths() != null) {
                        callBack.onDriveRouteSearched(result);
                    }
                }
            } else {
                ToastUtil.show(mContext, R.string.no_result);
            }
        } else {
            ToastUtil.showerror(this.mContext, errorCode);
        }

    }

    /**
     * True restores the fitted view at bigCenter. False centers on smallCenter with the zoom 1.5
     * lower, so a fitted zoom of 14 becomes 12.5. Both centers stay null until a route has been
     * drawn.
     */
    public void changeZoom(boolean isBigCenter, boolean delayed) {
        LatLng center;
        float zoom;
        if (isBigCenter) {
            center = bigCenter;
            zoom = currentZoom;
        } else {
            center = smallCenter;
            zoom = currentZoom - 1.5f;
        }
        if (delayed) {
            // A delayed move is posted to the view's queue and runs 500 ms later with the values
            // captured now.
            mapView.postDelayed(() -> {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center,
                        zoom));
            }, 500);
        } else
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center,
                    zoom));
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

    }

    public LatLng getMyLocation() {
        return myLocation;
    }

    public void addMyLocationMarker(LatLng latLng) {
        if (latLng != null) {
            // The location is always stored, even when no marker can be drawn yet, so the next
            // drawn route can place it.
            myLocation = latLng;
            // No marker is drawn before a route result exists.
            if (mDriveRouteResult == null)
                return;
            // Only one my-location marker exists at a time.
            if (myLocationMarker != null)
                myLocationMarker.remove();
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location_my))
                    .title("myLocation");
            myLocationMarker = aMap.addMarker(markerOptions);
            // A new location starts a fresh search toward the start or end point, depending on
            // rangeType.
            if (rangeType == 1) {
                searchRouteResult(new LatLonPoint(latLng.latitude, latLng.longitude), mStartPoint);
            } else if (rangeType == 2) {
                searchRouteResult(new LatLonPoint(latLng.latitude, latLng.longitude), mEndPoint);
            }

        }
    }

    /**
     * Has no effect until addMyLocationMarker has created the marker.
     */
    public void setInfoWindowContent(String content) {
        if (myLocationMarker == null)
            return;
        myLocationMarker.setObject(content);
        myLocationMarker.showInfoWindow();
    }

    public void setRangeType(int rangeType) {
        this.rangeType = rangeType;
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    public void setStartPoint(LatLonPoint startPoint) {
        mStartPoint = startPoint;
    }

    public LatLonPoint getStartPoint() {
        return mStartPoint;
    }

    public void setEndPoint(LatLonPoint endPoint) {
        mEndPoint = endPoint;
    }

    public LatLonPoint getEndPoint() {
        return mEndPoint;
    }

    /**
     * mRouteSearch is cleared here, so searchRouteResult must not be called after release.
     */
    public void release() {
        mRouteSearch.setRouteSearchListener(null);
        mRouteSearch = null;
        aMap.setOnMapClickListener(null);
        aMap.setOnMarkerClickListener(null);
        aMap.setOnInfoWindowClickListener(null);
        aMap.setInfoWindowAdapter(null);
    }

    /**
     * Receives drive results whose endpoints are not the stored start and end objects.
     */
    public void setCallBack(RouteSearchCallBack callBack) {
        this.callBack = callBack;
    }
}
