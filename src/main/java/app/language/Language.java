/*
 * Lists the languages offered for selection, each with its language code, a position index, a
 * mutable selection flag and a flag drawable resource.
 */
package app.language;

import vn.selviro.blur.background.R;

public enum Language {

    English("en", 0, false, R.drawable.ic_flag_english),
    Bengali("bn", 1, false, R.drawable.ic_flag_bengali),
    Russian("ru", 2, false, R.drawable.ic_flag_russian),
    Arabic("ar", 3, false, R.drawable.ic_flag_arabic),
    Spanish("es", 4, false, R.drawable.ic_flag_spanish),
    French("fr", 5, false,R.drawable.ic_flag_french),
    Hindi("hi", 6, false, R.drawable.ic_flag_hindi),
    Japanese("ja", 7, false, R.drawable.ic_flag_japan),
    Korean("ko", 8, false, R.drawable.ic_flag_korean),
    Malay("ms", 9, false, R.drawable.ic_flag_malay),
    Thai("th", 10, false, R.drawable.ic_flag_thai),
    Vietnamese("vi", 11, false, R.drawable.ic_flag_vietnam),
    Portugal("pt", 12, false, R.drawable.ic_flag_portugal),
    Chinese("zh", 13, false, R.drawable.ic_flag_china);

    public final String languageCode;
    /**
     * The index values 0 to 13 follow declaration order, so each one equals the constant's
     * ordinal().
     */
    public final int index;
    /**
     * Because this field is not final, it lives on the shared enum constant: LanguageAdapter
     * rewrites it on every click, and the value stays there for all later readers.
     */
    public boolean selected;
    public int flagResId;

    Language(String pCode, int index, boolean selected, int pFlagResId) {
        this.languageCode = pCode;
        this.index = index;
        this.selected = selected;
        this.flagResId = pFlagResId;
    }
}
