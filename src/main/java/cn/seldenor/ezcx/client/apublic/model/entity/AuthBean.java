/*
 * Response holder that adds a data payload to BaseBean. The payload's certify_id is a primitive
 * int, so an unset id reads as 0 rather than null.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class AuthBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int certify_id;

        public int getCertify_id() {
            return certify_id;
        }

        public void setCertify_id(int certify_id) {
            this.certify_id = certify_id;
        }

    }

}
