/*
 * Builds and caches one Android Keyboard for a requested layout and switches its letter keys
 * between upper and lower case. initKeyBoard picks the XML layout by type and reuses the cached
 * keyboard when the type has not changed. setCapsLock and toggleShift then rewrite key labels, key
 * codes and the shift icon in place. The shift icon is looked up with the context field, which
 * only getKeyboard assigns; the context passed to initKeyBoard is used only to build the Keyboard.
 */
package com.raldarex.app.diag.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;

import com.raldarex.foxscan.phone.R;

import color.ColorResolver;

import java.util.List;

public class FXKeyBoardWrapper {
    public enum KEYBOARD_TYPE{
        UNKNOWN,        // 未知
        QWERT,
        LETTER,
        NUMBER,
        HEX,
        QWERT_NUMBER;
    }

    public Context context;
    public Keyboard keyboard;
    /**
     * Layout the cached keyboard was built for; initKeyBoard compares it with the requested type
     * to decide whether to rebuild.
     */
    public KEYBOARD_TYPE keyboardType = KEYBOARD_TYPE.UNKNOWN;
    /**
     * Starts true. NUMBER and HEX builds do not call setCapsLock, so for them this keeps whatever
     * value it had before.
     */
    public boolean capsLock = true;//是否大写

    /**
     * Stores the flag and rewrites the cached keyboard's keys; if no keyboard has been built yet,
     * both apply methods return at once.
     */
    public void setCapsLock(boolean capsLock) {
        new StringBuilder().append("changeCapsLock: ").append(capsLock);
        this.capsLock = capsLock;
        if(capsLock){
            applyUpperCase(this.keyboard);
        }else{
            applyLowerCase(this.keyboard);
        }
    }


    public final void applyLowerCase(Keyboard k) {
        if(k == null || k.getKeys() == null){
            return;
        }
        List<Keyboard.Key> keys = k.getKeys();
        for (Keyboard.Key key : keys) {
            // The code is read once before any change, so the shift check below still sees the
            // original value.
            int code = key.codes[0];

            //改动大小写
            if (code >= 'A' && code <= 'Z') {
                if (key.label != null) {
                    String label = key.label.toString().toLowerCase();
                    key.label = label;
                }
                // ASCII upper and lower case differ by 32, so 'A' (65) becomes 'a' (97) and the
                // typed character matches the new label.
                key.codes[0] = code + 32;
            }

            //Shift键图标
            if (code == Keyboard.KEYCODE_SHIFT) {
                key.icon = ColorResolver.getDrawable(context, R.drawable.icon_keyboard_lower);
            }
        }
    }

    public final void applyUpperCase(Keyboard k) {
        if(k == null || k.getKeys() == null){
            return;
        }
        List<Keyboard.Key> keys = k.getKeys();
        for (Keyboard.Key key : keys) {
            int code = key.codes[0];
            //改动大小写
            if (code >= 'a' && code <= 'z') {
                if (key.label != null) {
                    String label = key.label.toString().toUpperCase();
                    key.label = label;
                }
                // Same offset the other way, so 'q' (113) becomes 'Q' (81).
                key.codes[0] = code - 32;
            }

            //Shift键图标
            if (code == Keyboard.KEYCODE_SHIFT) {
                key.icon = ColorResolver.getDrawable(context, R.drawable.icon_keyboard_upper);
            }
        }
    }

    public Keyboard initKeyBoard(Context context,KEYBOARD_TYPE type, boolean upper){
        new StringBuilder().append("initKeyBoard: ").append(type);
        // Same layout already built: keep it and only reapply case instead of reloading from XML.
        if(this.keyboard != null && this.keyboardType == type){
            setCapsLock(upper);
            return this.keyboard;
        }

        this.keyboardType = type;

        switch (type){
            case LETTER:
                this.keyboard = new Keyboard(context, R.xml.keyboard_vin);
                setCapsLock(upper);
                return this.keyboard;
            case NUMBER:
                this.keyboard = new Keyboard(context, R.xml.keyboard_number);
                return this.keyboard;
            case HEX:
                this.keyboard = new Keyboard(context, R.xml.keyboard_hex);
                return this.keyboard;
            case QWERT_NUMBER:
                this.keyboard = new Keyboard(context, R.xml.keyboard_num_letter);
                setCapsLock(upper);
                return this.keyboard;
            // UNKNOWN and QWERT both land here and get the full layout.
            default:
                this.keyboard = new Keyboard(context, R.xml.keyboard_all);
                setCapsLock(upper);
                return this.keyboard;
        }
    }

    public Keyboard getKeyboard(Context context) {
        this.context = context;

        // The first call builds with the stored type (UNKNOWN unless initKeyBoard ran earlier) in
        // upper case.
        if(keyboard == null){
            return initKeyBoard(context, keyboardType, true);
        }
        return keyboard;
    }

    /**
     * Inverts caps lock and returns the same keyboard, now rewritten.
     */
    public Keyboard toggleShift() {
        new StringBuilder().append("shiftChange: ").append(this.keyboardType);
        setCapsLock(!this.capsLock);
        return this.keyboard;
    }
}
