/*
 * Comparators that order ItemMusic lists in descending order: by the last value, by score, and by
 * the name of the folder holding each item's data path.
 */
package com.dalbetix.playersound.effect.common;

import com.dalbetix.playersound.effect.model.ItemMusic;

import java.io.File;
import java.util.Comparator;

public class Sort {


    public static class sortLast implements Comparator<ItemMusic> {

        @Override
        public int compare(ItemMusic o1, ItemMusic o2) {
            // Inverting compareTo puts larger last values first; equal values give 0.
            return o1.last.compareTo(o2.last) > 0 ? -1 : o1.last.compareTo(o2.last) == 0 ? 0 : 1;
        }
    }

    public static class sortTop implements Comparator<ItemMusic> {

        @Override
        public int compare(ItemMusic o1, ItemMusic o2) {

            // For example scores 5 and 2 give -1, so the song scored 5 sorts first.
            return o1.score > o2.score ? -1 : o1.score == o2.score ? 0 : 1;
        }
    }

    public static class sortFolder implements Comparator<ItemMusic> {

        @Override
        public int compare(ItemMusic o1, ItemMusic o2) {

            // A data path with no parent directory gives a null parent and a NullPointerException
            // on getName.
            File file1 = new File(o1.data);
            File file2 = new File(o2.data);
            File parentO1 = file1.getParentFile();
            File parentO2 = file2.getParentFile();
            return parentO1.getName().compareTo(parentO2.getName()) > 0 ? -1 : parentO1.getName().compareTo(parentO2.getName()) == 0 ? 0 : 1;
        }
    }
}
