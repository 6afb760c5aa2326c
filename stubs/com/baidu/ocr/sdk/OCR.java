// Stand-in for com.baidu.ocr.sdk.OCR (library not served here); what it does is in the class comment below.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.sdk.model.Word;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for Baidu OCR's OCR entry point (SDK with licence-file token mode), with no network.
 *
 * initAccessToken(listener, context) reads the licence file assets/aip.license as Baidu's SDK does;
 * with no such file (or an empty one) it answers onError, otherwise it issues a token derived from
 * the licence and the package name and makes it current. setAccessToken sets a token from outside;
 * only tokens this OCR issued are accepted by recognition (a made-up one fails as it would at
 * Baidu's server).
 *
 * recognizeIDCard reads the picture file: it must be a JPEG or PNG with a size in its header, or
 * the answer is onError. The fields come from the text the picture carries (JPEG comment segments,
 * PNG tEXt/iTXt chunks), one "label:value" (or "label=value") a line, with the card's own labels:
 * 姓名 (name), 性别 (gender), 出生 (birth date, any form with the digits yyyyMMdd, e.g.
 * 1980年01月02日). Only the front side carries these; a label the picture lacks gives a null field.
 * recognizeDrivingLicense and recognizeVehicleLicense read the same picture text and answer with
 * the JSON of Baidu's driving_license / vehicle_license API: {"log_id", "words_result_num",
 * "words_result": {label: {"words": value}}}, one entry for each label of the document (driving
 * licence: 证号, 姓名, 性别, 国籍, 住址, 出生日期, 初次领证日期, 准驾车型, 有效起始日期, 有效期限;
 * vehicle licence: 号牌号码, 车辆类型, 所有人, 住址, 使用性质, 品牌型号, 车辆识别代号, 发动机号码,
 * 注册日期, 发证日期). A label the picture lacks gives "" as its words; a date (label ending in 日期)
 * with at least 8 digits is given as yyyyMMdd.
 * Work runs off the main thread; listeners are called on the main looper.
 */
public class OCR {

    private static OCR instance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ocr-standin");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> issuedTokens = Collections.synchronizedSet(new HashSet<String>());
    private volatile AccessToken accessToken;
    private final AtomicLong logId = new AtomicLong(System.currentTimeMillis());

    private static final String[] DRIVING_LICENSE_LABELS = {"证号", "姓名", "性别", "国籍", "住址", "出生日期",
            "初次领证日期", "准驾车型", "有效起始日期", "有效期限"};
    private static final String[] VEHICLE_LICENSE_LABELS = {"号牌号码", "车辆类型", "所有人", "住址", "使用性质",
            "品牌型号", "车辆识别代号", "发动机号码", "注册日期", "发证日期"};

    public static synchronized OCR getInstance() {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessToken(final OnResultListener<AccessToken> listener, final Context context) {
        worker.execute(() -> {
            byte[] licence;
            try (InputStream in = context.getAssets().open("aip.license")) {
                licence = readAll(in);
            } catch (IOException e) {
                error(listener, new OCRError(OCRError.LICENSE_ERROR, "licence file assets/aip.license not found"));
                return;
            }
            if (licence.length == 0) {
                error(listener, new OCRError(OCRError.LICENSE_ERROR, "licence file assets/aip.license is empty"));
                return;
            }
            AccessToken token = new AccessToken();
            token.setAccessToken("24." + sha256(licence, context.getPackageName()));
            issuedTokens.add(token.getAccessToken());
            accessToken = token;
            result(listener, token);
        });
    }

    public void setAccessToken(AccessToken token) {
        this.accessToken = token;
    }

    public void recognizeIDCard(final IDCardParams params, final OnResultListener<IDCardResult> listener) {
        final AccessToken token = accessToken;
        worker.execute(() -> {
            if (token == null || token.getAccessToken() == null) {
                error(listener, new OCRError(OCRError.TOKEN_ERROR, "access token not initialised"));
                return;
            }
            if (!issuedTokens.contains(token.getAccessToken())) {
                error(listener, new OCRError(OCRError.TOKEN_ERROR, "invalid access token"));
                return;
            }
            File file = params.getImageFile();
            if (file == null || !file.isFile() || !file.canRead()) {
                error(listener, new OCRError(OCRError.IMAGE_ERROR, "image file not readable: " + file));
                return;
            }
            String text;
            try {
                text = pictureText(file);
            } catch (IOException e) {
                error(listener, new OCRError(OCRError.IMAGE_ERROR, "image format error: " + e.getMessage()));
                return;
            }
            Map<String, String> fields = fields(text);
            IDCardResult result;
            if (IDCardParams.ID_CARD_SIDE_BACK.equals(params.getIdCardSide())) {
                result = new IDCardResult(null, null, null);
            } else {
                result = new IDCardResult(word(fields.get("姓名")), word(fields.get("性别")), birthday(fields.get("出生")));
            }
            result(listener, result);
        });
    }

    public void recognizeDrivingLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognizeLicence(params, DRIVING_LICENSE_LABELS, listener);
    }

    public void recognizeVehicleLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        recognizeLicence(params, VEHICLE_LICENSE_LABELS, listener);
    }

    private void recognizeLicence(final OcrRequestParams params, final String[] labels,
                                  final OnResultListener<OcrResponseResult> listener) {
        final AccessToken token = accessToken;
        worker.execute(() -> {
            if (token == null || token.getAccessToken() == null) {
                error(listener, new OCRError(OCRError.TOKEN_ERROR, "access token not initialised"));
                return;
            }
            if (!issuedTokens.contains(token.getAccessToken())) {
                error(listener, new OCRError(OCRError.TOKEN_ERROR, "invalid access token"));
                return;
            }
            File file = params.getImageFile();
            if (file == null || !file.isFile() || !file.canRead()) {
                error(listener, new OCRError(OCRError.IMAGE_ERROR, "image file not readable: " + file));
                return;
            }
            String text;
            try {
                text = pictureText(file);
            } catch (IOException e) {
                error(listener, new OCRError(OCRError.IMAGE_ERROR, "image format error: " + e.getMessage()));
                return;
            }
            Map<String, String> fields = fields(text);
            JsonObject words = new JsonObject();
            for (String label : labels) {
                String value = fields.get(label);
                if (value == null) {
                    value = "";
                } else if (label.endsWith("日期")) {
                    String digits = value.replaceAll("[^0-9]", "");
                    if (digits.length() >= 8) {
                        value = digits.substring(0, 8);
                    }
                }
                JsonObject word = new JsonObject();
                word.addProperty("words", value);
                words.add(label, word);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("log_id", logId.incrementAndGet());
            answer.addProperty("words_result_num", labels.length);
            answer.add("words_result", words);
            result(listener, new OcrResponseResult(answer.toString()));
        });
    }

    private <T> void result(final OnResultListener<T> listener, final T value) {
        main.post(() -> listener.onResult(value));
    }

    private void error(final OnResultListener<?> listener, final OCRError error) {
        main.post(() -> listener.onError(error));
    }

    private static Word word(String value) {
        return value == null || value.isEmpty() ? null : new Word(value);
    }

    private static Word birthday(String value) {
        if (value == null) {
            return null;
        }
        String digits = value.replaceAll("[^0-9]", "");
        if (digits.length() < 8) {
            return null;
        }
        return new Word(digits.substring(0, 8));
    }

    private static Map<String, String> fields(String text) {
        Map<String, String> map = new HashMap<>();
        for (String line : text.split("[\\r\\n]+")) {
            int sep = -1;
            for (int i = 0; i < line.length(); i++) {
                char c = line.charAt(i);
                if (c == ':' || c == '：' || c == '=') {
                    sep = i;
                    break;
                }
            }
            if (sep > 0) {
                map.put(line.substring(0, sep).trim(), line.substring(sep + 1).trim());
            }
        }
        return map;
    }

    /** The text a JPEG (comment segments) or PNG (tEXt/iTXt chunks) carries; IOException if neither. */
    private static String pictureText(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            int b0 = in.readUnsignedByte();
            int b1 = in.readUnsignedByte();
            if (b0 == 0xFF && b1 == 0xD8) {
                return jpegText(in);
            }
            if (b0 == 0x89 && b1 == 'P') {
                byte[] rest = new byte[6];
                in.readFully(rest);
                if (rest[0] == 'N' && rest[1] == 'G') {
                    return pngText(in);
                }
            }
            throw new IOException("not a JPEG or PNG picture");
        }
    }

    private static String jpegText(DataInputStream in) throws IOException {
        StringBuilder text = new StringBuilder();
        boolean sized = false;
        while (true) {
            int marker = in.readUnsignedByte();
            if (marker != 0xFF) {
                throw new IOException("broken JPEG segment");
            }
            int type = in.readUnsignedByte();
            while (type == 0xFF) {
                type = in.readUnsignedByte();
            }
            if (type == 0xD9 || type == 0xDA) {
                break;
            }
            if (type == 0x01 || (type >= 0xD0 && type <= 0xD7)) {
                continue;
            }
            int length = in.readUnsignedShort() - 2;
            if (length < 0) {
                throw new IOException("broken JPEG segment");
            }
            byte[] data = new byte[length];
            in.readFully(data);
            if (type == 0xFE) {
                text.append(new String(data, StandardCharsets.UTF_8)).append('\n');
            } else if (type >= 0xC0 && type <= 0xCF && type != 0xC4 && type != 0xC8 && type != 0xCC) {
                int height = ((data[1] & 0xFF) << 8) | (data[2] & 0xFF);
                int width = ((data[3] & 0xFF) << 8) | (data[4] & 0xFF);
                sized = width > 0 && height > 0;
            }
        }
        if (!sized) {
            throw new IOException("JPEG without a frame size");
        }
        return text.toString();
    }

    private static String pngText(DataInputStream in) throws IOException {
        StringBuilder text = new StringBuilder();
        boolean sized = false;
        while (true) {
            int length = in.readInt();
            byte[] typeBytes = new byte[4];
            in.readFully(typeBytes);
            String type = new String(typeBytes, StandardCharsets.ISO_8859_1);
            if (length < 0) {
                throw new IOException("broken PNG chunk");
            }
            byte[] data = new byte[length];
            in.readFully(data);
            in.readInt(); // CRC
            if ("IHDR".equals(type) && length >= 8) {
                int width = ((data[0] & 0xFF) << 24) | ((data[1] & 0xFF) << 16) | ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
                int height = ((data[4] & 0xFF) << 24) | ((data[5] & 0xFF) << 16) | ((data[6] & 0xFF) << 8) | (data[7] & 0xFF);
                sized = width > 0 && height > 0;
            } else if ("tEXt".equals(type)) {
                int nul = indexOf(data, 0, 0);
                if (nul < data.length) {
                    text.append(new String(data, nul + 1, data.length - nul - 1, StandardCharsets.ISO_8859_1)).append('\n');
                }
            } else if ("iTXt".equals(type)) {
                int p = indexOf(data, 0, 0);
                boolean compressed = p + 1 < data.length && data[p + 1] != 0;
                int lang = indexOf(data, p + 3, 0);
                int translated = indexOf(data, lang + 1, 0);
                if (!compressed && translated < data.length) {
                    text.append(new String(data, translated + 1, data.length - translated - 1, StandardCharsets.UTF_8)).append('\n');
                }
            } else if ("IEND".equals(type)) {
                break;
            }
        }
        if (!sized) {
            throw new IOException("PNG without a header");
        }
        return text.toString();
    }

    private static int indexOf(byte[] data, int from, int value) {
        for (int i = Math.max(0, from); i < data.length; i++) {
            if (data[i] == value) {
                return i;
            }
        }
        return data.length;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String sha256(byte[] licence, String packageName) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(licence);
            md.update(packageName.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
