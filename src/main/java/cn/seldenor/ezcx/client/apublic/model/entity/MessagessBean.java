/*
 * Models a page of messages: DataBean holds a more int and a list of MessagesBean entries, and
 * each entry can carry a nested StrokeInfoBean with trip details. The types nest three levels
 * below the BaseBean subclass and only store and return values, so callers do all interpretation
 * of the numeric codes. References such as the list and stroke_info are kept as given and stay
 * null until set.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

import java.util.List;

public class MessagessBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * more is an int that defaults to 0; this class gives it no meaning, so any paging
         * decision built on it lives in the caller.
         */
        private int more;
        /**
         * The list can be null as well as empty, so iterating over getMessages without a null
         * check throws NullPointerException when no list was set.
         */
        private List<MessagesBean> messages;

        public int getMore() {
            return more;
        }

        public void setMore(int more) {
            this.more = more;
        }

        public List<MessagesBean> getMessages() {
            return messages;
        }

        public void setMessages(List<MessagesBean> messages) {
            this.messages = messages;
        }

        /**
         * Represents one message entry; type and is_readed are plain int codes with no constants
         * or validation here, so any int value is accepted.
         */
        public static class MessagesBean {

            private int id;
            private int type;
            private String content;
            /**
             * created_at is a long, so large epoch values fit without overflow whether they are in
             * seconds or milliseconds; this class does not fix the unit.
             */
            private long created_at;
            private int is_readed;
            private String url;
            private String imgurl;
            /**
             * Stays null unless setStroke_info is called, so the result of getStroke_info must be
             * checked before use.
             */
            private StrokeInfoBean stroke_info;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public long getCreated_at() {
                return created_at;
            }

            public void setCreated_at(long created_at) {
                this.created_at = created_at;
            }

            public int getIs_readed() {
                return is_readed;
            }

            public void setIs_readed(int is_readed) {
                this.is_readed = is_readed;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public StrokeInfoBean getStroke_info() {
                return stroke_info;
            }

            public void setStroke_info(StrokeInfoBean stroke_info) {
                this.stroke_info = stroke_info;
            }

            /**
             * Holds the trip details attached to a message; start_time and created_at are longs,
             * sj_stroke_id and seat_num are ints, and each reads 0 when unset.
             */
            public static class StrokeInfoBean {

                private int sj_stroke_id;
                private String nickname;
                private long start_time;
                private int seat_num;
                private String origin;
                private String destination;
                private long created_at;

                public int getSj_stroke_id() {
                    return sj_stroke_id;
                }

                public void setSj_stroke_id(int sj_stroke_id) {
                    this.sj_stroke_id = sj_stroke_id;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public long getStart_time() {
                    return start_time;
                }

                public void setStart_time(long start_time) {
                    this.start_time = start_time;
                }

                public int getSeat_num() {
                    return seat_num;
                }

                public void setSeat_num(int seat_num) {
                    this.seat_num = seat_num;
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

                public long getCreated_at() {
                    return created_at;
                }

                public void setCreated_at(long created_at) {
                    this.created_at = created_at;
                }

            }

        }

    }

}
