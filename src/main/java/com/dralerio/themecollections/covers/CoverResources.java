/*
 * Static tables of drawable resource ids for the theme covers and their preview images, both
 * indexed from 0 to 8.
 */
package com.dralerio.themecollections.covers;

import com.dralerio.themecollections.R;

public class CoverResources {
    /**
     * Index k here pairs with row k of previews, so adding or removing a cover means editing both
     * arrays at the same position.
     */
    public static final int[] covers = new int[]{
            R.drawable.launcher_preview1,
            R.drawable.cover_2,
            R.drawable.cover_3,
            R.drawable.cover_4,
            R.drawable.cover_5,
            R.drawable.cover_6,
            R.drawable.cover_7,
            R.drawable.cover_8,
            R.drawable.cover_9
    };

    /**
     * One row per cover; the first six rows hold two images and the last three hold three, so read
     * each row's own length instead of assuming a fixed count.
     */
    public static final int[][] previews = new int[][]{
            {R.drawable.preview_1_1, R.drawable.preview_1_2}, //0
            {R.drawable.preview_2_1, R.drawable.preview_2_2}, //1
            {R.drawable.preview_3_1, R.drawable.preview_3_2}, //2
            {R.drawable.preview_4_1, R.drawable.preview_4_2}, //3
            {R.drawable.preview_5_1, R.drawable.preview_5_2}, //4
            {R.drawable.preview_6_1, R.drawable.preview_6_2}, //5
            {R.drawable.preview_7_1, R.drawable.preview_7_2, R.drawable.preview_7_3}, //6
            {R.drawable.preview_8_1, R.drawable.preview_8_2, R.drawable.preview_8_3}, //7
            {R.drawable.preview_9_1, R.drawable.preview_9_2, R.drawable.preview_9_3} //8
    };
}
