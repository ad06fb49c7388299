package com.welmenia.oilthankhd.sort.tools;

import java.util.ArrayList;

/**
 * Turns Chinese text into lower-case pinyin for sorting and filtering, e.g. "北京" gives "beijing";
 * other characters are kept, lower-cased.
 */
public class CharacterParser {

    /**
     * Created once when the class loads; it has no fields.
     */
    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    public String getPinyin(String chs) {
        ArrayList<PinyinDict.PinyinToken> tokens = PinyinDict.getInstance().tokenize(chs);
        StringBuilder sb = new StringBuilder();
        for (PinyinDict.PinyinToken token : tokens) {
            // Non-Chinese tokens keep their text and everything is lower-cased at the end, so "A北"
            // gives "abei".
            sb.append(token.type == PinyinDict.PinyinToken.PINYIN ? token.pinyin : token.text);
        }
        return sb.toString().toLowerCase();
    }

    /**
     * Alias of getPinyin: both return the same string.
     */
    public String toPinyin(String chs) {
        return getPinyin(chs);
    }
}
