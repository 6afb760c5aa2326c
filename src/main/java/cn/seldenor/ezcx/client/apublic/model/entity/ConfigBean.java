/*
 * Holds a configuration record: a data holder of mostly string settings plus two nested beans of
 * string entries, driver_voice and people_voice. The classes only store and return values and do
 * no parsing, so settings that look numeric, such as amounts and times, arrive as text and callers
 * convert them. Unlike CertificationstatusBean, none of these classes implements Serializable.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class ConfigBean extends BaseBean {

    /**
     * Null until setData runs; every setting below is reached through it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Fields are declared in two groups with accessors between them; declaration order has no
     * effect on the stored values.
     */
    public static class DataBean {

        /**
         * Name kept as set_tim; the value is a free string with no format enforced here.
         */
        private String set_tim;
        private String phone;
        /**
         * Stored as text; any interpretation of it is left to the caller.
         */
        private String dialing_hidden;
        /**
         * Stored unchanged, with no format check.
         */
        private String customer_service_site;
        /**
         * An amount held as a String; arithmetic needs parsing first, e.g. "5.50" must become a
         * number before it can be added to anything.
         */
        private String liquidate_damages_amount;
        /**
         * A String like most settings, with its accessors placed directly after it.
         */
        private String face_recognition;
        public String getFace_recognition() {
            return face_recognition;
        }

        public void setFace_recognition(String face_recognition) {
            this.face_recognition = face_recognition;
        }

        /**
         * The only int in this class; when absent it reads as 0, which cannot be told apart from
         * an actual value of 0.
         */
        private int system_time;

        public int getSystem_time() {
            return system_time;
        }

        public void setSystem_time(int system_time) {
            this.system_time = system_time;
        }

        private String liquidated_damages_time;
        /**
         * Both voice beans are null until set; read their entries only after a null check.
         */
        private DriverVoiceBean driver_voice;
        private PeopleVoiceBean people_voice;
        /**
         * Text as well; nothing here turns it into a boolean.
         */
        private String automatic_account;
        /**
         * Only a stored string; no encryption or decryption happens in this class.
         */
        private String encrypt_state;
        /**
         * The only camelCase name among these snake_case fields, so code that matches keys to
         * field names must use withdrawClose exactly.
         */
        private String withdrawClose;

        public String getWithdrawClose() {
            return withdrawClose;
        }

        public void setWithdrawClose(String withdrawClose) {
            this.withdrawClose = withdrawClose;
        }

        public String getLiquidate_damages_amount() {
            return liquidate_damages_amount;
        }

        public void setLiquidate_damages_amount(String liquidate_damages_amount) {
            this.liquidate_damages_amount = liquidate_damages_amount;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
        public String getEncrypt_state() {
            return encrypt_state;
        }

        public void setEncrypt_state(String encrypt_state) {
            this.encrypt_state = encrypt_state;
        }

        public DriverVoiceBean getDriver_voice() {
            return driver_voice;
        }

        public void setDriver_voice(DriverVoiceBean driver_voice) {
            this.driver_voice = driver_voice;
        }

        public String getAutomatic_account() {
            return automatic_account;
        }

        public void setAutomatic_account(String automatic_account) {
            this.automatic_account = automatic_account;
        }

        public String getCustomer_service_site() {
            return customer_service_site;
        }

        public void setCustomer_service_site(String customer_service_site) {
            this.customer_service_site = customer_service_site;
        }

        public String getLiquidated_damages_time() {
            return liquidated_damages_time;
        }

        public void setLiquidated_damages_time(String liquidated_damages_time) {
            this.liquidated_damages_time = liquidated_damages_time;
        }

        public String getDialing_hidden() {
            return dialing_hidden;
        }

        public void setDialing_hidden(String dialing_hidden) {
            this.dialing_hidden = dialing_hidden;
        }

        public PeopleVoiceBean getPeople_voice() {
            return people_voice;
        }

        public void setPeople_voice(PeopleVoiceBean people_voice) {
            this.people_voice = people_voice;
        }

        public String getSet_tim() {
            return set_tim;
        }

        public void setSet_tim(String set_tim) {
            this.set_tim = set_tim;
        }

        /**
         * Five string entries for driver_voice, all prefixed driver_; there are no defaults, so
         * unset entries stay null.
         */
        public static class DriverVoiceBean {

            private String driver_collect;
            private String driver_get_on;
            private String driver_destination;
            private String driver_out;
            private String driver_remind;

            public String getDriver_destination() {
                return driver_destination;
            }

            public void setDriver_destination(String driver_destination) {
                this.driver_destination = driver_destination;
            }

            public String getDriver_out() {
                return driver_out;
            }

            public void setDriver_out(String driver_out) {
                this.driver_out = driver_out;
            }

            public String getDriver_remind() {
                return driver_remind;
            }

            public void setDriver_remind(String driver_remind) {
                this.driver_remind = driver_remind;
            }

            public String getDriver_collect() {
                return driver_collect;
            }

            public void setDriver_collect(String driver_collect) {
                this.driver_collect = driver_collect;
            }

            public String getDriver_get_on() {
                return driver_get_on;
            }

            public void setDriver_get_on(String driver_get_on) {
                this.driver_get_on = driver_get_on;
            }

        }

        /**
         * Ten string entries for people_voice. Seven carry the sfc_ prefix while confirm, receive
         * and arrive do not, so the names are not uniform and must be used as written.
         */
        public static class PeopleVoiceBean {

            private String confirm;
            private String sfc_wait;
            private String receive;
            private String sfc_destination;
            private String sfc_pay;
            private String sfc_ride;
            private String arrive;
            private String sfc_start;
            private String sfc_trip;
            private String sfc_appointment;

            public String getConfirm() {
                return confirm;
            }

            public void setConfirm(String confirm) {
                this.confirm = confirm;
            }

            public String getSfc_wait() {
                return sfc_wait;
            }

            public void setSfc_wait(String sfc_wait) {
                this.sfc_wait = sfc_wait;
            }

            public String getReceive() {
                return receive;
            }

            public void setReceive(String receive) {
                this.receive = receive;
            }

            public String getSfc_destination() {
                return sfc_destination;
            }

            public void setSfc_destination(String sfc_destination) {
                this.sfc_destination = sfc_destination;
            }

            public String getSfc_pay() {
                return sfc_pay;
            }

            public void setSfc_pay(String sfc_pay) {
                this.sfc_pay = sfc_pay;
            }

            public String getSfc_ride() {
                return sfc_ride;
            }

            public void setSfc_ride(String sfc_ride) {
                this.sfc_ride = sfc_ride;
            }

            public String getArrive() {
                return arrive;
            }

            public void setArrive(String arrive) {
                this.arrive = arrive;
            }

            public String getSfc_start() {
                return sfc_start;
            }

            public void setSfc_start(String sfc_start) {
                this.sfc_start = sfc_start;
            }

            public String getSfc_trip() {
                return sfc_trip;
            }

            public void setSfc_trip(String sfc_trip) {
                this.sfc_trip = sfc_trip;
            }

            public String getSfc_appointment() {
                return sfc_appointment;
            }

            public void setSfc_appointment(String sfc_appointment) {
                this.sfc_appointment = sfc_appointment;
            }
        }
    }
}
