package cn.seldenor.bingchengdriver.substitutedriving.bean;

/**
 * 评价标签：标题和是否选中
 */
public class EvaluateBean {

    private String title;
    private boolean onclick;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isOnclick() {
        return onclick;
    }

    public void setOnclick(boolean onclick) {
        this.onclick = onclick;
    }
}
