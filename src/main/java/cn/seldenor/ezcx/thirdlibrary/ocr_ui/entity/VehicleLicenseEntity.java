/*
 * Gson target for a vehicle-license OCR response. The Chinese field names match the response keys
 * directly, so no annotations are needed, and any key missing from the response leaves its field
 * null.
 */
package cn.seldenor.ezcx.thirdlibrary.ocr_ui.entity;

/**
 * 行驶证识别结果（百度 OCR vehicle_license 返回的 JSON），字段名即返回的键名
 */
public class VehicleLicenseEntity {

    public WordsResult words_result;

    public static class WordsResult {
        public Word 注册日期;
        public Word 所有人;
        public Word 号牌号码;
        public Word 发动机号码;
        public Word 车辆识别代号;
    }

    public static class Word {
        public String words;
    }
}
