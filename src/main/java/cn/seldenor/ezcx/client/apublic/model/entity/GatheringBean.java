/*
 * Holds order_status, stroke_status and a fee breakdown: a data holder with two int statuses and a
 * price-details bean of five double fees. Nothing here totals or checks the fees; that is left to
 * the code that reads them.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class GatheringBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Both status ints read as 0 when unset, which cannot be told apart from a real status of
         * 0.
         */
        private int order_status;
        /**
         * Null until set; check it before reading any fee.
         */
        private PriceDetailsBean price_details;
        private int stroke_status;

        public int getStroke_status() {
            return stroke_status;
        }

        public void setStroke_status(int stroke_status) {
            this.stroke_status = stroke_status;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public PriceDetailsBean getPrice_details() {
            return price_details;
        }

        public void setPrice_details(PriceDetailsBean price_details) {
            this.price_details = price_details;
        }

        /**
         * Five fees as doubles. Any total is computed by the caller, and double sums can be
         * inexact, e.g. 0.1 + 0.2 gives 0.30000000000000004, so round before display or
         * comparison.
         */
        public static class PriceDetailsBean {

            private double luqiao_fee;
            private double toll_fee;
            private double base_price;
            private double parking_fee;
            private double thank_fee;

            public double getLuqiao_fee() {
                return luqiao_fee;
            }

            public void setLuqiao_fee(double luqiao_fee) {
                this.luqiao_fee = luqiao_fee;
            }

            public double getToll_fee() {
                return toll_fee;
            }

            public void setToll_fee(double toll_fee) {
                this.toll_fee = toll_fee;
            }

            public double getBase_price() {
                return base_price;
            }

            public void setBase_price(double base_price) {
                this.base_price = base_price;
            }

            public double getParking_fee() {
                return parking_fee;
            }

            public void setParking_fee(double parking_fee) {
                this.parking_fee = parking_fee;
            }

            public double getThank_fee() {
                return thank_fee;
            }

            public void setThank_fee(double thank_fee) {
                this.thank_fee = thank_fee;
            }
        }
    }
}
