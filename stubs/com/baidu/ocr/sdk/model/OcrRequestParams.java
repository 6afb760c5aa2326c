// Stand-in for com.baidu.ocr.sdk.model.OcrRequestParams (library not served here); what it does is in the class comment below.
package com.baidu.ocr.sdk.model;

import java.io.File;

/**
 * Stand-in for Baidu OCR's OcrRequestParams: the picture a general recognition request (driving
 * licence, vehicle licence) is made for.
 */
public class OcrRequestParams {

    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }
}
