/*
 * Holds three ints together: stroke_id, order_id and is_friendshake. Each defaults to 0, so this
 * class alone cannot tell a 0 id apart from a missing one; stroke_id has the same name and type as
 * in GrabOrderBean and StrokeEntity.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class SendOrderBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int stroke_id;
        private int order_id;
        private int is_friendshake;

        public int getStroke_id() {
            return stroke_id;
        }

        public void setStroke_id(int stroke_id) {
            this.stroke_id = stroke_id;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public int getIs_friendshake() {
            return is_friendshake;
        }

        public void setIs_friendshake(int is_friendshake) {
            this.is_friendshake = is_friendshake;
        }

    }

}
