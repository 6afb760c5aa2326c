/*
 * Holds only a carpooling_switch int, the same field that PassengerListBean.DataBean carries, so a
 * caller can update a stored switch value from this object alone.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class StopOrContinueJoinBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int carpooling_switch;

        public int getCarpooling_switch() {
            return carpooling_switch;
        }

        public void setCarpooling_switch(int carpooling_switch) {
            this.carpooling_switch = carpooling_switch;
        }

    }

}
