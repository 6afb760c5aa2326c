/*
 * Parsed response of an order grab: besides the fields inherited from BaseBean, it holds one
 * nested data object whose only value is the trip id.
 */
package cn.seldenor.bingchengdriver.substitutedriving.bean;

import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;

/**
 * 代驾抢单结果：成功时带回行程id
 */
public class GrabOrderBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int stroke_id;

        public int getStroke_id() {
            return stroke_id;
        }

        public void setStroke_id(int stroke_id) {
            this.stroke_id = stroke_id;
        }
    }
}
