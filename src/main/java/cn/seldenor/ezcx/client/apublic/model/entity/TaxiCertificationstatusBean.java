/*
 * Carries a certification status as three independent sections: personal and driving-licence
 * details, work-licence details, and vehicle details. Each section has its own nested holder with
 * a getter and setter per field. Every class in the tree implements Serializable, so the whole
 * object, sections included, can pass through Java serialization. A nested class lacking
 * Serializable would make that throw NotSerializableException. No method validates or combines
 * values, and each field is returned exactly as set.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared here or in the nested classes, so each one's id is derived from
 * its structure and changes whenever its fields change.
 */
public class TaxiCertificationstatusBean extends BaseBean implements Serializable {

    /**
     * Null until setData is called, so a caller must check it before reaching any section.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each section may be null independently. A status with only certify_one filled leaves
     * getCertify_two and getCertify_three returning null.
     */
    public static class DataBean implements Serializable {
        private CertifyOneBean certify_one;
        private CertifyTwoBean certify_two;
        private CertifyThreeBean certify_three;

        public CertifyOneBean getCertify_one() {
            return certify_one;
        }

        public void setCertify_one(CertifyOneBean certify_one) {
            this.certify_one = certify_one;
        }

        public CertifyTwoBean getCertify_two() {
            return certify_two;
        }

        public void setCertify_two(CertifyTwoBean certify_two) {
            this.certify_two = certify_two;
        }

        public CertifyThreeBean getCertify_three() {
            return certify_three;
        }

        public void setCertify_three(CertifyThreeBean certify_three) {
            this.certify_three = certify_three;
        }

        /**
         * Holds the personal and driving-licence section. Image fields such as
         * identity_card_front, identity_card_back and driving_license_photo are plain Strings that
         * this class neither loads nor checks.
         */
        public static class CertifyOneBean implements Serializable {

            private String city_name;
            private String driving_license_number;
            /**
             * receive_date is a long with no unit fixed here, and an unset value reads 0, just
             * like an explicit zero.
             */
            private long receive_date;
            private String identity_card_back;
            /**
             * gender and driving_state are raw ints, so an unset value reads 0 and cannot be told
             * apart from an explicit 0.
             */
            private int gender;
            private int driving_state;
            private String driving_license_photo;
            private String real_name;
            private String identity_card_front;
            private String driving_license_deputy_page;
            /**
             * Unlike the int fields around it, age is kept as a String, so numeric comparison
             * needs parsing and Integer.parseInt throws on null.
             */
            private String age;
            /**
             * certify_id is the only id field across the three sections, since the other two carry
             * none of their own.
             */
            private int certify_id;

            public int getCertify_id() {
                return certify_id;
            }

            public void setCertify_id(int certify_id) {
                this.certify_id = certify_id;
            }

            public long getReceive_date() {
                return receive_date;
            }

            public void setReceive_date(long receive_date) {
                this.receive_date = receive_date;
            }

            public String getCity_name() {
                return city_name;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
            }

            public String getDriving_license_number() {
                return driving_license_number;
            }

            public void setDriving_license_number(String driving_license_number) {
                this.driving_license_number = driving_license_number;
            }

            public String getIdentity_card_back() {
                return identity_card_back;
            }

            public void setIdentity_card_back(String identity_card_back) {
                this.identity_card_back = identity_card_back;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getDriving_state() {
                return driving_state;
            }

            public void setDriving_state(int driving_state) {
                this.driving_state = driving_state;
            }

            public String getDriving_license_photo() {
                return driving_license_photo;
            }

            public void setDriving_license_photo(String driving_license_photo) {
                this.driving_license_photo = driving_license_photo;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getIdentity_card_front() {
                return identity_card_front;
            }

            public void setIdentity_card_front(String identity_card_front) {
                this.identity_card_front = identity_card_front;
            }

            public String getDriving_license_deputy_page() {
                return driving_license_deputy_page;
            }

            public void setDriving_license_deputy_page(String driving_license_deputy_page) {
                this.driving_license_deputy_page = driving_license_deputy_page;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }
        }

        /**
         * Holds the work-licence section: four String details and one state int. It shares no
         * fields with the other sections, which are tied together only by sitting in the same
         * DataBean.
         */
        public static class CertifyTwoBean implements Serializable {

            private String taxi_enterprise;
            private String work_license_number;
            private String service_supervision_card;
            /**
             * licence_plate_city here and licence_plate in certify_three are separate fields, and
             * nothing checks that they agree.
             */
            private String licence_plate_city;
            /**
             * Like driving_state and travel_state in the other sections, practitioners_state is an
             * int whose values this class does not interpret.
             */
            private int practitioners_state;

            public int getPractitioners_state() {
                return practitioners_state;
            }

            public void setPractitioners_state(int practitioners_state) {
                this.practitioners_state = practitioners_state;
            }

            public String getTaxi_enterprise() {
                return taxi_enterprise;
            }

            public void setTaxi_enterprise(String taxi_enterprise) {
                this.taxi_enterprise = taxi_enterprise;
            }

            public String getWork_license_number() {
                return work_license_number;
            }

            public void setWork_license_number(String work_license_number) {
                this.work_license_number = work_license_number;
            }

            public String getService_supervision_card() {
                return service_supervision_card;
            }

            public void setService_supervision_card(String service_supervision_card) {
                this.service_supervision_card = service_supervision_card;
            }

            public String getLicence_plate_city() {
                return licence_plate_city;
            }

            public void setLicence_plate_city(String licence_plate_city) {
                this.licence_plate_city = licence_plate_city;
            }
        }

        /**
         * Holds the vehicle section: nine Strings for plate, brand, identifiers, photos, owner and
         * emissions, plus a long registration date and a state int.
         */
        public static class CertifyThreeBean implements Serializable {

            private String driving_permit_photo;
            private String licence_plate;
            private String vehicle_brand;
            private String driving_permit_deputy_page;
            private String vehicle_identification_number;
            private String engine_number;
            /**
             * Like receive_date in certify_one, vehicle_registration_date is a long that this
             * class never converts into a date type.
             */
            private long vehicle_registration_date;
            private String mancar_group_photo;
            private String owner_name;
            /**
             * emissions is kept as text, so whatever value arrives is returned unchanged with no
             * numeric handling.
             */
            private String emissions;
            private int travel_state;

            public int getTravel_state() {
                return travel_state;
            }

            public void setTravel_state(int travel_state) {
                this.travel_state = travel_state;
            }

            public String getLicence_plate() {
                return licence_plate;
            }

            public void setLicence_plate(String licence_plate) {
                this.licence_plate = licence_plate;
            }

            public long getVehicle_registration_date() {
                return vehicle_registration_date;
            }

            public void setVehicle_registration_date(long vehicle_registration_date) {
                this.vehicle_registration_date = vehicle_registration_date;
            }

            public String getVehicle_brand() {
                return vehicle_brand;
            }

            public void setVehicle_brand(String vehicle_brand) {
                this.vehicle_brand = vehicle_brand;
            }

            public String getMancar_group_photo() {
                return mancar_group_photo;
            }

            public void setMancar_group_photo(String mancar_group_photo) {
                this.mancar_group_photo = mancar_group_photo;
            }

            public String getOwner_name() {
                return owner_name;
            }

            public void setOwner_name(String owner_name) {
                this.owner_name = owner_name;
            }

            public String getDriving_permit_deputy_page() {
                return driving_permit_deputy_page;
            }

            public void setDriving_permit_deputy_page(String driving_permit_deputy_page) {
                this.driving_permit_deputy_page = driving_permit_deputy_page;
            }

            public String getVehicle_identification_number() {
                return vehicle_identification_number;
            }

            public void setVehicle_identification_number(String vehicle_identification_number) {
                this.vehicle_identification_number = vehicle_identification_number;
            }

            public String getDriving_permit_photo() {
                return driving_permit_photo;
            }

            public void setDriving_permit_photo(String driving_permit_photo) {
                this.driving_permit_photo = driving_permit_photo;
            }

            public String getEngine_number() {
                return engine_number;
            }

            public void setEngine_number(String engine_number) {
                this.engine_number = engine_number;
            }

            public String getEmissions() {
                return emissions;
            }

            public void setEmissions(String emissions) {
                this.emissions = emissions;
            }
        }
    }
}
