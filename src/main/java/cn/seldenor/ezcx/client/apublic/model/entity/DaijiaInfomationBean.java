/*
 * Response holder that adds a data payload to BaseBean with one int field, daijia_certify_id. An
 * unset id reads as 0, and data itself is null until setData is called.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class DaijiaInfomationBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int daijia_certify_id;

        public int getDaijia_certify_id() {
            return daijia_certify_id;
        }

        public void setDaijia_certify_id(int daijia_certify_id) {
            this.daijia_certify_id = daijia_certify_id;
        }

    }

}
