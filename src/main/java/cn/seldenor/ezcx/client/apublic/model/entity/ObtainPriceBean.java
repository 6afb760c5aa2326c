/*
 * Wraps a single price kept as a String rather than a number, so its text form is preserved but
 * callers must parse it before doing arithmetic; data stays null until set.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class ObtainPriceBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String price;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

    }

}
