/*
 * Holds a fixed table of 72 drawable ids and a shared selected index. The array position is the
 * display position: cards.CardImageAdapter binds drawables[position], reports taps by that
 * position and uses the array length as its item count. Reordering this array therefore reorders
 * the strip and changes what each index means.
 */
package cards;

import com.drabelix.invitationcardmaker.card.wedding.birthday.R;

/**
 * The 72 card backgrounds, in the order of the card style grid (card_53 to card_72, then card_01
 * to card_52), and the index of the one chosen.
 */
public class CardBackgrounds {
    /**
     * Index i holds card_(53+i) for i below 20 and card_(i-19) from 20 on; for example, index 3 is
     * card_56 and index 20 is card_01.
     */
    public static final int[] drawables = {
            R.drawable.card_53, R.drawable.card_54, R.drawable.card_55, R.drawable.card_56,
            R.drawable.card_57, R.drawable.card_58, R.drawable.card_59, R.drawable.card_60,
            R.drawable.card_61, R.drawable.card_62, R.drawable.card_63, R.drawable.card_64,
            R.drawable.card_65, R.drawable.card_66, R.drawable.card_67, R.drawable.card_68,
            R.drawable.card_69, R.drawable.card_70, R.drawable.card_71, R.drawable.card_72,
            R.drawable.card_01, R.drawable.card_02, R.drawable.card_03, R.drawable.card_04,
            R.drawable.card_05, R.drawable.card_06, R.drawable.card_07, R.drawable.card_08,
            R.drawable.card_09, R.drawable.card_10, R.drawable.card_11, R.drawable.card_12,
            R.drawable.card_13, R.drawable.card_14, R.drawable.card_15, R.drawable.card_16,
            R.drawable.card_17, R.drawable.card_18, R.drawable.card_19, R.drawable.card_20,
            R.drawable.card_21, R.drawable.card_22, R.drawable.card_23, R.drawable.card_24,
            R.drawable.card_25, R.drawable.card_26, R.drawable.card_27, R.drawable.card_28,
            R.drawable.card_29, R.drawable.card_30, R.drawable.card_31, R.drawable.card_32,
            R.drawable.card_33, R.drawable.card_34, R.drawable.card_35, R.drawable.card_36,
            R.drawable.card_37, R.drawable.card_38, R.drawable.card_39, R.drawable.card_40,
            R.drawable.card_41, R.drawable.card_42, R.drawable.card_43, R.drawable.card_44,
            R.drawable.card_45, R.drawable.card_46, R.drawable.card_47, R.drawable.card_48,
            R.drawable.card_49, R.drawable.card_50, R.drawable.card_51, R.drawable.card_52
    };

    /**
     * A static int, so it starts at 0 (card_53) and is shared by the whole process until assigned.
     */
    public static int selectedIndex;
}
