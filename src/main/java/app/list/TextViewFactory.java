/*
 * Builds HoveredTextView cells for list rows and sizes them with LinearLayout weights. Each create
 * method resolves a text appearance from the FXTheme styleable on first use, caches it in a public
 * field, and passes it to createStyledTextView, which applies the style, tells a skin-enabled
 * activity about the view, and sets weight, margins and visibility. The static helpers reapply
 * weights to the existing children of a row container, hiding any whose weight is not positive.
 */
package app.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdevex.skinlib.base.SkinBaseAppCompatActivity;
import com.raldarex.basecommuilib.DrawableRes;
import com.raldarex.basecommuilib.StyleableRes;
import com.raldarex.widgets.HoveredTextView;

import app.log.Logger;

import java.util.List;

public class TextViewFactory {

    /**
     * -1 means not yet resolved; since resolveTextAppearance also returns -1 when the theme lacks
     * the attribute, a miss is looked up again on every call.
     */
    public int contentAppearance = -1;
    public int expandAppearance = -1;
    public int titleAppearance = -1;
    public int detailAppearance = -1;
    public int footerAppearance = -1;

    public static void applyWeightsWithDividers(Context context, List weights,
            LinearLayout container, boolean addDividers) {
        if (container != null && addDividers) {
            container.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            container.setDividerDrawable(context.getResources()
                    .getDrawable(DrawableRes.divider_transparent_5dp, context.getTheme()));
        }

        applyWeights(weights, container);
    }

    public static void applyWeights(List weights, LinearLayout container) {
        // Weights pair with children by index and stop at the shorter list: three weights over two
        // children set only the first two, and extra children stay as they are.
        if (weights != null && weights.size() > 0 && container != null) {
            final int n = container.getChildCount();
            final int m = weights.size();
            for (int i = 0; i < m && i < n; i++) {
                // Each entry must be an Integer, or the cast throws.
                applyWeight(container.getChildAt(i), (Integer) weights.get(i));
            }
        }
    }

    public static void applyWeight(View textView, Integer w) {
        if (textView != null && w != null) {
            // Zero or less hides the cell (GONE) without touching its weight; a positive weight
            // also makes it visible again. The child's layout params must be
            // LinearLayout.LayoutParams for the cast to hold.
            if (w <= 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
                lp.weight = w;
                textView.setLayoutParams(lp);
            }
        }
    }

    public final TextView createTextView(Context context, String text, int weight, int textAppearance) {
        return createStyledTextView(context, text, weight, textAppearance, false);
    }

    public final TextView createStyledTextView(Context context, String text, int weight,
            int textAppearance, boolean isCenter) {
        if (context == null) {
            return null;
        }

        HoveredTextView textView = new HoveredTextView(context);
        // With -1 no style is applied and the view keeps its defaults.
        if (textAppearance != -1) {
            textView.setTextAppearance(context, textAppearance);
            // A skin-enabled activity is also given the view with its style resource under the
            // "style" attribute name.
            if (context instanceof SkinBaseAppCompatActivity) {
                ((SkinBaseAppCompatActivity) context).dynamicAddView(textView,
                        "style",
                        textAppearance);
            }
        }

        // Concatenation turns a null text into the string "null".
        textView.setText(text + "");
        // Width 0 lets the weight alone set this cell's share of the row's width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (weight <= 0) {
            textView.setVisibility(View.GONE);
        } else {
            lp.weight = weight;
        }

        // Margins are raw pixels, 8 on each side.
        lp.rightMargin = 8;
        lp.leftMargin = 8;
        textView.setLayoutParams(lp);
        // The centring choice travels as the activated state; how it looks is up to the view's
        // style.
        textView.setActivated(isCenter);

        return textView;
    }

    public final TextView createExpandTextView(Context context, String text, int weight) {
        if (context == null) {
            return null;
        } else {
            if (expandAppearance == -1) {
                expandAppearance = resolveTextAppearance(context,
                        StyleableRes.FXTheme_fxtTextAppearanceListExpand);
            }
            return createTextView(context, text, weight, expandAppearance);
        }
    }

    public final TextView createTitleOrExpandTextView(Context context, String text, int weight,
            boolean isTitle) {
        if (isTitle) {
            return createTitleTextView(context, text, weight);
        } else {
            return createExpandTextView(context, text, weight);
        }
    }

    public final TextView createTitleTextView(Context context, String text, int weight) {
        if (context == null) {
            return null;
        } else {
            if (titleAppearance == -1) {
                titleAppearance = resolveTextAppearance(context,
                        StyleableRes.FXTheme_fxtTextAppearanceListTitle);
            }
            return createTextView(context, text, weight, titleAppearance);
        }
    }

    public final TextView createContentTextView(Context context, String text, int weight) {
        if (context == null) {
            return null;
        } else {
            new StringBuilder().append("createTextView: mTextAppearanceListItem = ")
                    .append(contentAppearance);
            if (contentAppearance == -1) {
                contentAppearance = resolveTextAppearance(context,
                        StyleableRes.FXTheme_fxtTextAppearanceListContent);
            }
            return createTextView(context, text, weight, contentAppearance);
        }
    }

    /**
     * Same caching as createContentTextView, but passes isCenter on.
     */
    public final TextView createStyledContentTextView(Context context, String text, int weight,
            boolean isCenter) {
        if (context == null) {
            return null;
        } else {
            if (contentAppearance == -1) {
                contentAppearance = resolveTextAppearance(context,
                        StyleableRes.FXTheme_fxtTextAppearanceListContent);
            }
            return createStyledTextView(context, text, weight, contentAppearance, isCenter);
        }
    }

    public final int resolveTextAppearance(Context context, int textAppearance) {
        // Reads one attribute of the FXTheme styleable from the context's theme; textAppearance is
        // an index into that styleable, and the result is -1 when the attribute is not set. The
        // array is recycled right after the read.
        TypedArray array = context.obtainStyledAttributes(StyleableRes.FXTheme);
        if (array == null) {
            Logger.error("DynamicViewFactory", "prepareTextTheme: can't no find FXTheme!");
            return -1;
        } else {
            int resId = array.getResourceId(textAppearance, -1);
            array.recycle();
            return resId;
        }
    }

}
