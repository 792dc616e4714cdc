package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the AMap search SDK's PoiSearch (the served search-9.7.1 jar keeps its other
 * classes: PoiResult, PoiItem, LatLonPoint, AMapException). The real class asks AMap's servers,
 * which can't be had here. This one does the search itself over the small set of places the
 * stand-in server ships (GET http://assets.example/amap/places.json, a JSON array of
 * {poiId,title,snippet,lat,lon,typeCode,provinceName,cityName,adName}): keyword in the name or
 * address, type codes, city (preferred, as AMap does without a city limit: places elsewhere only
 * when the city has none), a circle bound (nearest first, with the distance set), then the page.
 * The result goes to the listener on the main thread with code 1000, or null with 1804 when the
 * places can't be fetched, as the real SDK reports a host it can't reach.
 */
public class PoiSearch {
    private static final String PLACES = "http://assets.example/amap/places.json";
    private static final OkHttpClient client = new OkHttpClient();

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                PoiResult result;
                try {
                    result = search();
                } catch (IOException e) {
                    result = null;
                }
                final PoiResult r = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(r, r == null ? AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION : AMapException.CODE_AMAP_SUCCESS);
                        }
                    }
                });
            }
        }.start();
    }

    private PoiResult search() throws IOException {
        List<JSONObject> places;
        try (Response response = client.newCall(new Request.Builder().url(PLACES).build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            places = JSON.parseArray(response.body().string(), JSONObject.class);
        }
        List<JSONObject> found = new ArrayList<>();
        List<JSONObject> inCity = new ArrayList<>();
        for (JSONObject p : places) {
            if (!matches(p)) continue;
            if (bound != null) {
                double d = distance(bound.center.getLatitude(), bound.center.getLongitude(), p.getDoubleValue("lat"), p.getDoubleValue("lon"));
                if (d > bound.range) continue;
                p.put("distance", (int) Math.round(d));
            }
            found.add(p);
            String c = p.getString("cityName");
            if (!query.city.isEmpty() && (c.contains(query.city) || query.city.contains(c))) inCity.add(p);
        }
        if (!inCity.isEmpty()) found = inCity;
        if (bound != null) {
            Collections.sort(found, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Integer.compare(a.getIntValue("distance"), b.getIntValue("distance"));
                }
            });
        }
        // AMap counts pages from 1 (older SDKs from 0): 0 and 1 both ask for the first page.
        int from = Math.max(query.pageNum - 1, 0) * query.pageSize;
        ArrayList<PoiItem> items = new ArrayList<>();
        for (int i = from; i < found.size() && i < from + query.pageSize; i++) {
            JSONObject p = found.get(i);
            PoiItem item = new PoiItem(p.getString("poiId"), new LatLonPoint(p.getDoubleValue("lat"), p.getDoubleValue("lon")),
                    p.getString("title"), p.getString("snippet"));
            item.setTypeCode(p.getString("typeCode"));
            item.setProvinceName(p.getString("provinceName"));
            item.setCityName(p.getString("cityName"));
            item.setAdName(p.getString("adName"));
            item.setDistance(p.getIntValue("distance"));
            items.add(item);
        }
        return PoiResult.createPagedResult(query, bound, new ArrayList<String>(), new ArrayList<SuggestionCity>(), query.pageSize, found.size(), items);
    }

    /** Keyword in the name or address, and one of the type codes: "050000" takes every 05xxxx, "050100" every 0501xx. */
    private boolean matches(JSONObject p) {
        if (!query.keyword.isEmpty() && !p.getString("title").contains(query.keyword) && !p.getString("snippet").contains(query.keyword)) {
            return false;
        }
        if (query.category.isEmpty()) return true;
        String code = p.getString("typeCode");
        for (String type : query.category.split("\\|")) {
            String prefix = type.replaceAll("(00)+$", "");
            if (!type.isEmpty() && code.startsWith(prefix)) return true;
        }
        return false;
    }

    /** Metres along the earth's surface (haversine). */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = Math.PI / 180;
        double x = Math.sin((lat2 - lat1) * r / 2), y = Math.sin((lon2 - lon1) * r / 2);
        double h = x * x + Math.cos(lat1 * r) * Math.cos(lat2 * r) * y * y;
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword == null ? "" : keyword.trim();
            this.category = category == null ? "" : category;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int range) {
            this.center = center;
            this.range = range;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
