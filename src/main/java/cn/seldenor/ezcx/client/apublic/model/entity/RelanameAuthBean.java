/*
 * Holds an autonym int code together with a real name and an identity card string. The identity
 * card is kept as a String, which preserves leading zeros and any non-digit characters that a
 * numeric type would lose or reject.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class RelanameAuthBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int autonym;
        private String real_name;
        private String identity_card;

        public int getAutonym() {
            return autonym;
        }

        public void setAutonym(int autonym) {
            this.autonym = autonym;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getIdentity_card() {
            return identity_card;
        }

        public void setIdentity_card(String identity_card) {
            this.identity_card = identity_card;
        }

    }

}
