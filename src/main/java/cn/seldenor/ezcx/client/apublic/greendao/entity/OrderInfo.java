/*
 * Records up to three millisecond timestamps for one order, identified by uniqueKey.
 * GreenDaoManager finds or creates the record by key and sets one time per save, so the fields
 * fill in over separate calls.
 */
package cn.seldenor.ezcx.client.apublic.greendao.entity;

/**
 * 订单时间点：到达上车点、乘客上车、到达目的地（毫秒），按 uniqueKey 区分订单
 */
public class OrderInfo {
    /**
     * Null on a newly created record; GreenDaoManager.saveOrderInfo inserts when it is null and
     * updates otherwise.
     */
    private Long id;
    private String uniqueKey;
    /**
     * 0 stands for a time not yet recorded, which is the value findOrCreateOrderInfo starts every
     * new record with.
     */
    private long arriveOriginTime;
    private long passengerUpTime;
    private long arriveDestinationTime;

    public OrderInfo(Long id, String uniqueKey, long arriveOriginTime, long passengerUpTime,
                     long arriveDestinationTime) {
        this.id = id;
        this.uniqueKey = uniqueKey;
        this.arriveOriginTime = arriveOriginTime;
        this.passengerUpTime = passengerUpTime;
        this.arriveDestinationTime = arriveDestinationTime;
    }

    public OrderInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public long getArriveOriginTime() {
        return arriveOriginTime;
    }

    public void setArriveOriginTime(long arriveOriginTime) {
        this.arriveOriginTime = arriveOriginTime;
    }

    public long getPassengerUpTime() {
        return passengerUpTime;
    }

    public void setPassengerUpTime(long passengerUpTime) {
        this.passengerUpTime = passengerUpTime;
    }

    public long getArriveDestinationTime() {
        return arriveDestinationTime;
    }

    public void setArriveDestinationTime(long arriveDestinationTime) {
        this.arriveDestinationTime = arriveDestinationTime;
    }
}
