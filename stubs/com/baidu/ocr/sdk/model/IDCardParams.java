// Stand-in for com.baidu.ocr.sdk.model.IDCardParams (library not served here); what it does is in the class comment below.
package com.baidu.ocr.sdk.model;

import java.io.File;

/**
 * Stand-in for Baidu OCR's IDCardParams: the picture of an ID card and which side it shows
 * ("front" or "back"), with the direction and quality settings the app passes.
 */
public class IDCardParams {

    public static final String ID_CARD_SIDE_FRONT = "front";
    public static final String ID_CARD_SIDE_BACK = "back";

    private File imageFile;
    private String idCardSide;
    private boolean detectDirection;
    private int imageQuality;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }

    public void setDetectDirection(boolean detectDirection) {
        this.detectDirection = detectDirection;
    }

    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }
}
