// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Description (the chart
// library is not served): the chart's description text, drawn at the bottom right when enabled and
// not empty. The app only switches it off (setEnabled(false)).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String text = "";

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }
}
