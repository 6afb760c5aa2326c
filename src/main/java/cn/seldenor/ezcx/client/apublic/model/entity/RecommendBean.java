/*
 * Carries three share fields, a URL, a title and content text, all Strings that stay null until
 * set. Nothing validates the form of the URL, so callers that open or share share_url must handle
 * null, empty or malformed values themselves.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class RecommendBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String share_url;
        private String share_title;
        private String share_content;

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_content() {
            return share_content;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

    }

}
