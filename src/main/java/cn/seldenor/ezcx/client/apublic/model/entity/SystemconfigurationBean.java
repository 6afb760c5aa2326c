/*
 * Wraps a data object holding three settings: a damages amount as text, a damages time as an int
 * and a system time as a long.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class SystemconfigurationBean extends BaseBean {

    /**
     * liquidate_damages_amount : 10
     * liquidated_damages_time : 5
     * system_time: 12364566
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
         * The amount is kept as a String, so the sample 10 stays text and needs parsing before
         * arithmetic, while the time beside it is an int.
         */
        private String liquidate_damages_amount;
        private int liquidated_damages_time;
        /**
         * system_time is a long, which fits the sample 12364566, and this class fixes no unit for
         * it.
         */
        private long system_time;

        public long getSystem_time() {
            return system_time;
        }

        public void setSystem_time(long system_time) {
            this.system_time = system_time;
        }

        public String getLiquidate_damages_amount() {
            return liquidate_damages_amount;
        }

        public void setLiquidate_damages_amount(String liquidate_damages_amount) {
            this.liquidate_damages_amount = liquidate_damages_amount;
        }

        public int getLiquidated_damages_time() {
            return liquidated_damages_time;
        }

        public void setLiquidated_damages_time(int liquidated_damages_time) {
            this.liquidated_damages_time = liquidated_damages_time;
        }
    }
}
