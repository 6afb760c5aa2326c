/*
 * Describes an update: a version string, description text, is_required and download_type int
 * codes, and a url. The class applies no logic, so comparing versions, deciding whether an update
 * is forced and choosing how to download all happen in callers.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class UpdateInfoBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * version is a String, so String.compareTo orders "1.10" before "1.9" because '1' sorts
         * before '9'; a correct numeric comparison needs splitting on the dots and parsing each
         * part.
         */
        private String version;
        private String description;
        private int is_required;
        private int download_type;
        private String url;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getIs_required() {
            return is_required;
        }

        public void setIs_required(int is_required) {
            this.is_required = is_required;
        }

        public int getDownload_type() {
            return download_type;
        }

        public void setDownload_type(int download_type) {
            this.download_type = download_type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

}
