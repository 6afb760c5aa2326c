/*
 * Carries a list of coverage points, nested as HeatmapBean, then DataBean, then CoverageBean,
 * where each point is a lat/lng pair of doubles. The setter stores the list reference as given,
 * without a copy, so a change made through the list returned by getCoverage is seen by every
 * holder.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.util.List;

public class HeatmapBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<CoverageBean> coverage;

        public List<CoverageBean> getCoverage() {
            return coverage;
        }

        public void setCoverage(List<CoverageBean> coverage) {
            this.coverage = coverage;
        }

        /**
         * When never set, lat and lng both read 0.0, because primitive doubles cannot be null.
         */
        public static class CoverageBean {

            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

        }

    }

}
