/*
 * Holds a list of shift entries, each describing one run with its stations, date and time,
 * vehicle, seat counts and state. The entries store every value as given, with no checks between
 * fields, and use camelCase names unlike the snake_case beans beside them.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.util.List;

public class InterCityBusShift extends BaseBean {

    /**
     * A List rather than a single bean. It is null until setData runs, and setData stores the
     * given list reference itself, so later changes to that list show through getData.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * estimatedTime and estimatedMileage are ints with no unit fixed in this class; absent
         * values read as 0.
         */
        private int estimatedTime;
        private int estimatedMileage;
        private String vehicleShiftsName;
        private String endStationName;
        /**
         * Date and time stay as separate Strings and are never parsed here, so sorting or
         * comparing shifts by them needs the caller to combine and parse them first.
         */
        private String frequencyTime;
        private int vehicleShiftsId;
        private int carId;
        private String frequencyDate;
        /**
         * Nothing ties surplusSeatNum to seatNum: a bean with seatNum 4 and surplusSeatNum 6 is
         * stored as is, so callers must not assume the second is at most the first.
         */
        private int seatNum;
        private String licensePlate;
        private int surplusSeatNum;
        /**
         * Name kept as written; it is an int like the other ids.
         */
        private int frequencyWillmigerlId;
        /**
         * An int with no meaning defined here; it is 0 when unset.
         */
        private int state;
        private String startStationName;

        public int getEstimatedTime() {
            return estimatedTime;
        }

        public void setEstimatedTime(int estimatedTime) {
            this.estimatedTime = estimatedTime;
        }

        public int getEstimatedMileage() {
            return estimatedMileage;
        }

        public void setEstimatedMileage(int estimatedMileage) {
            this.estimatedMileage = estimatedMileage;
        }

        public String getVehicleShiftsName() {
            return vehicleShiftsName;
        }

        public void setVehicleShiftsName(String vehicleShiftsName) {
            this.vehicleShiftsName = vehicleShiftsName;
        }

        public String getEndStationName() {
            return endStationName;
        }

        public void setEndStationName(String endStationName) {
            this.endStationName = endStationName;
        }

        public String getFrequencyTime() {
            return frequencyTime;
        }

        public void setFrequencyTime(String frequencyTime) {
            this.frequencyTime = frequencyTime;
        }

        public int getVehicleShiftsId() {
            return vehicleShiftsId;
        }

        public void setVehicleShiftsId(int vehicleShiftsId) {
            this.vehicleShiftsId = vehicleShiftsId;
        }

        public int getCarId() {
            return carId;
        }

        public void setCarId(int carId) {
            this.carId = carId;
        }

        public String getFrequencyDate() {
            return frequencyDate;
        }

        public void setFrequencyDate(String frequencyDate) {
            this.frequencyDate = frequencyDate;
        }

        public int getSeatNum() {
            return seatNum;
        }

        public void setSeatNum(int seatNum) {
            this.seatNum = seatNum;
        }

        public String getLicensePlate() {
            return licensePlate;
        }

        public void setLicensePlate(String licensePlate) {
            this.licensePlate = licensePlate;
        }

        public int getSurplusSeatNum() {
            return surplusSeatNum;
        }

        public void setSurplusSeatNum(int surplusSeatNum) {
            this.surplusSeatNum = surplusSeatNum;
        }

        public int getFrequencyWillmigerlId() {
            return frequencyWillmigerlId;
        }

        public void setFrequencyWillmigerlId(int frequencyWillmigerlId) {
            this.frequencyWillmigerlId = frequencyWillmigerlId;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getStartStationName() {
            return startStationName;
        }

        public void setStartStationName(String startStationName) {
            this.startStationName = startStationName;
        }
    }
}
