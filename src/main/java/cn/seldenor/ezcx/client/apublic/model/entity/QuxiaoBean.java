/*
 * Holds an is_responsible int code and a liquidated_damages amount kept as a String.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class QuxiaoBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int is_responsible;
        /**
         * The amount is text, so it must be parsed before it can be used in any sum; when unset it
         * is null rather than zero, while is_responsible defaults to 0.
         */
        private String liquidated_damages;

        public int getIs_responsible() {
            return is_responsible;
        }

        public void setIs_responsible(int is_responsible) {
            this.is_responsible = is_responsible;
        }

        public String getLiquidated_damages() {
            return liquidated_damages;
        }

        public void setLiquidated_damages(String liquidated_damages) {
            this.liquidated_damages = liquidated_damages;
        }

    }

}
