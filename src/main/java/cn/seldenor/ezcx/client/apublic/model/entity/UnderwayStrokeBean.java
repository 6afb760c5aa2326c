/*
 * Wraps a data object on top of BaseBean that reports a trip's state as four ints: underway and
 * start flags, a stroke id and a service type.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class UnderwayStrokeBean extends BaseBean {

    /**
     * msg : 发车推送成功
     * data : {"is_underway":1,"is_start":0,"stroke_id":1}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * is_underway : 1
         * is_start : 0
         * stroke_id : 1
         */

        private int is_underway;
        /**
         * In the sample above, is_underway is 1 and is_start is 0. The class keeps the two flags
         * independent and enforces no combination between them.
         */
        private int is_start;
        private int stroke_id;
        /**
         * service_type does not appear in the sample above, so if it is never set it reads 0, the
         * same as an explicit 0.
         */
        private int service_type;

        public int getService_type() {
            return service_type;
        }

        public void setService_type(int service_type) {
            this.service_type = service_type;
        }

        public int getIs_start() {
            return this.is_start;
        }

        public void setIs_start(int is_start) {
            this.is_start = is_start;
        }

        public int getStroke_id() {
            return this.stroke_id;
        }

        public void setStroke_id(int stroke_id) {
            this.stroke_id = stroke_id;
        }

        public int getIs_underway() {
            return this.is_underway;
        }

        public void setIs_underway(int is_underway) {
            this.is_underway = is_underway;
        }
    }
}
