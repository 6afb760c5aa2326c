// Stand-in for com.baidu.ocr.sdk.model.Word (library not served here); what it does is in the class comment below.
package com.baidu.ocr.sdk.model;

/**
 * Stand-in for Baidu OCR's Word: one recognised field's text.
 */
public class Word {

    private final String words;

    public Word(String words) {
        this.words = words;
    }

    public String getWords() {
        return words;
    }

    @Override
    public String toString() {
        return words;
    }
}
