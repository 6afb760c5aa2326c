/*
 * Adds a DataBean payload to BaseBean. Data stays null until setData is called, so a caller
 * reading getData().getUserid() has to check data first.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

/**
 * 绑定提现账户的结果：userid 为支付宝用户id或微信openid，name 为该账户的名称
 */
public class AccreditBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * One String field holds either kind of account id, and nothing here records which kind it
         * is.
         */
        private String userid;
        private String name;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
