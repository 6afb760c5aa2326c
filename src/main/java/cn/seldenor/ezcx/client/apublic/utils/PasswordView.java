/*
 * Six single-character EditText boxes from layout_password_six that act as one PIN field. Per-box
 * text watchers move focus forward when a box gets a character, split two characters across boxes,
 * and step back when a box empties; a key listener steps back on delete in an already empty box. A
 * click on the frame focuses a box and forces the soft keyboard up. setOnFinishInput and
 * getStrPassword both join the six boxes into the password field, which the click handler reads to
 * choose which box to focus.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.seldenor.ezcx.client.apublic.R;

public class PasswordView extends RelativeLayout {

    private EditText[] editTexts;
    /**
     * Last joined value: null until one of them runs, and set to "" by clearPassword.
     */
    private String password;
    Context context;


    public PasswordView(Context context) {
        this(context, null);
    }

    /**
     * 将layout_passwodrdsix，添加到自定义密码输入warng中
     * @param context
     * @param attrs
     */
    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflated without a parent and attached later with addView.
        View v = inflate(context, R.layout.layout_password_six, null);
        editTexts = new EditText[6];
        editTexts[0] = (EditText) v.findViewById(R.id.tv_pass1);
        editTexts[1] = (EditText) v.findViewById(R.id.tv_pass2);
        editTexts[2] = (EditText) v.findViewById(R.id.tv_pass3);
        editTexts[3] = (EditText) v.findViewById(R.id.tv_pass4);
        editTexts[4] = (EditText) v.findViewById(R.id.tv_pass5);
        editTexts[5] = (EditText) v.findViewById(R.id.tv_pass6);
        // The first box starts out selected and showing its cursor.
        editTexts[0].setSelected(true);
        editTexts[0].setCursorVisible(true);
        View view = v.findViewById(R.id.framelayout);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = -1;
                // If more than one box reports focus, the last one in the array wins.
                for (int i = 0; i < editTexts.length; i++) {
                    if (editTexts[i].isFocused()) {
                        index = i;
                    }
                }
                // If a box already has focus, only the keyboard is shown. Otherwise focus goes to
                // the box at the index of the last assembled password's length, capped at the last
                // box, so "123" gives the fourth box.
                if (index != -1) {
                    InputMethodManager imm = (InputMethodManager) PasswordView.this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editTexts[index], InputMethodManager.SHOW_FORCED);
                } else {
                    // A null password means nothing was joined yet, so focus goes to the first
                    // box.
                    int passSize = password == null ? 0 : Math.min(password.length(), editTexts.length - 1);
                    editTexts[passSize].requestFocus();
                    editTexts[passSize].setSelected(true);
                    editTexts[passSize].setCursorVisible(true);
                    InputMethodManager imm = (InputMethodManager) PasswordView.this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editTexts[passSize], InputMethodManager.SHOW_FORCED);

                }

            }
        });
        this.addView(v);
        //添加事件监听
        initInputListeners();
    }

    public void setOnFinishInput(final OnFinishInputListener listener) {
        editTexts[5].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a single character in the sixth box counts as finished; clearing it (length
                // 0) does not call the listener.
                if (s.toString().length() == 1) {
                    password = "";
                    for (int i = 0; i < 6; i++) {
                        // Each box is trimmed, and empty boxes add nothing, so the result can be
                        // shorter than six characters.
                        password += editTexts[i].getText().toString().trim();
                    }
                    listener.onFinishInput(password);
                }
            }
        });
    }

    /**
     * 添加事件监听
     */
    private void initInputListeners() {
        for (int i = 0; i < editTexts.length; i++) {
            final int index = i;
            editTexts[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (s.toString().length() == 1) {
                        // No forward move from the last box, and none when the next box already
                        // has focus.
                        if (index != editTexts.length - 1 && !editTexts[index + 1].isFocused()) {
                            editTexts[index + 1].requestFocus();
                            editTexts[index + 1].setSelected(true);
                            editTexts[index + 1].setCursorVisible(true);

                        }
                    }
                    //如果一次输入两个字符，则把第二个字符移到下一个输入框
                    if (s.toString().length() == 2) {
                        // Example: typing "47" into the second box keeps "4" there and puts "7" in
                        // the third. Focus moves first, so setting "4" finds the next box focused
                        // and stays put, while setting "7" moves focus on to the fourth box. In
                        // the last box the second character is only deselected, not moved
                        // anywhere.
                        String text = s.toString().substring(0, 1);
                        editTexts[index].setSelection(text.length());
                        if (index != editTexts.length - 1 && !editTexts[index + 1].isFocused()) {
                            editTexts[index + 1].requestFocus();
                            editTexts[index + 1].setSelected(true);
                            editTexts[index + 1].setCursorVisible(true);
                            editTexts[index].setText(text);
                            editTexts[index + 1].setText(s.toString().substring(1));
                        }
                    }
                    if (s.toString().length() == 0) {
                        // When a box is emptied, focus steps back one box and the cursor goes to
                        // the end of that box's text.
                        if (index != 0 && !editTexts[index - 1].isFocused()) {
                            editTexts[index - 1].requestFocus();
                            editTexts[index - 1].setSelected(true);
                            editTexts[index - 1].setCursorVisible(true);
                            editTexts[index - 1].setSelection(editTexts[index - 1].getText().length());
                        }
                    }
                }
            });

            editTexts[i].setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                            // Deleting in an already empty box changes no text, so the watcher
                            // never fires; this key listener handles that case instead.
                            if (TextUtils.isEmpty(editTexts[index].getText().toString())) {
                                if (index != 0 && !editTexts[index - 1].isFocused()) {
                                    editTexts[index - 1].requestFocus();
                                    editTexts[index - 1].setSelected(true);
                                    editTexts[index - 1].setCursorVisible(true);
                                }
                            }
                        }
                    }
                    // Returning false lets the EditText still handle the key itself.
                    return false;
                }
            });
        }
    }

    /**
     * 获取输入的密码
     * @return
     */
    public String getStrPassword() {
        password = "";
        for (int i = 0; i < 6; i++) {
            password += editTexts[i].getText().toString().trim();
        }
        return password;
    }

    /**
     * 清空密码
     */
    public void clearPassword() {
        for (int i = 0; i < editTexts.length; i++) {
            // Each setText("") also fires the watchers, which may step focus backward; focusing
            // the first box afterwards fixes the final state whatever they did.
            editTexts[i].setText("");
        }
        password = "";
        editTexts[0].requestFocus();
        editTexts[0].setSelected(true);
        editTexts[0].setCursorVisible(true);
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnFinishInputListener {
        public void onFinishInput(String password);
    }
}
