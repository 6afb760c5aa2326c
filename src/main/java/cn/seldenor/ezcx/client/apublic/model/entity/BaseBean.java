/*
 * Shared base extended by five of the beans in this package: an error text, a time-usage string
 * and an int status, each with a plain getter and setter.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class BaseBean {
    protected String error_desc;
    private String time_usage;
    private int status;
    /**
     * Public and read or set directly; it has no accessor.
     */
    public String privDecrypts;

    public String getError_desc() {
        return error_desc;
    }

    public void setError_desc(String error_desc) {
        this.error_desc = error_desc;
    }

    public String getTime_usage() {
        return time_usage;
    }

    public void setTime_usage(String time_usage) {
        this.time_usage = time_usage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
