/*
 * Holds a page of the user's cars. DataBean pairs a more indicator with a list of CarsBean rows,
 * and each row has an int id, a car version string and a license plate string.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.util.List;

public class ExpressMycarBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * This is an int, not a boolean, and it defaults to 0 when unset. Nothing here interprets
         * its value.
         */
        private int more;
        /**
         * This is null until it is set, so check it before iterating.
         */
        private List<CarsBean> cars;

        public int getMore() {
            return more;
        }

        public void setMore(int more) {
            this.more = more;
        }

        public List<CarsBean> getCars() {
            return cars;
        }

        public void setCars(List<CarsBean> cars) {
            this.cars = cars;
        }

        public static class CarsBean {

            /**
             * This is a primitive int, so an unset id reads as 0.
             */
            private int id;
            private String car_version;
            private String license_plate;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCar_version() {
                return car_version;
            }

            public void setCar_version(String car_version) {
                this.car_version = car_version;
            }

            public String getLicense_plate() {
                return license_plate;
            }

            public void setLicense_plate(String license_plate) {
                this.license_plate = license_plate;
            }

        }

    }

}
