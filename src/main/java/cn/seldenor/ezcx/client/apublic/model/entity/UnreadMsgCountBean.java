/*
 * Holds one unread count as an int, which reads 0 both when nothing is unread and when setUnread
 * was never called.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class UnreadMsgCountBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int unread;

        public int getUnread() {
            return unread;
        }

        public void setUnread(int unread) {
            this.unread = unread;
        }

    }

}
