/*
 * Holds rating statistics: an average rank, an order count, and two day-by-day series of date and
 * value pairs, one for ranks and one for orders. Its EverydayBean has the same shape as the one in
 * DriverAssessInfoBean, but it is a separate nested type, so instances of the two cannot be
 * swapped.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.util.List;

public class DriverEvaluationPassengersBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * This is a Double wrapper, so it is null when unset, and unboxing it then throws
         * NullPointerException. The primitive order_num reads 0 instead.
         */
        private Double avg_rank;
        private int order_num;
        /**
         * This is null until it is set, and nothing here makes sure both series cover the same
         * dates.
         */
        private List<EverydayBean> everyday_rank;
        private List<EverydayBean> everyday_order;

        public Double getAvg_rank() {
            return avg_rank;
        }

        public void setAvg_rank(Double avg_rank) {
            this.avg_rank = avg_rank;
        }

        public int getOrder_num() {
            return order_num;
        }

        public void setOrder_num(int order_num) {
            this.order_num = order_num;
        }

        public List<EverydayBean> getEveryday_rank() {
            return everyday_rank;
        }

        public void setEveryday_rank(List<EverydayBean> everyday_rank) {
            this.everyday_rank = everyday_rank;
        }

        public List<EverydayBean> getEveryday_order() {
            return everyday_order;
        }

        public void setEveryday_order(List<EverydayBean> everyday_order) {
            this.everyday_order = everyday_order;
        }

        public static class EverydayBean {

            private String date;
            /**
             * The rank and order series both use this field, so order counts are stored as floats
             * as well.
             */
            private float value;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public float getValue() {
                return value;
            }

            public void setValue(float value) {
                this.value = value;
            }

        }

    }

}
