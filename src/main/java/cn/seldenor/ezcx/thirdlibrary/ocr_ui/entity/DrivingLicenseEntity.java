/*
 * Gson target for a driving-license OCR response. words_result holds two entries, each a WordBean
 * whose words string is the recognised text, mapped from Chinese JSON keys through
 * @SerializedName. There are no setters, so Gson fills the fields, and an absent key leaves its
 * getter returning null.
 */
package cn.seldenor.ezcx.thirdlibrary.ocr_ui.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 驾驶证识别结果（百度 OCR driving_license 返回的 JSON）
 */
public class DrivingLicenseEntity {

    private WordsResultBean words_result;

    public WordsResultBean getWords_result() {
        return words_result;
    }

    public static class WordsResultBean {
        /** 证号 */
        @SerializedName("证号")
        private WordBean licenseBean;
        /** 初次领证日期（yyyyMMdd） */
        @SerializedName("初次领证日期")
        private WordBean firstGetLicenseBean;

        public WordBean getLicenseBean() {
            return licenseBean;
        }

        public WordBean getFirstGetLicenseBean() {
            return firstGetLicenseBean;
        }
    }

    public static class WordBean {
        private String words;

        public String getWords() {
            return words;
        }
    }
}
