/*
 * Holds a price breakdown record: a BaseBean subclass wrapping one DataBean in the data field.
 * DataBean keeps each fee and amount as a String, plus an int pay_code, and offers only getters
 * and setters. Nothing is parsed, checked or summed here, so any caller that needs numbers must
 * convert the strings itself and handle nulls.
 */
package cn.seldenor.ezcx.expressbus.bean;

import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;

public class PeiceDetailedBean extends BaseBean {

    /**
     * Stays null until setData is called, so getData can return null and callers must check it
     * before reading any fee.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }



    /**
     * Every fee and amount field is a String, so a value arrives exactly as it was set, with no
     * numeric check, rounding or default.
     */
    public static class DataBean {

        /**
         * Any String field that was never set reads back as null, not as an empty string or zero.
         */
        private String mileage_fee;
        private String how_fee;
        private String long_fee;
        private String thank_fee;
        private String toll_fee;
        private String luqiao_fee;
        private String parking_fee;
        private String coupon_value;
        private String actual_amount;
        private String total_price;
        /**
         * As an int, pay_code reads as 0 when it was never set, so an unset code cannot be told
         * apart from a code of 0.
         */
        private int pay_code;
        /**
         * service_charge is also a String, although its getter and setter are declared first.
         */
        private String service_charge;

        public String getService_charge() {
            return service_charge;
        }

        public void setService_charge(String service_charge) {
            this.service_charge = service_charge;
        }

        public String getActual_amount() {
            return actual_amount;
        }

        public void setActual_amount(String actual_amount) {
            this.actual_amount = actual_amount;
        }

        public String getMileage_fee() {
            return mileage_fee;
        }

        public void setMileage_fee(String mileage_fee) {
            this.mileage_fee = mileage_fee;
        }

        public String getHow_fee() {
            return how_fee;
        }

        public void setHow_fee(String how_fee) {
            this.how_fee = how_fee;
        }

        public String getLong_fee() {
            return long_fee;
        }

        public void setLong_fee(String long_fee) {
            this.long_fee = long_fee;
        }

        public String getThank_fee() {
            return thank_fee;
        }

        public void setThank_fee(String thank_fee) {
            this.thank_fee = thank_fee;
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

        public String getParking_fee() {
            return parking_fee;
        }

        public void setParking_fee(String parking_fee) {
            this.parking_fee = parking_fee;
        }

        public String getCoupon_value() {
            return coupon_value;
        }

        public void setCoupon_value(String coupon_value) {
            this.coupon_value = coupon_value;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public int getPay_code() {
            return pay_code;
        }

        public void setPay_code(int pay_code) {
            this.pay_code = pay_code;
        }
    }
}
