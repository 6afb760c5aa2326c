/*
 * Holds a driver's summary figures: income, order and complaint counts, service points, mileage
 * and time. It also holds two day-by-day series of EverydayBean entries, one for income and one
 * for orders, and each entry pairs a date string with a float value. The summary fields mix
 * wrapper and primitive types, which changes how an unset value shows up.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.util.List;

public class DriverAssessInfoBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Income and service_points are Double wrappers, so they are null when unset. Unboxing
         * either of them in arithmetic then throws NullPointerException.
         */
        private Double income;
        /**
         * The primitive int fields read 0 when unset rather than null.
         */
        private int order_num;
        private int complain_num;
        private Double service_points;
        private int service_mileage;
        /**
         * This is a long, and the code does not fix its unit.
         */
        private long service_time;
        /**
         * Both series use the same EverydayBean type and are null until they are set. Nothing here
         * ties their lengths or dates together.
         */
        private List<EverydayBean> everyday_income;
        private List<EverydayBean> everyday_order;

        public Double getIncome() {
            return income;
        }

        public void setIncome(Double income) {
            this.income = income;
        }

        public int getOrder_num() {
            return order_num;
        }

        public void setOrder_num(int order_num) {
            this.order_num = order_num;
        }

        public int getComplain_num() {
            return complain_num;
        }

        public void setComplain_num(int complain_num) {
            this.complain_num = complain_num;
        }

        public Double getService_points() {
            return service_points;
        }

        public void setService_points(Double service_points) {
            this.service_points = service_points;
        }

        public int getService_mileage() {
            return service_mileage;
        }

        public void setService_mileage(int service_mileage) {
            this.service_mileage = service_mileage;
        }

        public long getService_time() {
            return service_time;
        }

        public void setService_time(long service_time) {
            this.service_time = service_time;
        }

        public List<EverydayBean> getEveryday_income() {
            return everyday_income;
        }

        public void setEveryday_income(List<EverydayBean> everyday_income) {
            this.everyday_income = everyday_income;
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
             * This is a float, so large amounts lose precision compared with the Double summary
             * fields above.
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
