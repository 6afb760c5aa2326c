/*
 * Carries one auth_info string inside a DataBean on top of BaseBean. Both data and auth_info are
 * null until they are set, and nothing here checks either of them.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

/**
 * 支付宝授权信息：auth_info 为发起支付宝授权所用的已签名参数串
 */
public class AuthinfoBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String auth_info;

        public String getAuth_info() {
            return auth_info;
        }

        public void setAuth_info(String auth_info) {
            this.auth_info = auth_info;
        }
    }
}
