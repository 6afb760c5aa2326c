/*
 * Binds one account transaction per row: its title, its formatted creation time, a status label
 * and a signed amount. The label is a string resource chosen by the pair of transaction type (1 to
 * 5) and state (0 to 2). The sign of the amount depends on the type alone.
 */
package cn.seldenor.bingchengdriver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.client.apublic.base.BaseRecyclerAdapter;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerViewHolder;
import cn.seldenor.ezcx.client.apublic.model.entity.TransactionRecordBean;
import cn.seldenor.ezcx.client.apublic.utils.DateUtils;

import java.util.List;

public class TransactionRecordAdapter extends BaseRecyclerAdapter<TransactionRecordBean.DataBean.AccountsBean> {

    public TransactionRecordAdapter(Context context, List<TransactionRecordBean.DataBean.AccountsBean> list, int layoutResId) {
        super(context, list, layoutResId);
    }

    @Override
    public void convert(RecyclerViewHolder helper, TransactionRecordBean.DataBean.AccountsBean item) {
        // Title and time are set before any type check, so they are filled for every item,
        // including types outside 1 to 5.
        helper.setText(R.id.withdraw_title, item.getTitle());
        helper.setText(R.id.withdraw_time, DateUtils.formatDateTime(item.getCreated_at()));

        TextView withdraw_statue = (TextView) helper.findView(R.id.withdraw_statue);
        // For all five types, states 0 and 2 use the highlight color and state 1 uses the default
        // color. A state other than 0, 1 or 2 leaves the status label untouched. A type other than
        // 1 to 5 sets neither the status nor the amount.
        if (item.getType() == 1) {
            // Within type 1 the states map to transaction_one, transaction_two and defeated; each
            // later type follows the same state order with its own three labels.
            if (item.getState() == 0) {
                withdraw_statue.setText(context.getString(R.string.transaction_one));
                withdraw_statue.setTextColor(Color.parseColor("#1f75fe"));
            } else if (item.getState() == 1) {
                withdraw_statue.setText(context.getString(R.string.transaction_two));
                withdraw_statue.setTextColor(Color.parseColor("#656a73"));
            } else if (item.getState() == 2) {
                withdraw_statue.setText(context.getString(R.string.defeated));
                withdraw_statue.setTextColor(Color.parseColor("#1f75fe"));
            }
            // Type 1 is the only type shown with a plus sign; for example, an amount of 20 becomes
            // "+20".
            helper.setText(R.id.withdraw_price, "+" + item.getAmount());
        } else if (item.getType() == 2) {
            if (item.getState() == 0) {
                withdraw_statue.setText(context.getString(R.string.transaction_three));
                withdraw_statue.setTextColor(Color.parseColor("#1f75fe"));
            } else if (item.getState() == 1) {
                withdraw_statue.setText(context.getString(R.string.transaction_four));
                withdraw_statue.setTextColor(Color.parseColor("#656a73"));
            } else if (item.getState() == 2) {
                withdraw_statue.setText(context.getString(R.string.transaction_five));
                withdraw_statue.setTextColor(Color.parseColor("#1f75fe"));
            }
            // Types 2, 3 and 5 prefix a minus sign, so an amount of 20 shows as "-20".
            helper.setText(R.id.withdraw_price, "-" + item.getAmount());
        } else if (item.getType() == 3) {
            if (item.getState() == 0) {
                withdraw_statue.setText(context.getString(R.string.transaction_six));
                withdraw_statue.setTextColor(Color.parseColor("#1f75fe"));
            } else if (item.getState() == 1) {
                withdraw_statue.setText(context.getString(R.string.transaction_seven));
                withdraw_statue.setTextColor(Color.parseColor("#656a73"));
            } else if (item.getState() == 2) {
                withdraw_statue.setText(context.getString(R.string.transaction_eight));
                withdraw_statue.setTextColor(Color.parseColor("#1f75fe"));
            }
            helper.setText(R.id.withdraw_price, "-" + item.getAmount());
        } else if (item.getType() == 4) {
            if (item.getState() == 0) {
                withdraw_statue.setText(context.getString(R.string.transaction_ten));
                withdraw_statue.setTextColor(Color.parseColor("#1f75fe"));
            } else if (item.getState() == 1) {
                withdraw_statue.setText(context.getString(R.string.transaction_eleven));
                withdraw_statue.setTextColor(Color.parseColor("#656a73"));
            } else if (item.getState() == 2) {
                withdraw_statue.setText(context.getString(R.string.transaction_twelve));
                withdraw_statue.setTextColor(Color.parseColor("#1f75fe"));
            }
            // Type 4 passes the amount through unchanged, with no sign added.
            helper.setText(R.id.withdraw_price, item.getAmount());
        } else if (item.getType() == 5) {
            if (item.getState() == 0) {
                withdraw_statue.setText(context.getString(R.string.transaction_thirteen));
                withdraw_statue.setTextColor(Color.parseColor("#1f75fe"));
            } else if (item.getState() == 1) {
                withdraw_statue.setText(context.getString(R.string.transaction_fourteen));
                withdraw_statue.setTextColor(Color.parseColor("#656a73"));
            } else if (item.getState() == 2) {
                withdraw_statue.setText(context.getString(R.string.transaction_fiveteen));
                withdraw_statue.setTextColor(Color.parseColor("#1f75fe"));
            }
            // As with types 2 and 3, the minus sign is added by concatenation, so the amount is
            // shown exactly as the bean returns it after the sign.
            helper.setText(R.id.withdraw_price, "-" + item.getAmount());
        }
    }
}
