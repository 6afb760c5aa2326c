/*
 * Serves SelectAddressActivity with two separate tasks: an AMap keyword search for places in a
 * city, and saving a chosen place as a common address at a given index. The search runs
 * asynchronously, and its result arrives in onPoiSearched. The query field links each callback to
 * the most recent search. saveAddress posts the place's name, coordinates and area codes, and on
 * status 200 calls saveCommonAddress.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.ui.activity.SelectAddressActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;

public class SelectAddressPresenter extends BasePresenter<SelectAddressActivity> implements PoiSearch.OnPoiSearchListener {
    /**
     * Holds the latest query, replaced on each search; onPoiSearched compares incoming results
     * against it.
     */
    private PoiSearch.Query query;

    /**
     * searching address
     */
    public void searchPoi(String city, String address) {
        query = new PoiSearch.Query(address, "", city);
        // Results are limited to the given city, and only the first page of up to 30 items is
        // requested.
        query.setCityLimit(true);
        query.setPageSize(30);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(view, query);
        poiSearch.setOnPoiSearchListener(this);
        // The result arrives later in onPoiSearched, since this presenter registered itself as the
        // listener.
        poiSearch.searchPOIAsyn();
    }

    /**
     * callback when amap search done
     * @param poiResult
     * @param rCode
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Loading is hidden for every result code, including failures.
        view.hideLoading();
        // For a failure code, nothing beyond hiding the loading state happens.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null && poiResult.getQuery() != null) {
                // Results for an older query are dropped: if "A" is searched and then "B", a late
                // callback for "A" fails this check and is ignored.
                if (poiResult.getQuery().equals(query)) {
                    ArrayList<PoiItem> pois = poiResult.getPois();
                    ((SelectAddressActivity) view).showSearchResults(pois);
                }
            } else {
                // The toast appears only when the result or its query is null; a successful search
                // with no places still passes its list to showSearchResults.
                ToastUtils.show(view, R.string.no_results_were_found);
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
        // not used
    }

    /**
     * Save the selected address
     */
    public void saveAddress(PoiItem item, int index) {
        view.showLoading();
        // Longitude is passed before latitude, followed by city name, city code, area code, area
        // name and the slot index.
        rx.Observable<BaseBean> baseBeanObservable = ApiManager.getInstance().addCommonAddress((int) SpUtils.getValue(view.getApplicationContext(), "uid", 0),
                (String) SpUtils.getValue(view.getApplicationContext(), "token", ""), item.getTitle(),
                item.getLatLonPoint().getLongitude(), item.getLatLonPoint().getLatitude(), item.getCityName(),
                item.getCityCode(), item.getAdCode(), item.getAdName(), index);
        disposables.add(baseBeanObservable
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new rx.Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        view.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onError();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Only status 200 stores the address locally; onSucceed runs on completion
                        // either way.
                        if (baseBean.getStatus() == 200) {
                            view.saveCommonAddress(item,index);
                        }
                    }
                }));
    }
}
