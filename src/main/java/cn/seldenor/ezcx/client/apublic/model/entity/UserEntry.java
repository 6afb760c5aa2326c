/*
 * Holds one account response as plain serializable beans. UserEntry extends BaseBean and adds a
 * data object, whose DataBean carries a token, a user_sig string and a UserBean. UserBean gathers
 * profile strings, integer flags, a list of CommonAddressBean and five nested beans: car details,
 * car status, today's order figures and two certification states. Every getter returns the stored
 * reference and every setter replaces it, with no checks or copies, so nothing is filled in until
 * the setters are called. Field names are snake_case and the accessor names follow them exactly.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No class here declares a serialVersionUID, so Java serialization derives one from each class's
 * shape; adding, removing or renaming a member makes earlier serialized copies fail to load.
 */
public class UserEntry extends BaseBean implements Serializable {

    /**
     * Null until setData is called, so check getData() against null before reaching token or user.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Any non-null object reached through these fields must also be Serializable, or serializing a
     * UserEntry throws NotSerializableException.
     */
    public static class DataBean implements Serializable {

        /**
         * token and user_sig are stored and returned exactly as given; either is null when never
         * set.
         */
        private String token;
        private String user_sig;
        /**
         * Null until set; reading profile fields through it needs a null check first.
         */
        private UserBean user;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUser_sig() {
            return user_sig;
        }

        public void setUser_sig(String user_sig) {
            this.user_sig = user_sig;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Flags and counts are primitive ints, so an unset value reads as 0 and can't be told
         * apart from a real 0.
         */
        public static class UserBean implements Serializable {

            private int id;
            private String nickname;
            /**
             * These strings are held as given with no format check on set, and each is null when
             * unset.
             */
            private String mobile_phone;
            private String avatar;
            private int gender;
            private int grade;
            private String real_name;
            private String identity_card;
            private int autonym;
            private String service_point;
            /**
             * put_balance is kept as a String, not a number; converting it is left to the caller
             * and can fail on null or non-numeric text.
             */
            private String put_balance;
            private String wx_openid;
            private String wx_name;
            private String ali_userid;
            private String ali_name;
            /**
             * These express certification ints are separate from certify_id, certify_one and
             * certify_two in TailoredTaxiCertifyStateBean; nothing here keeps them in step.
             */
            private int express_owner_certify;
            private int express_certify_id;
            private int express_certify_one;
            private int express_certify_two;
            private int daijia_state;
            /**
             * getCommon_address hands out this same list and setCommon_address keeps the caller's
             * list, so changes on either side show through; the field may be null.
             */
            private List<CommonAddressBean> common_address;
            /**
             * The five nested beans are null until set, and each getter returns the stored object,
             * so editing it changes this user directly.
             */
            private CarInfoBean car_info;
            private CarStatusBean car_status;
            private TodayOrderNumBean today_order_num;
            private TailoredTaxiCertifyStateBean tailored_taxi_certify_state;
            private TaxiCertifyStateBean taxi_certify_state;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getMobile_phone() {
                return mobile_phone;
            }

            public void setMobile_phone(String mobile_phone) {
                this.mobile_phone = mobile_phone;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getGrade() {
                return grade;
            }

            public void setGrade(int grade) {
                this.grade = grade;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getIdentity_card() {
                return identity_card;
            }

            public void setIdentity_card(String identity_card) {
                this.identity_card = identity_card;
            }

            public int getAutonym() {
                return autonym;
            }

            public void setAutonym(int autonym) {
                this.autonym = autonym;
            }

            public String getService_point() {
                return service_point;
            }

            public void setService_point(String service_point) {
                this.service_point = service_point;
            }

            public String getPut_balance() {
                return put_balance;
            }

            public void setPut_balance(String put_balance) {
                this.put_balance = put_balance;
            }

            public String getWx_openid() {
                return wx_openid;
            }

            public void setWx_openid(String wx_openid) {
                this.wx_openid = wx_openid;
            }

            public String getWx_name() {
                return wx_name;
            }

            public void setWx_name(String wx_name) {
                this.wx_name = wx_name;
            }

            public String getAli_userid() {
                return ali_userid;
            }

            public void setAli_userid(String ali_userid) {
                this.ali_userid = ali_userid;
            }

            public String getAli_name() {
                return ali_name;
            }

            public void setAli_name(String ali_name) {
                this.ali_name = ali_name;
            }

            public int getExpress_owner_certify() {
                return express_owner_certify;
            }

            public void setExpress_owner_certify(int express_owner_certify) {
                this.express_owner_certify = express_owner_certify;
            }

            public int getExpress_certify_id() {
                return express_certify_id;
            }

            public void setExpress_certify_id(int express_certify_id) {
                this.express_certify_id = express_certify_id;
            }

            public int getExpress_certify_one() {
                return express_certify_one;
            }

            public void setExpress_certify_one(int express_certify_one) {
                this.express_certify_one = express_certify_one;
            }

            public int getExpress_certify_two() {
                return express_certify_two;
            }

            public void setExpress_certify_two(int express_certify_two) {
                this.express_certify_two = express_certify_two;
            }

            public int getDaijia_state() {
                return daijia_state;
            }

            public void setDaijia_state(int daijia_state) {
                this.daijia_state = daijia_state;
            }

            public List<CommonAddressBean> getCommon_address() {
                return common_address;
            }

            public void setCommon_address(List<CommonAddressBean> common_address) {
                this.common_address = common_address;
            }

            public CarInfoBean getCar_info() {
                return car_info;
            }

            public void setCar_info(CarInfoBean car_info) {
                this.car_info = car_info;
            }

            public CarStatusBean getCar_status() {
                return car_status;
            }

            public void setCar_status(CarStatusBean car_status) {
                this.car_status = car_status;
            }

            public TodayOrderNumBean getToday_order_num() {
                return today_order_num;
            }

            public void setToday_order_num(TodayOrderNumBean today_order_num) {
                this.today_order_num = today_order_num;
            }

            public TailoredTaxiCertifyStateBean getTailored_taxi_certify_state() {
                return tailored_taxi_certify_state;
            }

            public void setTailored_taxi_certify_state(TailoredTaxiCertifyStateBean tailored_taxi_certify_state) {
                this.tailored_taxi_certify_state = tailored_taxi_certify_state;
            }

            public TaxiCertifyStateBean getTaxi_certify_state() {
                return taxi_certify_state;
            }

            public void setTaxi_certify_state(TaxiCertifyStateBean taxi_certify_state) {
                this.taxi_certify_state = taxi_certify_state;
            }

            /**
             * Two strings held as given, null when unset.
             */
            public static class CarInfoBean implements Serializable {

                private String car_version;
                private String license_plate;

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

            /**
             * All four values are ints that read 0 when unset.
             */
            public static class CarStatusBean implements Serializable {

                private int service_type;
                /**
                 * The field and its getter and setter are all spelled stasus; renaming the field
                 * changes its serialized name, and renaming the accessors breaks callers that use
                 * them.
                 */
                private int stasus;
                private int is_underway;
                private int online_hours_today;

                public int getService_type() {
                    return service_type;
                }

                public void setService_type(int service_type) {
                    this.service_type = service_type;
                }

                public int getStasus() {
                    return stasus;
                }

                public void setStasus(int stasus) {
                    this.stasus = stasus;
                }

                public int getIs_underway() {
                    return is_underway;
                }

                public void setIs_underway(int is_underway) {
                    this.is_underway = is_underway;
                }

                public int getOnline_hours_today() {
                    return online_hours_today;
                }

                public void setOnline_hours_today(int online_hours_today) {
                    this.online_hours_today = online_hours_today;
                }

            }

            /**
             * order_num is an int and turnover_ratio a double; both read 0 when unset.
             */
            public static class TodayOrderNumBean implements Serializable {

                private int order_num;
                private double turnover_ratio;

                public int getOrder_num() {
                    return order_num;
                }

                public void setOrder_num(int order_num) {
                    this.order_num = order_num;
                }

                public double getTurnover_ratio() {
                    return turnover_ratio;
                }

                public void setTurnover_ratio(double turnover_ratio) {
                    this.turnover_ratio = turnover_ratio;
                }

            }

            /**
             * Its taxi_owner_certify is a separate field from the one in TaxiCertifyStateBean;
             * setting one leaves the other unchanged.
             */
            public static class TailoredTaxiCertifyStateBean implements Serializable {

                private int certify_id;
                private int certify_one;
                private int certify_two;
                private int taxi_owner_certify;

                public int getCertify_id() {
                    return certify_id;
                }

                public void setCertify_id(int certify_id) {
                    this.certify_id = certify_id;
                }

                public int getCertify_one() {
                    return certify_one;
                }

                public void setCertify_one(int certify_one) {
                    this.certify_one = certify_one;
                }

                public int getCertify_two() {
                    return certify_two;
                }

                public void setCertify_two(int certify_two) {
                    this.certify_two = certify_two;
                }

                public int getTaxi_owner_certify() {
                    return taxi_owner_certify;
                }

                public void setTaxi_owner_certify(int taxi_owner_certify) {
                    this.taxi_owner_certify = taxi_owner_certify;
                }

            }

            /**
             * Holds a single int, 0 when unset.
             */
            public static class TaxiCertifyStateBean implements Serializable {

                private int taxi_owner_certify;

                public int getTaxi_owner_certify() {
                    return taxi_owner_certify;
                }

                public void setTaxi_owner_certify(int taxi_owner_certify) {
                    this.taxi_owner_certify = taxi_owner_certify;
                }

            }

        }

    }

}
