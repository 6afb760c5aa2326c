/*
 * Turns a numeric status code into a user-facing text by looking it up in a fixed table of string
 * resources. The table is filled once, when the class is first used, by reading each string
 * through the application context from ContextApplication. After that, getMessage only reads from
 * the table, so every call returns the text as it was resolved at that first use. Codes the table
 * does not hold come back as null, so each caller has to handle a missing message.
 */
package cn.seldenor.ezcx.client.apublic.common.status;

import android.util.SparseArray;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.base.ContextApplication;

/**
 * 通过status值获取提示文字
 */
public class StatusMessages {

    /**
     * Int-keyed table built as an anonymous SparseArray subclass whose instance initializer runs
     * every put below. Because the field is static, this happens during class initialization, the
     * first time getMessage or any other member is touched. ContextApplication.getContext() must
     * already return a working context at that moment. If it throws or returns null, the
     * initializer fails and the class cannot be used. The field is private and only read by
     * getMessage, so the table never changes after this block.
     */
    private static final SparseArray<String> MESSAGES = new SparseArray<String>() {{
        // Each entry pairs key n with the resource statuscons_n. The one exception is this key,
        // -1, which reads statuscons_fu1. Keep that pairing when adding codes, since nothing
        // checks that a key and its resource name agree.
        put(-1, ContextApplication.getContext().getString(R.string.statuscons_fu1));
        // Keys from 1 through 116 form an unbroken run. Code 0 has no entry, so getMessage(0)
        // returns null. Keys are put in ascending order, which lets SparseArray place each one at
        // the end of its sorted key array instead of shifting earlier entries. A repeated key
        // would silently replace the earlier text rather than fail.
        put(1, ContextApplication.getContext().getString(R.string.statuscons_1));
        put(2, ContextApplication.getContext().getString(R.string.statuscons_2));
        put(3, ContextApplication.getContext().getString(R.string.statuscons_3));
        put(4, ContextApplication.getContext().getString(R.string.statuscons_4));
        put(5, ContextApplication.getContext().getString(R.string.statuscons_5));
        put(6, ContextApplication.getContext().getString(R.string.statuscons_6));
        put(7, ContextApplication.getContext().getString(R.string.statuscons_7));
        put(8, ContextApplication.getContext().getString(R.string.statuscons_8));
        put(9, ContextApplication.getContext().getString(R.string.statuscons_9));
        put(10, ContextApplication.getContext().getString(R.string.statuscons_10));
        put(11, ContextApplication.getContext().getString(R.string.statuscons_11));
        put(12, ContextApplication.getContext().getString(R.string.statuscons_12));
        put(13, ContextApplication.getContext().getString(R.string.statuscons_13));
        put(14, ContextApplication.getContext().getString(R.string.statuscons_14));
        put(15, ContextApplication.getContext().getString(R.string.statuscons_15));
        put(16, ContextApplication.getContext().getString(R.string.statuscons_16));
        put(17, ContextApplication.getContext().getString(R.string.statuscons_17));
        put(18, ContextApplication.getContext().getString(R.string.statuscons_18));
        put(19, ContextApplication.getContext().getString(R.string.statuscons_19));
        put(20, ContextApplication.getContext().getString(R.string.statuscons_20));
        put(21, ContextApplication.getContext().getString(R.string.statuscons_21));
        put(22, ContextApplication.getContext().getString(R.string.statuscons_22));
        put(23, ContextApplication.getContext().getString(R.string.statuscons_23));
        put(24, ContextApplication.getContext().getString(R.string.statuscons_24));
        put(25, ContextApplication.getContext().getString(R.string.statuscons_25));
        put(26, ContextApplication.getContext().getString(R.string.statuscons_26));
        put(27, ContextApplication.getContext().getString(R.string.statuscons_27));
        put(28, ContextApplication.getContext().getString(R.string.statuscons_28));
        put(29, ContextApplication.getContext().getString(R.string.statuscons_29));
        put(30, ContextApplication.getContext().getString(R.string.statuscons_30));
        put(31, ContextApplication.getContext().getString(R.string.statuscons_31));
        put(32, ContextApplication.getContext().getString(R.string.statuscons_32));
        put(33, ContextApplication.getContext().getString(R.string.statuscons_33));
        put(34, ContextApplication.getContext().getString(R.string.statuscons_34));
        put(35, ContextApplication.getContext().getString(R.string.statuscons_35));
        put(36, ContextApplication.getContext().getString(R.string.statuscons_36));
        put(37, ContextApplication.getContext().getString(R.string.statuscons_37));
        put(38, ContextApplication.getContext().getString(R.string.statuscons_38));
        put(39, ContextApplication.getContext().getString(R.string.statuscons_39));
        put(40, ContextApplication.getContext().getString(R.string.statuscons_40));
        put(41, ContextApplication.getContext().getString(R.string.statuscons_41));
        put(42, ContextApplication.getContext().getString(R.string.statuscons_42));
        put(43, ContextApplication.getContext().getString(R.string.statuscons_43));
        put(44, ContextApplication.getContext().getString(R.string.statuscons_44));
        put(45, ContextApplication.getContext().getString(R.string.statuscons_45));
        put(46, ContextApplication.getContext().getString(R.string.statuscons_46));
        put(47, ContextApplication.getContext().getString(R.string.statuscons_47));
        put(48, ContextApplication.getContext().getString(R.string.statuscons_48));
        put(49, ContextApplication.getContext().getString(R.string.statuscons_49));
        put(50, ContextApplication.getContext().getString(R.string.statuscons_50));
        put(51, ContextApplication.getContext().getString(R.string.statuscons_51));
        put(52, ContextApplication.getContext().getString(R.string.statuscons_52));
        put(53, ContextApplication.getContext().getString(R.string.statuscons_53));
        put(54, ContextApplication.getContext().getString(R.string.statuscons_54));
        put(55, ContextApplication.getContext().getString(R.string.statuscons_55));
        put(56, ContextApplication.getContext().getString(R.string.statuscons_56));
        put(57, ContextApplication.getContext().getString(R.string.statuscons_57));
        put(58, ContextApplication.getContext().getString(R.string.statuscons_58));
        put(59, ContextApplication.getContext().getString(R.string.statuscons_59));
        put(60, ContextApplication.getContext().getString(R.string.statuscons_60));
        put(61, ContextApplication.getContext().getString(R.string.statuscons_61));
        put(62, ContextApplication.getContext().getString(R.string.statuscons_62));
        put(63, ContextApplication.getContext().getString(R.string.statuscons_63));
        put(64, ContextApplication.getContext().getString(R.string.statuscons_64));
        put(65, ContextApplication.getContext().getString(R.string.statuscons_65));
        put(66, ContextApplication.getContext().getString(R.string.statuscons_66));
        put(67, ContextApplication.getContext().getString(R.string.statuscons_67));
        put(68, ContextApplication.getContext().getString(R.string.statuscons_68));
        put(69, ContextApplication.getContext().getString(R.string.statuscons_69));
        put(70, ContextApplication.getContext().getString(R.string.statuscons_70));
        put(71, ContextApplication.getContext().getString(R.string.statuscons_71));
        put(72, ContextApplication.getContext().getString(R.string.statuscons_72));
        put(73, ContextApplication.getContext().getString(R.string.statuscons_73));
        put(74, ContextApplication.getContext().getString(R.string.statuscons_74));
        put(75, ContextApplication.getContext().getString(R.string.statuscons_75));
        put(76, ContextApplication.getContext().getString(R.string.statuscons_76));
        put(77, ContextApplication.getContext().getString(R.string.statuscons_77));
        put(78, ContextApplication.getContext().getString(R.string.statuscons_78));
        put(79, ContextApplication.getContext().getString(R.string.statuscons_79));
        put(80, ContextApplication.getContext().getString(R.string.statuscons_80));
        put(81, ContextApplication.getContext().getString(R.string.statuscons_81));
        put(82, ContextApplication.getContext().getString(R.string.statuscons_82));
        put(83, ContextApplication.getContext().getString(R.string.statuscons_83));
        put(84, ContextApplication.getContext().getString(R.string.statuscons_84));
        put(85, ContextApplication.getContext().getString(R.string.statuscons_85));
        put(86, ContextApplication.getContext().getString(R.string.statuscons_86));
        put(87, ContextApplication.getContext().getString(R.string.statuscons_87));
        put(88, ContextApplication.getContext().getString(R.string.statuscons_88));
        put(89, ContextApplication.getContext().getString(R.string.statuscons_89));
        put(90, ContextApplication.getContext().getString(R.string.statuscons_90));
        put(91, ContextApplication.getContext().getString(R.string.statuscons_91));
        put(92, ContextApplication.getContext().getString(R.string.statuscons_92));
        put(93, ContextApplication.getContext().getString(R.string.statuscons_93));
        put(94, ContextApplication.getContext().getString(R.string.statuscons_94));
        put(95, ContextApplication.getContext().getString(R.string.statuscons_95));
        put(96, ContextApplication.getContext().getString(R.string.statuscons_96));
        put(97, ContextApplication.getContext().getString(R.string.statuscons_97));
        put(98, ContextApplication.getContext().getString(R.string.statuscons_98));
        put(99, ContextApplication.getContext().getString(R.string.statuscons_99));
        put(100, ContextApplication.getContext().getString(R.string.statuscons_100));
        put(101, ContextApplication.getContext().getString(R.string.statuscons_101));
        put(102, ContextApplication.getContext().getString(R.string.statuscons_102));
        put(103, ContextApplication.getContext().getString(R.string.statuscons_103));
        put(104, ContextApplication.getContext().getString(R.string.statuscons_104));
        put(105, ContextApplication.getContext().getString(R.string.statuscons_105));
        put(106, ContextApplication.getContext().getString(R.string.statuscons_106));
        put(107, ContextApplication.getContext().getString(R.string.statuscons_107));
        put(108, ContextApplication.getContext().getString(R.string.statuscons_108));
        put(109, ContextApplication.getContext().getString(R.string.statuscons_109));
        put(110, ContextApplication.getContext().getString(R.string.statuscons_110));
        put(111, ContextApplication.getContext().getString(R.string.statuscons_111));
        put(112, ContextApplication.getContext().getString(R.string.statuscons_112));
        put(113, ContextApplication.getContext().getString(R.string.statuscons_113));
        put(114, ContextApplication.getContext().getString(R.string.statuscons_114));
        put(115, ContextApplication.getContext().getString(R.string.statuscons_115));
        put(116, ContextApplication.getContext().getString(R.string.statuscons_116));
        // After the run of 1 to 116 the keys become sparse. 123 stands alone, so codes 117 to 122
        // and 124 to 138 have no text. For example, getMessage(120) finds no key and returns null.
        put(123, ContextApplication.getContext().getString(R.string.statuscons_123));
        // 139, 140 and 141 form a short run. Everything from 142 up to 204 is absent.
        put(139, ContextApplication.getContext().getString(R.string.statuscons_139));
        put(140, ContextApplication.getContext().getString(R.string.statuscons_140));
        put(141, ContextApplication.getContext().getString(R.string.statuscons_141));
        // 205 through 215 is the last contiguous block, eleven codes. getMessage(210) returns the
        // text of statuscons_210, while 216 through 254 return null.
        put(205, ContextApplication.getContext().getString(R.string.statuscons_205));
        put(206, ContextApplication.getContext().getString(R.string.statuscons_206));
        put(207, ContextApplication.getContext().getString(R.string.statuscons_207));
        put(208, ContextApplication.getContext().getString(R.string.statuscons_208));
        put(209, ContextApplication.getContext().getString(R.string.statuscons_209));
        put(210, ContextApplication.getContext().getString(R.string.statuscons_210));
        put(211, ContextApplication.getContext().getString(R.string.statuscons_211));
        put(212, ContextApplication.getContext().getString(R.string.statuscons_212));
        put(213, ContextApplication.getContext().getString(R.string.statuscons_213));
        put(214, ContextApplication.getContext().getString(R.string.statuscons_214));
        put(215, ContextApplication.getContext().getString(R.string.statuscons_215));
        // 255 is the highest key. Counting -1, the 116 codes from 1 to 116, 123, 139 to 141, the
        // eleven from 205 to 215 and 255 gives 133 entries in all.
        put(255, ContextApplication.getContext().getString(R.string.statuscons_255));
    }};

    /**
     * Returns the text for a status code, or null when the code has no entry. The lookup is a
     * binary search over the sorted keys, about eight comparisons for 133 entries. Any int is
     * accepted, including negatives other than -1 and values above 255, and all of them simply
     * miss.
     */
    public static String getMessage(int status) {
        // Uses the one-argument SparseArray.get, which yields null for an absent key instead of a
        // default text. A caller that shows the result directly must supply its own fallback.
        // Because the strings were read once at class initialization, a later change of device
        // language is not reflected here until the process restarts.
        return MESSAGES.get(status);
    }
}
