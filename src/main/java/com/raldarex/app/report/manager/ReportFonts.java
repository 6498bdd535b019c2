/*
 * Holds the fonts and colours used when drawing the report PDF, built from one embedded TrueType
 * base font picked by the current app language. The constructor loads that base font, and each
 * getter then builds its font or colour on first call and caches it in a public field.
 * getFontByType maps integer codes 0 to 19 onto those getters, so callers can pick a style by
 * number. Fonts take whatever baseFont holds at the moment they are first built, so the base font
 * must be loaded before any font getter runs.
 */
package com.raldarex.app.report.manager;

import android.graphics.Color;
import android.text.TextUtils;

import com.raldarex.foxscan.phone.FXPhoneApp;
import com.raldarex.common.utils.LocaleUtils;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.BaseFont;

public class ReportFonts {

    /**
     * Public font fields stay null until their getter first runs; assigning one directly skips the
     * lazy build, and the getter then returns the assigned object.
     */
    public Font tinyFont, italicBlueFont, orangeSmallFont, redFont, greenFont, lightGreenFont, boldTitleFont, redTitleFont;
    /**
     * Set once by loadBaseFont during construction; every font below is built on it.
     */
    public BaseFont baseFont;
    public Font whiteFont, lightFont, darkFont, dataFont;
    public BaseColor whiteColor, titleColor, navyColor, grayColor, bodyColor,
            mediumGrayColor, darkGrayColor, orangeRedColor, blueColor, lightGrayColor;

    public Font pinkFont, coverTitleFont, tanFont;
    public Font navyHeadingFont;
    public Font smallGrayFont, orangeFont;
    public Font grayBodyFont;
    public Font lightGrayFont;
    public Font bodyFont;

    /**
     * Loads the base font first so the lazily built fonts below never capture an unset baseFont.
     */
    public ReportFonts() {
        loadBaseFont();
    }

    /**
     * Each getter in this class builds its object once and returns the same instance afterwards,
     * so every caller shares it and changing it alters every later use.
     */
    public final Font getOrangeSmallFont() {
        if (orangeSmallFont == null) {
            orangeSmallFont = new Font(baseFont, 8, Font.NORMAL, new BaseColor(0xDA, 0x85, 0x08));
        }
        return orangeSmallFont;
    }

    public final BaseColor getTitleColor() {
        if (titleColor == null) {
            titleColor = new BaseColor(0x3A, 0x3A, 0x3A);
        }
        return titleColor;
    }

    /**
     * The hex string is parsed by Android Color into a packed RGB int, which BaseColor takes
     * directly.
     */
    public final Font getRedTitleFont() {
        if (redTitleFont == null) {
            redTitleFont = new Font(baseFont, 14.0f, Font.BOLD, new BaseColor(Color.parseColor("#FF0000")));
        }
        return redTitleFont;
    }

    /**
     * Shares the cached title colour, so both are built on first call if needed.
     */
    public final Font getBoldTitleFont() {
        if (boldTitleFont == null) {
            boldTitleFont = new Font(baseFont, 14.0f, Font.BOLD, getTitleColor());
        }
        return boldTitleFont;
    }

    public final BaseColor getWhiteColor() {
        if (whiteColor == null) {
            whiteColor = new BaseColor(0xFF, 0xFF, 0xFF);
        }
        return whiteColor;
    }

    public final Font getWhiteFont() {
        if (whiteFont == null) {
            whiteFont = new Font(baseFont, 12, Font.NORMAL, getWhiteColor());
        }
        return whiteFont;
    }

    /**
     * Picks the font file from the current app language and loads it from the assets/fonts folder
     * as an iText base font.
     */
    public final void loadBaseFont() {
        try {
            String name = "droidsansfallback.ttf";
            // Only an exact "pl" language code switches the file; every other language keeps the
            // default file.
            if (TextUtils.equals("pl", LocaleUtils.getCurrentLanguage(FXPhoneApp.getApplication()))) name = "AbhayaLibre-Regular.ttf";
            // Identity-H is iText's horizontal Unicode encoding, and the false argument asks for
            // the font not to be embedded.
            baseFont = BaseFont.createFont("assets/fonts/" + name, BaseFont.IDENTITY_H, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Translates a style code into a cached font; the codes are fixed here, so adding a style
     * means adding a case and keeping existing numbers unchanged.
     */
    public Font getFontByType(int type) {
        Font font = null;
        switch (type) {
            case 0:
                font = getBoldTitleFont();
                break;
            case 1:
                font = getGrayBodyFont();
                break;
            case 2:
                font = getBodyFont();
                break;
            case 3: //白色字体
                font = getWhiteFont();
                break;
            case 4:
                font = getSmallGrayFont();
                break;
            case 5:
                font = getLightGrayFont();
                break;
            case 6:
                font = getOrangeFont();
                break;
            case 7:
                font = getItalicBlueFont();
                break;
            case 8:
                font = getNavyHeadingFont();
                break;
            case 9:
                font = getTinyFont();
                break;
            case 10:
                font = getDataFont();
                break;
            case 11:
                font = getDarkFont();
                break;
            case 12:
                font = getGreenFont();
                break;
            case 13:
                font = getRedFont();
                break;
            case 14: //橙色
                font = getOrangeSmallFont();
                break;
            case 15:
                font = getLightFont();
                break;
            case 16:
                font = getRedTitleFont();
                break;
            case 17: //浅绿色
                font = getLightGreenFont();
                break;
            case 18: //粉色
                font = getPinkFont();
                break;
            case 19:
                font = getTanFont();
                break;

        }
        // Every case calls a getter that returns a built Font, so only an unmatched code reaches
        // this check; for example type 20 throws "The type: 20 undefined, Please check!".
        if (font == null) {
            throw new RuntimeException("The type: " + type + " undefined, Please check!");
        }
        return font;
    }

    public final BaseColor getBlueColor() {
        if (blueColor == null) {
            blueColor = new BaseColor(0x33, 0x72, 0xE5);
        }
        return blueColor;
    }

    public final Font getItalicBlueFont() {
        if (italicBlueFont == null) {
            // The style passed is Font.UNDERLINE, so this font is drawn underlined in blue, 10
            // points.
            italicBlueFont = new Font(baseFont, 10, Font.UNDERLINE, getBlueColor());
        }
        return italicBlueFont;
    }

    public final BaseColor getBodyColor() {
        if (bodyColor == null) {
            bodyColor = new BaseColor(0x3B, 0x3B, 0x3B);
        }
        return bodyColor;
    }


    public final Font getBodyFont() {
        if (bodyFont == null) {
            bodyFont = new Font(baseFont, 12, Font.NORMAL, getBodyColor());
        }
        return bodyFont;
    }


    /**
     * Same RGB value as getGrayColor, but the two are cached as separate objects.
     */
    public final BaseColor getMediumGrayColor() {
        if (mediumGrayColor == null) {
            mediumGrayColor = new BaseColor(0x7A, 0x7A, 0x7A);
        }
        return mediumGrayColor;
    }

    /**
     * 10-point body text in the medium grey colour; code 4 in getFontByType.
     */
    public final Font getSmallGrayFont() {
        if (smallGrayFont == null) {
            smallGrayFont = new Font(baseFont, 10, Font.NORMAL, getMediumGrayColor());
        }
        return smallGrayFont;
    }

    public final BaseColor getLightGrayColor() {
        if (lightGrayColor == null) {
            lightGrayColor = new BaseColor(0xA0, 0xA0, 0xA0);
        }
        return lightGrayColor;
    }

    public final Font getLightGrayFont() {
        if (lightGrayFont == null) {
            lightGrayFont = new Font(baseFont, 10, Font.NORMAL, getLightGrayColor());
        }
        return lightGrayFont;
    }

    public final BaseColor getGrayColor() {
        if (grayColor == null) {
            grayColor = new BaseColor(0x7A, 0x7A, 0x7A);
        }
        return grayColor;
    }

    /**
     * 12-point text in the grey colour; code 1 in getFontByType.
     */
    public final Font getGrayBodyFont() {
        if (grayBodyFont == null) {
            grayBodyFont = new Font(baseFont, 12, Font.NORMAL, getGrayColor());
        }
        return grayBodyFont;
    }

    public final BaseColor getDarkGrayColor() {
        if (darkGrayColor == null) {
            darkGrayColor = new BaseColor(0x57, 0x57, 0x57);
        }
        return darkGrayColor;
    }

    /**
     * The smallest font here, 7 points, in dark grey; code 9 in getFontByType.
     */
    public final Font getTinyFont() {
        if (tinyFont == null) {
            tinyFont = new Font(baseFont, 7, Font.NORMAL, getDarkGrayColor());
        }
        return tinyFont;
    }

    public final BaseColor getOrangeRedColor() {
        if (orangeRedColor == null) {
            orangeRedColor = new BaseColor(0xFF, 0x63, 0x3B);
        }
        return orangeRedColor;
    }


    public final Font getOrangeFont() {
        if (orangeFont == null) {
            orangeFont = new Font(baseFont, 10, Font.NORMAL, getOrangeRedColor());
        }
        return orangeFont;
    }

    public final BaseColor getNavyColor() {
        if (navyColor == null) {
            navyColor = new BaseColor(0x29, 0x39, 0x66);
        }
        return navyColor;
    }

    /**
     * 13-point bold heading in the navy colour; code 8 in getFontByType.
     */
    public final Font getNavyHeadingFont() {
        if (navyHeadingFont == null) {
            navyHeadingFont = new Font(baseFont, 13, Font.BOLD, getNavyColor());
        }
        return navyHeadingFont;
    }

    public final Font getLightGreenFont() {
        if (lightGreenFont == null) {
            lightGreenFont = new Font(baseFont, 8, Font.NORMAL, new BaseColor(Color.parseColor("#90d07d")));
        }
        return lightGreenFont;
    }

    public final Font getGreenFont() {
        if (greenFont == null) {
            greenFont = new Font(baseFont, 8, Font.NORMAL, new BaseColor(Color.parseColor("#26a300")));
        }
        return greenFont;
    }

    public final Font getLightFont() {
        if (lightFont == null) {
            lightFont = new Font(baseFont, 8, Font.NORMAL, new BaseColor(Color.parseColor("#B0B0B0")));
        }
        return lightFont;
    }
    /**
     * Built with the same size, style and colour as getDataFont, yet cached as a separate
     * instance.
     */
    public final Font getDarkFont() {
        if (darkFont == null) {
            darkFont = new Font(baseFont, 8, Font.NORMAL, new BaseColor(Color.parseColor("#333333")));
        }
        return darkFont;
    }

    public final Font getDataFont() {
        if (dataFont == null) {
            dataFont = new Font(baseFont, 8, Font.NORMAL, new BaseColor(Color.parseColor("#333333")));
        }
        return dataFont;
    }


    /**
     * Not reachable through getFontByType and not final, so callers must request it by name and a
     * subclass may override it.
     */
    public Font getCoverTitleFont(){
        if (coverTitleFont == null) {
            coverTitleFont = new Font(baseFont, 40, Font.BOLDITALIC, new BaseColor(Color.parseColor("#0c0c0c")));
        }
        return coverTitleFont;
    }

    /**
     * Colours here are given as decimal RGB components rather than hex strings.
     */
    public final Font getPinkFont() {
        if (pinkFont == null) {
            pinkFont = new Font(baseFont, 8, Font.NORMAL, new BaseColor(211, 152, 152));
        }
        return pinkFont;
    }

    public final Font getRedFont() {
        if (redFont == null) {
            redFont = new Font(baseFont, 8, Font.NORMAL, new BaseColor(255, 59, 59));
        }
        return redFont;
    }

    public final Font getTanFont() {
        if (tanFont == null) {
            tanFont = new Font(baseFont, 8, Font.NORMAL, new BaseColor(217, 191, 153));
        }
        return tanFont;
    }

}
