/*
 * Holds an order mode made of two int codes, order_type and type, plus a start time and an end
 * time as longs. Nothing ties the two times together, so end_time may be earlier than start_time,
 * and both read 0 when unset.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class OrderModeBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int order_type;
        private int type;
        /**
         * The times are longs, wide enough for epoch milliseconds, but the unit is not fixed here.
         */
        private long start_time;
        private long end_time;

        public int getOrder_type() {
            return order_type;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

    }

}
