package com.dalbetix.playersound.effect.common;

import java.text.Normalizer;

public class DefineChar {

    /**
     * Strips the accents, so "Đêm Đông" gives "Dem Dong". Case is kept.
     */
    public static String removeAccent(String s) {
        String decomposed = Normalizer.normalize(s, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                .replace('đ', 'd').replace('Đ', 'D');
    }
}
