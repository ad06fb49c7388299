package com.welmenia.oilthankhd.sort.tools;

import java.util.Comparator;

/**
 * Orders items by index letter, "#" after "Z", and by the pinyin of the name within a letter.
 */
public class PinyinComparator implements Comparator<CityItem> {

    @Override
    public int compare(CityItem o1, CityItem o2) {
        // A missing index letter is treated as "#" so it sorts last with the other entries that
        // have no letter.
        String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        boolean other1 = "#".equals(l1);
        boolean other2 = "#".equals(l2);
        // "#" has a lower code than "A", so plain string comparison would put it first; this check
        // sends it after "Z".
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        int result = l1.compareTo(l2);
        if (result != 0) {
            return result;
        }
        // Letters are equal here, so the names decide, e.g. two "B" entries are ordered by the
        // pinyin of their names.
        CharacterParser parser = CharacterParser.getInstance();
        return parser.getPinyin(o1.getName()).compareTo(parser.getPinyin(o2.getName()));
    }
}
