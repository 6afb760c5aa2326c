package cn.seldenor.ezcx.client.apublic.model.entity;

import java.util.List;

/**
 * Models an account summary together with a page of transactions. DataBean holds balance figures,
 * bank card details, a coupon count and a more int, plus a list of AccountsBean records, each with
 * a type, state, title, amount, created_at and order_sn. Money values are Strings throughout,
 * while counts, ids and codes are ints; nothing here converts or checks them.
 */
public class TransactionRecordBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * balance, accruing_amounts and put_balance are text, so they keep the exact decimal form
         * they were given; summing them needs parsing, for example into BigDecimal to avoid double
         * rounding.
         */
        private String balance;
        /**
         * bank_card_num and coupon_num are counts that default to 0; bank_card_id is a separate
         * int id and bank_card a separate string, and no link is enforced between the count and
         * the single-card fields.
         */
        private int bank_card_num;
        private int coupon_num;
        private String accruing_amounts;
        private String bank_card_type;
        private int bank_card_id;
        private String bank_card;
        private String put_balance;
        /**
         * more defaults to 0, like the paging fields in MessagessBean and StrokeEntity.
         */
        private int more;
        /**
         * The list is null until set, and the stored list is returned without copying.
         */
        private List<AccountsBean> accounts;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public int getBank_card_num() {
            return bank_card_num;
        }

        public void setBank_card_num(int bank_card_num) {
            this.bank_card_num = bank_card_num;
        }

        public int getCoupon_num() {
            return coupon_num;
        }

        public void setCoupon_num(int coupon_num) {
            this.coupon_num = coupon_num;
        }

        public String getAccruing_amounts() {
            return accruing_amounts;
        }

        public void setAccruing_amounts(String accruing_amounts) {
            this.accruing_amounts = accruing_amounts;
        }

        public String getBank_card_type() {
            return bank_card_type;
        }

        public void setBank_card_type(String bank_card_type) {
            this.bank_card_type = bank_card_type;
        }

        public int getBank_card_id() {
            return bank_card_id;
        }

        public void setBank_card_id(int bank_card_id) {
            this.bank_card_id = bank_card_id;
        }

        public String getBank_card() {
            return bank_card;
        }

        public void setBank_card(String bank_card) {
            this.bank_card = bank_card;
        }

        public String getPut_balance() {
            return put_balance;
        }

        public void setPut_balance(String put_balance) {
            this.put_balance = put_balance;
        }

        public int getMore() {
            return more;
        }

        public void setMore(int more) {
            this.more = more;
        }

        public List<AccountsBean> getAccounts() {
            return accounts;
        }

        public void setAccounts(List<AccountsBean> accounts) {
            this.accounts = accounts;
        }

        public static class AccountsBean {

            private int type;
            private int state;
            private String title;
            /**
             * amount is a String like the balance fields, so its sign and scale are whatever was
             * stored.
             */
            private String amount;
            /**
             * created_at is an int here rather than a long as in MessagessBean; its range tops out
             * at 2147483647, which can hold epoch seconds but not epoch milliseconds.
             */
            private int created_at;
            private String order_sn;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public int getCreated_at() {
                return created_at;
            }

            public void setCreated_at(int created_at) {
                this.created_at = created_at;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

        }

    }

}
