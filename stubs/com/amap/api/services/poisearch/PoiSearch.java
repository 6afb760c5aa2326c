// Stand-in for AMap's com.amap.api.services.poisearch.PoiSearch (AMap's search jar is not used, see
// PoiItem). There are no places of its own: a run gives them with the static
// PoiSearch.addPlace(PoiItem) (clearPlaces() empties the list). searchPOIAsyn answers on the main
// looper (Robolectric's clock drives it) with CODE_AMAP_SUCCESS and the places, in the order added,
// whose title, snippet (address), city name or district name contains the query's keyword, or whose
// city is the keyword (as the app searches its city's name when nothing is typed; an empty keyword
// matches all), and — when setCityLimit(true) — that lie in the query's city: the city given
// is the place's city name (a trailing "市" on either side ignored), city code or adcode. Of these it
// returns the page asked for: pages of setPageSize places (default 20), numbered from 1, with 0 taken
// as the first page.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PoiSearch {
    private static final List<PoiItem> PLACES = new CopyOnWriteArrayList<>();

    /** Adds a place that later searches can find. */
    public static void addPlace(PoiItem place) {
        PLACES.add(place);
    }

    /** Forgets every place added. */
    public static void clearPlaces() {
        PLACES.clear();
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult poiResult, int rCode);

        void onPoiItemSearched(PoiItem poiItem, int rCode);
    }

    public static class Query {
        private final String keyWord;
        private final String city;
        private boolean cityLimit;
        private int pageSize = 20;
        private int pageNum;

        /** The category is not searched: the places a run adds carry none. */
        public Query(String keyWord, String category, String city) {
            this.keyWord = keyWord;
            this.city = city;
        }

        public void setCityLimit(boolean cityLimit) { this.cityLimit = cityLimit; }
        public void setPageSize(int pageSize) { this.pageSize = pageSize; }
        public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final boolean cityLimit = q.cityLimit;
        final int pageSize = Math.max(1, q.pageSize);
        final int page = Math.max(1, q.pageNum) - 1;
        handler.post(new Runnable() {
            @Override
            public void run() {
                String key = q.keyWord == null ? "" : q.keyWord.trim();
                List<PoiItem> matched = new ArrayList<>();
                for (PoiItem p : PLACES) {
                    if (cityLimit && !inCity(p, q.city))
                        continue;
                    if (key.isEmpty() || contains(p.getTitle(), key) || contains(p.getSnippet(), key)
                            || contains(p.getCityName(), key) || contains(p.getAdName(), key)
                            || stripCity(key).equals(stripCity(p.getCityName())))
                        matched.add(p);
                }
                ArrayList<PoiItem> pois = new ArrayList<>();
                for (int i = page * pageSize; i < matched.size() && i < (page + 1) * pageSize; i++)
                    pois.add(matched.get(i));
                if (listener != null)
                    listener.onPoiSearched(new PoiResult(q, pois), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    private static boolean contains(String text, String key) {
        return text != null && text.contains(key);
    }

    private static boolean inCity(PoiItem p, String city) {
        if (city == null || city.trim().isEmpty())
            return true;
        String c = city.trim();
        return c.equals(p.getCityCode()) || c.equals(p.getAdCode())
                || stripCity(c).equals(stripCity(p.getCityName()));
    }

    private static String stripCity(String name) {
        if (name == null)
            return "";
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }
}
