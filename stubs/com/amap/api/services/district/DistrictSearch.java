// Stand-in for AMap's com.amap.api.services.district.DistrictSearch (AMap's search jar is not used,
// see PoiItem). It answers from a small table of Chinese provinces (level "province", no city code)
// and cities (level "city": the four municipalities, the provincial capitals and some large cities,
// Hong Kong and Macao), each with its adcode (national division code) and city code (telephone area
// code), plus the districts a run adds with the static DistrictSearch.addDistrict(DistrictItem)
// (these are searched first). A district matches the query's keywords when they are its adcode or
// city code, or its name or the start of its name (at least two characters, e.g. "杭州" for
// "杭州市"). searchDistrictAsyn posts the result to the listener on the main looper (Robolectric's
// clock drives it), read when it is delivered: the matches in table order with CODE_AMAP_SUCCESS,
// or, when nothing matches, an empty list with code NO_MATCH.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DistrictSearch {
    /** Outcome code of a search that found no district. */
    private static final int NO_MATCH = 1800;

    private static final List<DistrictItem> ADDED = new CopyOnWriteArrayList<>();
    private static final List<DistrictItem> TABLE = new ArrayList<>();

    static {
        String[][] provinces = {
                {"河北省", "130000"}, {"山西省", "140000"}, {"内蒙古自治区", "150000"},
                {"辽宁省", "210000"}, {"吉林省", "220000"}, {"黑龙江省", "230000"},
                {"江苏省", "320000"}, {"浙江省", "330000"}, {"安徽省", "340000"},
                {"福建省", "350000"}, {"江西省", "360000"}, {"山东省", "370000"},
                {"河南省", "410000"}, {"湖北省", "420000"}, {"湖南省", "430000"},
                {"广东省", "440000"}, {"广西壮族自治区", "450000"}, {"海南省", "460000"},
                {"四川省", "510000"}, {"贵州省", "520000"}, {"云南省", "530000"},
                {"西藏自治区", "540000"}, {"陕西省", "610000"}, {"甘肃省", "620000"},
                {"青海省", "630000"}, {"宁夏回族自治区", "640000"}, {"新疆维吾尔自治区", "650000"},
                {"台湾省", "710000"},
        };
        String[][] cities = {
                {"北京市", "110000", "010"}, {"天津市", "120000", "022"},
                {"上海市", "310000", "021"}, {"重庆市", "500000", "023"},
                {"石家庄市", "130100", "0311"}, {"唐山市", "130200", "0315"}, {"保定市", "130600", "0312"},
                {"太原市", "140100", "0351"}, {"呼和浩特市", "150100", "0471"},
                {"沈阳市", "210100", "024"}, {"大连市", "210200", "0411"},
                {"长春市", "220100", "0431"}, {"哈尔滨市", "230100", "0451"},
                {"南京市", "320100", "025"}, {"无锡市", "320200", "0510"}, {"徐州市", "320300", "0516"},
                {"常州市", "320400", "0519"}, {"苏州市", "320500", "0512"},
                {"杭州市", "330100", "0571"}, {"宁波市", "330200", "0574"}, {"温州市", "330300", "0577"},
                {"合肥市", "340100", "0551"}, {"福州市", "350100", "0591"}, {"厦门市", "350200", "0592"},
                {"南昌市", "360100", "0791"}, {"济南市", "370100", "0531"}, {"青岛市", "370200", "0532"},
                {"郑州市", "410100", "0371"}, {"洛阳市", "410300", "0379"},
                {"武汉市", "420100", "027"}, {"长沙市", "430100", "0731"},
                {"广州市", "440100", "020"}, {"深圳市", "440300", "0755"}, {"珠海市", "440400", "0756"},
                {"佛山市", "440600", "0757"}, {"东莞市", "441900", "0769"},
                {"南宁市", "450100", "0771"}, {"桂林市", "450300", "0773"},
                {"海口市", "460100", "0898"}, {"三亚市", "460200", "0898"},
                {"成都市", "510100", "028"}, {"贵阳市", "520100", "0851"}, {"昆明市", "530100", "0871"},
                {"拉萨市", "540100", "0891"}, {"西安市", "610100", "029"}, {"兰州市", "620100", "0931"},
                {"西宁市", "630100", "0971"}, {"银川市", "640100", "0951"}, {"乌鲁木齐市", "650100", "0991"},
                {"香港特别行政区", "810000", "1852"}, {"澳门特别行政区", "820000", "1853"},
        };
        for (String[] p : provinces)
            TABLE.add(new DistrictItem(p[0], p[1], "", "province"));
        for (String[] c : cities)
            TABLE.add(new DistrictItem(c[0], c[1], c[2], "city"));
    }

    /** Adds a district that later searches find (before the table's). */
    public static void addDistrict(DistrictItem item) {
        ADDED.add(item);
    }

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult districtResult);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void searchDistrictAsyn() {
        final String keywords = query == null || query.getKeywords() == null ? "" : query.getKeywords().trim();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<DistrictItem> found = new ArrayList<>();
                if (!keywords.isEmpty()) {
                    for (DistrictItem item : ADDED)
                        if (matches(item, keywords))
                            found.add(item);
                    for (DistrictItem item : TABLE)
                        if (matches(item, keywords))
                            found.add(item);
                }
                AMapException outcome = found.isEmpty()
                        ? new AMapException(NO_MATCH, "no district matches " + keywords)
                        : new AMapException(AMapException.CODE_AMAP_SUCCESS, "success");
                if (listener != null)
                    listener.onDistrictSearched(new DistrictResult(found, outcome));
            }
        });
    }

    private static boolean matches(DistrictItem item, String keywords) {
        return keywords.equals(item.getAdcode()) || keywords.equals(item.getCitycode())
                || (item.getName() != null && (item.getName().equals(keywords)
                || (keywords.length() >= 2 && item.getName().startsWith(keywords))));
    }
}
