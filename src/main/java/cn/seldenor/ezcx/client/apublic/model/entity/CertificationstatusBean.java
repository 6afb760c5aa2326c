/*
 * Holds a two-part certification status record: a data holder with one bean of personal and
 * driving-licence details and one bean of vehicle and permit details. The nested types only store
 * and return values, with no validation or conversion, so any checking of these values happens in
 * the code that fills or reads them. Every class here is Serializable. The inherited BaseBean
 * fields are not carried by Java serialization, because BaseBean itself is not Serializable.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.io.Serializable;

/**
 * Because BaseBean does not implement Serializable, Java serialization skips error_desc,
 * time_usage, status and privDecrypts. On reading back it runs BaseBean's implicit no-arg
 * constructor, so those fields return as null or 0 rather than their stored values.
 */
public class CertificationstatusBean extends BaseBean implements Serializable{

    /**
     * Null until setData is called; readers should check it before reaching certify_one or
     * certify_two.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Must stay Serializable, as must both nested beans, or serializing the outer bean throws
     * NotSerializableException whenever data is non-null.
     */
    public static class DataBean implements Serializable{

        /**
         * Either part may be null on its own; nothing here requires both to be set.
         */
        private CertifyOneBean certify_one;

        private CertifyTwoBean certify_two;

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

        /**
         * Personal and driving-licence part of the record; the photo and card fields are plain
         * strings that this class neither loads nor checks.
         */
        public static class CertifyOneBean implements Serializable{
            private int certify_id;
            private String driving_license_number;
            private String identity_card_back;
            /**
             * An int, so a missing value reads as 0; no mapping from number to meaning exists in
             * this class.
             */
            private int gender;
            private String city_code;
            private String real_name;
            private String driving_license_deputy;
            /**
             * A long whose unit and epoch are not fixed by this class; a missing value reads as 0.
             */
            private long receive_date;
            private String city_name;
            private String driving_license_photo;
            private String identity_card_front;
            /**
             * Separate from CertifyTwoBean.state, so each part carries its own status value; the
             * meanings of the values are not defined here.
             */
            private int state;
            /**
             * Kept as a String, unlike gender, so non-numeric text is stored as given and any
             * arithmetic needs parsing first.
             */
            private String age;

            public int getCertify_id() {
                return certify_id;
            }

            public void setCertify_id(int certify_id) {
                this.certify_id = certify_id;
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

            public String getCity_code() {
                return city_code;
            }

            public void setCity_code(String city_code) {
                this.city_code = city_code;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getDriving_license_deputy() {
                return driving_license_deputy;
            }

            public void setDriving_license_deputy(String driving_license_deputy) {
                this.driving_license_deputy = driving_license_deputy;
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

            public String getDriving_license_photo() {
                return driving_license_photo;
            }

            public void setDriving_license_photo(String driving_license_photo) {
                this.driving_license_photo = driving_license_photo;
            }

            public String getIdentity_card_front() {
                return identity_card_front;
            }

            public void setIdentity_card_front(String identity_card_front) {
                this.identity_card_front = identity_card_front;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }
        }

        /**
         * Vehicle and permit part of the record, shaped like CertifyOneBean: strings for numbers,
         * names and photos, plus a long date and an int state.
         */
        public static class CertifyTwoBean implements Serializable{
            private String vehicle_brand;
            /**
             * Same long-typed date handling as receive_date: the unit is not fixed here, and the
             * value is 0 when absent.
             */
            private long vehicle_registration_date;
            private String owner_name;
            /**
             * Kept as text, so leading zeros or letters in the identifier survive unchanged.
             */
            private String vehicle_identification_number;
            private String driving_permit_photo;
            private String engine_number;
            private String driver_qualification_certificate;
            private String commercial_policy_photo;
            /**
             * Independent of certify_one's state; reading one tells nothing about the other.
             */
            private int state;
            //车辆排放标准
            private String emissions;
            /**
             * Spelled licence_plate, unlike driving_license_number in CertifyOneBean; use each
             * spelling exactly as written.
             */
            private String licence_plate;
            private String vehicle_operating_license;
            private String driving_permit_deputy_page;

            public String getDriving_permit_deputy_page() {
                return driving_permit_deputy_page;
            }

            public void setDriving_permit_deputy_page(String driving_permit_deputy_page) {
                this.driving_permit_deputy_page = driving_permit_deputy_page;
            }

            public String getLicence_plate() {
                return licence_plate;
            }

            public void setLicence_plate(String licence_plate) {
                this.licence_plate = licence_plate;
            }

            public String getVehicle_brand() {
                return vehicle_brand;
            }

            public void setVehicle_brand(String vehicle_brand) {
                this.vehicle_brand = vehicle_brand;
            }

            public long getVehicle_registration_date() {
                return vehicle_registration_date;
            }

            public void setVehicle_registration_date(long vehicle_registration_date) {
                this.vehicle_registration_date = vehicle_registration_date;
            }

            public String getOwner_name() {
                return owner_name;
            }

            public void setOwner_name(String owner_name) {
                this.owner_name = owner_name;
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

            public String getDriver_qualification_certificate() {
                return driver_qualification_certificate;
            }

            public void setDriver_qualification_certificate(String driver_qualification_certificate) {
                this.driver_qualification_certificate = driver_qualification_certificate;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getEmissions() {
                return emissions;
            }

            public void setEmissions(String emissions) {
                this.emissions = emissions;
            }

            public String getCommercial_policy_photo() {
                return commercial_policy_photo;
            }

            public void setCommercial_policy_photo(String commercial_policy_photo) {
                this.commercial_policy_photo = commercial_policy_photo;
            }

            public String getVehicle_operating_license() {
                return vehicle_operating_license;
            }

            public void setVehicle_operating_license(String vehicle_operating_license) {
                this.vehicle_operating_license = vehicle_operating_license;
            }
        }
    }
}
