package app.firmware;

import java.util.ArrayList;

/** Twin of P3's LetterSideBar (signatures only; reservedTitles is its companion's @JvmStatic list). */
public class LetterSideBar {
    public static final ArrayList<String> reservedTitles = new ArrayList<>();

    public LetterSideBar(int textSize) { }
}
