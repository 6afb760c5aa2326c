/*
 * Wraps one serviceID string; unlike the snake_case fields of its sibling beans it is camelCase,
 * and property names follow that exact spelling.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class ServiceTypeIdBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String serviceID;

        public String getServiceID() {
            return serviceID;
        }

        public void setServiceID(String serviceID) {
            this.serviceID = serviceID;
        }

    }

}
