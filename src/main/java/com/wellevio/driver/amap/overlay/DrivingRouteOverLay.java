/*
 * Draws one DrivePath onto an AMap 2D map as polylines and markers, keeping every Marker and
 * Polyline it adds so that removeFromMap can take them all off again. addToMap walks the path step
 * by step, drawing either traffic-coloured stretches or one blue line per step, and then adds the
 * start, end and waypoint markers. zoomToSpan frames the same points whether or not anything has
 * been drawn.
 */
package com.wellevio.driver.amap.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层：在 2D 地图上画出一条驾车路线，带起点、终点和途经点标记。
 * <p>
 * With setIsColorfulline(true) each stretch is coloured by its traffic state (green clear, yellow
 * slow, red congested, dark red blocked); otherwise the whole route is one blue line. Node
 * markers are the turn points of the route steps.
 */
public class DrivingRouteOverLay {

    private static final int COLOR_ROUTE = Color.parseColor("#0055FF");
    private static final int COLOR_CLEAR = Color.parseColor("#00BA1F");
    private static final int COLOR_SLOW = Color.parseColor("#FFBA00");
    private static final int COLOR_JAM = Color.parseColor("#F31D20");
    private static final int COLOR_SERIOUS_JAM = Color.parseColor("#A8090B");
    private static final float ROUTE_WIDTH = 18f;

    /**
     * Used only to read the screen density for the camera padding in zoomToSpan.
     */
    private final Context mContext;
    private final AMap mAMap;
    private final DrivePath drivePath;
    /**
     * Converted once in the constructor. It is null when the matching LatLonPoint was null, and
     * then its marker is skipped and zoomToSpan does nothing.
     */
    private final LatLng startPoint;
    private final LatLng endPoint;
    private final List<LatLonPoint> throughPointList;

    /**
     * Both flags are read while addToMap draws, so changing them afterwards takes effect only on
     * the next addToMap.
     */
    private boolean isColorfulline = true;
    private boolean nodeIconVisible = true;

    /**
     * Every object added to the map is recorded here, and these lists are the only way
     * removeFromMap finds them.
     */
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();

    /**
     * throughPointList may be null: a route without waypoints.
     */
    public DrivingRouteOverLay(Context context, AMap amap, DrivePath path, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPointList) {
        mContext = context;
        mAMap = amap;
        drivePath = path;
        startPoint = toLatLng(start);
        endPoint = toLatLng(end);
        this.throughPointList = throughPointList;
    }

    /**
     * 是否用颜色展示交通拥堵情况
     */
    public void setIsColorfulline(boolean iscolorfulline) {
        this.isColorfulline = iscolorfulline;
    }

    /**
     * 是否显示路线节点（转向点）标记
     */
    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
    }

    /**
     * Draws the route line and its markers.
     */
    public void addToMap() {
        // Each call adds a new set of lines and markers without clearing the lists, so
        // removeFromMap should run before the route is drawn again.
        if (mAMap == null || drivePath == null) {
            return;
        }
        List<DriveStep> steps = drivePath.getSteps();
        if (steps != null) {
            for (DriveStep step : steps) {
                addStep(step);
            }
        }
        if (startPoint != null) {
            markers.add(mAMap.addMarker(new MarkerOptions().position(startPoint).title("起点")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))));
        }
        if (endPoint != null) {
            markers.add(mAMap.addMarker(new MarkerOptions().position(endPoint).title("终点")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))));
        }
        if (throughPointList != null) {
            for (LatLonPoint point : throughPointList) {
                markers.add(mAMap.addMarker(new MarkerOptions().position(toLatLng(point)).title("途经点")
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE))));
            }
        }
    }

    private void addStep(DriveStep step) {
        List<LatLonPoint> polyline = step.getPolyline();
        if (polyline == null || polyline.isEmpty()) {
            return;
        }
        // The node marker sits centered on the first point of the step, titled with the step
        // action and carrying its instruction as the snippet.
        if (nodeIconVisible) {
            markers.add(mAMap.addMarker(new MarkerOptions().position(toLatLng(polyline.get(0)))
                    .title(step.getAction()).snippet(step.getInstruction()).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))));
        }
        List<TMC> tmcs = step.getTMCs();
        // Traffic segments replace the step polyline rather than lying over it. A step without TMC
        // data falls back to the plain blue line even in colourful mode.
        if (isColorfulline && tmcs != null && !tmcs.isEmpty()) {
            for (TMC tmc : tmcs) {
                addLine(tmc.getPolyline(), getTrafficColor(tmc.getStatus()));
            }
        } else {
            addLine(polyline, COLOR_ROUTE);
        }
    }

    private void addLine(List<LatLonPoint> points, int color) {
        // A line needs at least two points, so a one-point or empty segment is skipped without
        // notice.
        if (points == null || points.size() < 2) {
            return;
        }
        List<LatLng> latLngs = new ArrayList<>();
        for (LatLonPoint point : points) {
            latLngs.add(toLatLng(point));
        }
        polylines.add(mAMap.addPolyline(new PolylineOptions().addAll(latLngs).width(ROUTE_WIDTH).color(color)));
    }

    private int getTrafficColor(String status) {
        // Maps the four known status strings to their colours; null or any other status is drawn
        // in the normal route blue.
        if (status == null) {
            return COLOR_ROUTE;
        }
        switch (status) {
            case "畅通":
                return COLOR_CLEAR;
            case "缓行":
                return COLOR_SLOW;
            case "拥堵":
                return COLOR_JAM;
            case "严重拥堵":
                return COLOR_SERIOUS_JAM;
            default:
                return COLOR_ROUTE;
        }
    }

    /**
     * Removes every line and marker this overlay has drawn.
     */
    public void removeFromMap() {
        // Takes the objects off the map and then clears the lists, so a second call does nothing
        // and addToMap starts again from empty.
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        for (Polyline line : polylines) {
            line.remove();
        }
        polylines.clear();
    }

    /**
     * Moves the camera so that the whole route is in view.
     */
    public void zoomToSpan() {
        // Without both end points there is nothing to frame, so the camera is left where it is.
        if (mAMap == null || startPoint == null || endPoint == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(startPoint);
        builder.include(endPoint);
        // Every step point is included, not only the endpoints, so a route that bends outside the
        // start-end rectangle still fits on screen.
        if (drivePath != null && drivePath.getSteps() != null) {
            for (DriveStep step : drivePath.getSteps()) {
                if (step.getPolyline() == null) {
                    continue;
                }
                for (LatLonPoint point : step.getPolyline()) {
                    builder.include(toLatLng(point));
                }
            }
        }
        if (throughPointList != null) {
            for (LatLonPoint point : throughPointList) {
                builder.include(toLatLng(point));
            }
        }
        // A 50dp margin in pixels, e.g. 150 at density 3, keeps the route away from the screen
        // edges.
        int padding = (int) (mContext.getResources().getDisplayMetrics().density * 50);
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        // Passes null through instead of throwing, which lets the constructor accept a missing
        // start or end point.
        if (point == null) {
            return null;
        }
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
