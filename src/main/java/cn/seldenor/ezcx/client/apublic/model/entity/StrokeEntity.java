/*
 * Models a page of strokes: DataBean has a more int and a list of StrokesBean entries. Each entry
 * has an id, a service type code, three int flags, origin and destination text and a start time.
 * The types only store values, so any paging or status logic built on more or the flags lives in
 * callers.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.util.List;

public class StrokeEntity extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * more defaults to 0 when never set, the same shape that MessagessBean and
         * TransactionRecordBean use.
         */
        private int more;
        /**
         * The list is null until set, and getStrokes returns the stored list itself.
         */
        private List<StrokesBean> strokes;

        public int getMore() {
            return more;
        }

        public void setMore(int more) {
            this.more = more;
        }

        public List<StrokesBean> getStrokes() {
            return strokes;
        }

        public void setStrokes(List<StrokesBean> strokes) {
            this.strokes = strokes;
        }

        /**
         * Represents one stroke entry; stroke_id is an int, like the stroke ids in GrabOrderBean
         * and SendOrderBean.
         */
        public static class StrokesBean {

            private int stroke_id;
            private int service_type;
            /**
             * is_start, is_pooling and is_all_comment are ints rather than booleans, so any
             * integer is accepted and each reads 0 when unset.
             */
            private int is_start;
            private int is_pooling;
            private int is_all_comment;
            private String origin;
            private String destination;
            /**
             * start_time is a long, matching StrokeInfoBean.start_time in MessagessBean.
             */
            private long start_time;

            public int getStroke_id() {
                return stroke_id;
            }

            public void setStroke_id(int stroke_id) {
                this.stroke_id = stroke_id;
            }

            public int getService_type() {
                return service_type;
            }

            public void setService_type(int service_type) {
                this.service_type = service_type;
            }

            public int getIs_start() {
                return is_start;
            }

            public void setIs_start(int is_start) {
                this.is_start = is_start;
            }

            public int getIs_pooling() {
                return is_pooling;
            }

            public void setIs_pooling(int is_pooling) {
                this.is_pooling = is_pooling;
            }

            public int getIs_all_comment() {
                return is_all_comment;
            }

            public void setIs_all_comment(int is_all_comment) {
                this.is_all_comment = is_all_comment;
            }

            public String getOrigin() {
                return origin;
            }

            public void setOrigin(String origin) {
                this.origin = origin;
            }

            public String getDestination() {
                return destination;
            }

            public void setDestination(String destination) {
                this.destination = destination;
            }

            public long getStart_time() {
                return start_time;
            }

            public void setStart_time(long start_time) {
                this.start_time = start_time;
            }

        }

    }

}
