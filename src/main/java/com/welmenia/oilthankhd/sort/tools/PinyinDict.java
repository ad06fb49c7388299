/*
 * Converts text into an ordered list of tokens for pinyin-based sorting, through one shared
 * instance whose pinyin4j output format is set once in the private constructor. tokenize walks the
 * input one char at a time. It gathers non-Chinese chars into a pending run and flushes that run
 * before each Chinese char. It asks toPinyin for each Chinese char's reading.
 */
package com.welmenia.oilthankhd.sort.tools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * Splits a string into tokens: each Chinese character becomes one token carrying its pinyin
 * (lower case, no tone, first reading of a polyphone), runs of other characters stay as text.
 */
public class PinyinDict {

    private static final PinyinDict INSTANCE = new PinyinDict();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static class PinyinToken {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        /** LATIN for non-Chinese text, PINYIN for a Chinese character, UNKNOWN for one with no pinyin. */
        public int type;
        public String text;
        public String pinyin;

        PinyinToken(int type, String text, String pinyin) {
            this.type = type;
            this.text = text;
            this.pinyin = pinyin;
        }
    }

    private PinyinDict() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as the letter v, so a reading such as nü comes out as nv.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static PinyinDict getInstance() {
        return INSTANCE;
    }

    /**
     * A null or empty string gives an empty list.
     */
    public synchronized ArrayList<PinyinToken> tokenize(String input) {
        ArrayList<PinyinToken> tokens = new ArrayList<PinyinToken>();
        if (input == null || input.length() == 0) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Only chars from U+3400 to U+9FFF count as Chinese. Anything else, including each
            // half of a surrogate pair, joins the current text run.
            boolean chinese = c >= '\u3400' && c <= '\u9fff';
            if (!chinese) {
                latin.append(c);
                continue;
            }
            // The pending run is flushed first so tokens keep input order: "ab北c" gives LATIN
            // "ab", PINYIN 北 with "bei", then LATIN "c".
            if (latin.length() > 0) {
                tokens.add(new PinyinToken(PinyinToken.LATIN, latin.toString(), latin.toString()));
                latin.setLength(0);
            }
            String text = String.valueOf(c);
            String pinyin = toPinyin(c);
            if (pinyin == null) {
                tokens.add(new PinyinToken(PinyinToken.UNKNOWN, text, text));
            } else {
                tokens.add(new PinyinToken(PinyinToken.PINYIN, text, pinyin));
            }
        }
        // Text after the last Chinese char is still pending when the loop ends, so it is added
        // here.
        if (latin.length() > 0) {
            tokens.add(new PinyinToken(PinyinToken.LATIN, latin.toString(), latin.toString()));
        }
        return tokens;
    }

    private String toPinyin(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            // pinyin4j gives null or an empty array for a char it has no reading for. Both become
            // null, which tokenize records as UNKNOWN with the char itself as its pinyin.
            return readings != null && readings.length > 0 ? readings[0] : null;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}
