/*
 * Describes one geofence either as a polygon or as a circle and answers whether a location falls
 * inside it. The constructor converts text latitude, longitude and radius to doubles and parses a
 * JSON array of {lat, lng} points. Three or more points select the polygon test; otherwise the
 * circle around lat/lon is used. isOk gates containsLocation, so an unusable shape never reports a
 * hit.
 */
package com.cybenia.ash.init.db.location;

import android.text.TextUtils;

import com.cybenia.utils.Logger;
import com.cybenia.utils.SafeConvertUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeofenceCoors {
    public static final int MIN_POLYGON_POINT_COUNT = 3;

    double lat;
    double lon;
    double radius;
    ArrayList<LatLng> polygon;

    public GeofenceCoors(String lat, String lon, String radius, String coors) {
        this.lat = SafeConvertUtils.toDoubleSafe(lat);
        this.lon = SafeConvertUtils.toDoubleSafe(lon);
        this.radius = SafeConvertUtils.toDoubleSafe(radius);
        this.polygon = parsePolygon(coors);
    }

    /**
     * Always returns a list, never null; on malformed JSON the points read before the error are
     * kept, so a second element lacking "lng" leaves one point, too few for a polygon.
     */
    private ArrayList<LatLng> parsePolygon(String coors) {
        Logger.logObjectError(this, "coors: " + coors);
        ArrayList<LatLng> polygon = new ArrayList<>();

        if (!TextUtils.isEmpty(coors)) {
            try {
                JSONArray coorsArray = new JSONArray(coors);
                for (int i = 0; i < coorsArray.length(); i++) {
                    JSONObject coor = coorsArray.getJSONObject(i);
                    double lat = coor.getDouble("lat");
                    double lon = coor.getDouble("lng");
                    polygon.add(new LatLng(lat, lon));
                }
            } catch (JSONException e) {
                Logger.logObjectError(this, "coors parse error: " + e.getLocalizedMessage());
            }
        }
        return polygon;
    }

    public boolean containsLocation(LocationData point) {
        boolean contains = false;
        if (isOk() && point != null){
            if (hasPolygon()){
                LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
                // false selects non-geodesic (rhumb-line) edges rather than great-circle ones.
                contains = PolyUtil.containsLocation(latLng, getPolygon(), false);
            } else {
                LocationData locationData = new LocationData();
                locationData.setLatitude(getLat());
                locationData.setLongitude(getLon());

                // Distance from the fence centre to the point; the comparison is inclusive, so a
                // point exactly at the radius counts as inside.
                double distance = locationData.distanceTo(point);
                if (distance <= getRadius()) contains = true;
            }
        }
        return contains;
    }

    public boolean isOk() {
        boolean ok = false;
        if (hasPolygon()){
            ok = true;
        } else {
            double lat = getLat();
            double lon = getLon();
            double radius = getRadius();

            // A zero latitude or longitude counts as unset, and the radius must be positive, so
            // two polygon points with radius 0 make the fence unusable.
            if (lat != 0 && lon != 0 && radius > 0) {
                ok = true;
            }
        }
        return ok;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public ArrayList<LatLng> getPolygon() {
        return polygon;
    }

    public double getRadius() {
        return radius;
    }

    public boolean hasPolygon() {
        return getPolygon().size() >= MIN_POLYGON_POINT_COUNT;
    }
}
