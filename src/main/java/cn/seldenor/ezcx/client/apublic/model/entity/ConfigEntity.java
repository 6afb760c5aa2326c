/*
 * Holds connection settings inside a data holder, all as strings: the redis_ host, port, password
 * and prefix fields, the wokerman_ host and port, and socket_send_orders_port. toString renders a
 * summary of the holder that leaves the password out.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class ConfigEntity extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String redis_password;
        /**
         * Ports are Strings, so a caller must parse them, e.g. "1234" to 1234; a non-numeric value
         * makes Integer.parseInt throw NumberFormatException.
         */
        private String socket_send_orders_port;
        private String redis_host;
        private String redis_port;
        /**
         * Spelled redis_perfix; the accessors use that spelling too, so keep it.
         */
        private String redis_perfix;
        private String wokerman_host;
        private String wokerman_port;

        public String getRedis_password() {
            return redis_password;
        }

        public void setRedis_password(String redis_password) {
            this.redis_password = redis_password;
        }

        public String getSocket_send_orders_port() {
            return socket_send_orders_port;
        }

        public void setSocket_send_orders_port(String socket_send_orders_port) {
            this.socket_send_orders_port = socket_send_orders_port;
        }

        public String getRedis_host() {
            return redis_host;
        }

        public void setRedis_host(String redis_host) {
            this.redis_host = redis_host;
        }

        public String getRedis_port() {
            return redis_port;
        }

        public void setRedis_port(String redis_port) {
            this.redis_port = redis_port;
        }

        public String getRedis_perfix() {
            return redis_perfix;
        }

        public void setRedis_perfix(String redis_perfix) {
            this.redis_perfix = redis_perfix;
        }

        public String getWokerman_host() {
            return wokerman_host;
        }

        public void setWokerman_host(String wokerman_host) {
            this.wokerman_host = wokerman_host;
        }

        public String getWokerman_port() {
            return wokerman_port;
        }

        public void setWokerman_port(String wokerman_port) {
            this.wokerman_port = wokerman_port;
        }

        /**
         * Lists six of the seven fields, in a different order from their declaration, and leaves
         * redis_password out, so printing or logging this text does not show it. Null fields print
         * as the word null inside the quotes.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "redis_host='" + redis_host + '\'' +
                    ", redis_port='" + redis_port + '\'' +
                    ", redis_perfix='" + redis_perfix + '\'' +
                    ", wokerman_host='" + wokerman_host + '\'' +
                    ", wokerman_port='" + wokerman_port + '\'' +
                    ", socket_send_orders_port='"+socket_send_orders_port + '\'' +
                    '}';
        }
    }
}
