/*
 * Carries a list of ad entries, each made of an image string and a link string. Only AdDataBean is
 * Serializable; TopromoteBean and its DataBean are not, so only single entries, or a Serializable
 * list holding them, can be written with Java serialization.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.io.Serializable;
import java.util.List;

public class TopromoteBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<AdDataBean> ad_data;

        public List<AdDataBean> getAd_data() {
            return ad_data;
        }

        public void setAd_data(List<AdDataBean> ad_data) {
            this.ad_data = ad_data;
        }

        public static class AdDataBean implements Serializable {

            /**
             * img and url are both plain Strings and are null until set.
             */
            private String img;
            private String url;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

        }

    }

}
