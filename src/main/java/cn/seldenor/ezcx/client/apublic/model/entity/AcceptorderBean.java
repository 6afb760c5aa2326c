/*
 * Response holder that adds a data payload to BaseBean, and that payload carries a single integer
 * car status.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class AcceptorderBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Because this is a primitive int, it reads 0 until it is set and is never null.
         */
        private int car_status;

        public int getCar_status() {
            return car_status;
        }

        public void setCar_status(int car_status) {
            this.car_status = car_status;
        }

    }

}
