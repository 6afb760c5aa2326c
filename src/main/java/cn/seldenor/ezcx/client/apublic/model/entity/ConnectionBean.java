/*
 * Response holder whose payload reports one order's id, its status and who cancelled it. All three
 * are ints, added on top of BaseBean.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class ConnectionBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * All three ints default to 0 when unset, so 0 cannot be told apart from an absent value.
         * Nothing in this code gives particular numbers a meaning.
         */
        private int order_id;
        private int order_status;
        private int who_cancel_order;

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public int getWho_cancel_order() {
            return who_cancel_order;
        }

        public void setWho_cancel_order(int who_cancel_order) {
            this.who_cancel_order = who_cancel_order;
        }

    }

}
