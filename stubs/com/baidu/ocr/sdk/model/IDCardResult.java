// Stand-in for com.baidu.ocr.sdk.model.IDCardResult (library not served here); what it does is in the class comment below.
package com.baidu.ocr.sdk.model;

/**
 * Stand-in for Baidu OCR's IDCardResult: the fields read from an ID card picture. A field the
 * picture does not carry is null.
 */
public class IDCardResult {

    private final Word name;
    private final Word gender;
    private final Word birthday;

    public IDCardResult(Word name, Word gender, Word birthday) {
        this.name = name;
        this.gender = gender;
        this.birthday = birthday;
    }

    public Word getName() {
        return name;
    }

    public Word getGender() {
        return gender;
    }

    /** yyyyMMdd. */
    public Word getBirthday() {
        return birthday;
    }
}
