/*
 * Holds a response whose payload is a single nested DataBean of nine price-related values, reached
 * through getData and setData. BaseBean supplies whatever the response shares with other entities.
 * Eight of the nine values are kept as text exactly as received; exceed_mileage alone is numeric.
 */
package cn.seldenor.bingchengdriver.substitutedriving.bean;

import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;

public class PeiceDetailedBean extends BaseBean {

    /**
     * Null until setData is called, so callers of getData must handle a missing payload.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so an instance can be created on its own without an enclosing PeiceDetailedBean, for
     * example by reflection-based mappers.
     */
    public static class DataBean {
        /**
         * Amounts are Strings, so they are shown as given and are not parsed here; an unset one
         * stays null.
         */
        private String service_charge;
        private String starting_price;
        private String start_mileage;
        private String exceed_mileage_fee;
        /**
         * The only primitive field: if it is never set it reads as 0.0 rather than null, so a zero
         * cannot be told apart from an absent value.
         */
        private double exceed_mileage;
        private String coupon_value;
        private String toll_fee;
        private String luqiao_fee;
        private String refueling_fee;

        public String getService_charge() {
            return service_charge;
        }

        public void setService_charge(String service_charge) {
            this.service_charge = service_charge;
        }

        public String getStarting_price() {
            return starting_price;
        }

        public void setStarting_price(String starting_price) {
            this.starting_price = starting_price;
        }

        public String getStart_mileage() {
            return start_mileage;
        }

        public void setStart_mileage(String start_mileage) {
            this.start_mileage = start_mileage;
        }

        public String getExceed_mileage_fee() {
            return exceed_mileage_fee;
        }

        public void setExceed_mileage_fee(String exceed_mileage_fee) {
            this.exceed_mileage_fee = exceed_mileage_fee;
        }

        public double getExceed_mileage() {
            return exceed_mileage;
        }

        public void setExceed_mileage(double exceed_mileage) {
            this.exceed_mileage = exceed_mileage;
        }

        public String getCoupon_value() {
            return coupon_value;
        }

        public void setCoupon_value(String coupon_value) {
            this.coupon_value = coupon_value;
        }

        public String getToll_fee() {
            return toll_fee;
        }

        public void setToll_fee(String toll_fee) {
            this.toll_fee = toll_fee;
        }

        public String getLuqiao_fee() {
            return luqiao_fee;
        }

        public void setLuqiao_fee(String luqiao_fee) {
            this.luqiao_fee = luqiao_fee;
        }

        public String getRefueling_fee() {
            return refueling_fee;
        }

        public void setRefueling_fee(String refueling_fee) {
            this.refueling_fee = refueling_fee;
        }
    }
}
