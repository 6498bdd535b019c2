/*
 * Derives pressed and shadow colors and reports checked and focused state.
 */
package theme.color;

public interface ColorStyle {

    int pressedColor(int c);

    int shadowColor(int c);

    boolean isChecked();

    boolean isFocused();
}
