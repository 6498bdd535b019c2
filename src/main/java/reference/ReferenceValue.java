/*
 * Parses the reference range for a reading into one of two subclasses: a numeric interval or a
 * list of allowed strings. It also offers helpers that build such expressions from learned min/max
 * data and convert their numbers through a unit converter. Subclasses fill their state in parse,
 * which setExpression calls whenever the expression changes. getText keeps its display string in
 * cachedText until the next change.
 */
package reference;

import android.text.TextUtils;

import app.util.text.FallbackStringJoiner;
import com.raldarex.db.bean.LearningData;
import com.raldarex.unit.UnitConverter;

import java.util.regex.Pattern;

/**
 * 表达式参考值
 * </p>
 * 格式支持：
 * 1) 参考值区间：&lt;最小值,最大值&gt;，(最小值,最大值)，&lt;,最大值&gt;，&lt;最小值,&gt;
 * 2) 参考值枚举：&lt;值1|值2|值3&gt;，&lt;值1&gt;
 * </p>
 */

public abstract class ReferenceValue {

    // 参考值区间
    public static final Pattern SECTION_PATTERN = Pattern.compile("^(<|\\()((\\+|\\-)?\\d+(\\.\\d+)?)?(\\,)((\\+|\\-)?\\d+(\\.\\d+)?)?(\\)|>)$");
    // 参考值枚举
    public static final Pattern ENUM_PATTERN = Pattern.compile("^(<)([^\\,]+)(\\|([^\\,]+))?(>)$");

    public String expression;

    /**
     * Display-text cache shared with subclasses; null means getText must rebuild it.
     */
    public String cachedText;

    public static String fromLearningData(LearningData learningData) {
        if (learningData != null) {
            if ((!TextUtils.isEmpty(learningData.getMaxValue())) || !TextUtils.isEmpty(learningData.getMinValue())) {
                // Equal bounds give the single-value form "<v>", which create reads as an enum.
                // Otherwise "<min,max>" is an interval that includes both ends: min 2 and max 8
                // give "<2,8>".
                if (learningData.getMaxValue().equals(learningData.getMinValue())) {
                    return "<" + learningData.getMaxValue() + ">";
                } else {
                    return "<" + learningData.getMinValue()
                            + "," + learningData.getMaxValue() + ">";
                }
            }
        }
        return null;
    }


    public static String convertExpression(String referenceValue, UnitConverter unitConverter) {
        if (!TextUtils.isEmpty(referenceValue)) {
            // The brackets are kept as they are and only the inner values are converted, so
            // "(0,40>" keeps its open lower bound and closed upper bound.
            String begin = referenceValue.substring(0, 1);
            String end = referenceValue.substring(referenceValue.length() - 1);
            String refs = referenceValue.substring(1, referenceValue.length() - 1);
            String[] results = null;
            FallbackStringJoiner joiner;
            // A comma marks an interval; otherwise the content is split on the pipe as an enum
            // list.
            if (refs.contains(",")) {
                // 区间
                results = refs.split(",");
                joiner = new FallbackStringJoiner(",", begin, end);
            } else {
                // 枚举
                results = refs.split("\\|");
                joiner = new FallbackStringJoiner("|", begin, end);
            }
            for (String v : results) {
                String value = unitConverter.convertText(v);
                // An empty piece, such as the missing bound in "<,50>", stays empty so the open
                // side is preserved.
                if (TextUtils.isEmpty(v)) {
                    value = "";
                }
                joiner.add(value);
            }
            return (joiner.toString());
        }
        return referenceValue;
    }


    public static ReferenceValue create(String referenceValue) {
        if (TextUtils.isEmpty(referenceValue)) {
            return null;
        }
        // The interval pattern is tried first. An expression matching neither pattern gives null,
        // so callers get no reference value for it.
        if (SECTION_PATTERN.matcher(referenceValue).matches()) {
            return new SectionReferenceValue(referenceValue);
        } else if (ENUM_PATTERN.matcher(referenceValue).matches()) {
            return new EnumReferenceValue(referenceValue);
        }
        return null;
    }

    /**
     * Calls parse from the base constructor, before subclass field initializers run, so a subclass
     * parse cannot rely on initialized fields.
     */
    public ReferenceValue(String expression) {
        if (TextUtils.isEmpty(expression)) {
            throw new IllegalArgumentException("can not instance with null expression");
        }
        setExpression(expression);
    }

    public void setExpression(String expression) {
        if (TextUtils.isEmpty(expression)) {
            return;
        }
        // The same expression keeps the parsed state and cached text. Any other non-empty
        // expression clears the cache before reparsing.
        if (expression.equals(this.expression)) {
            return;
        }
        this.expression = expression;
        cachedText = null;
        parse(expression);
    }

    /**
     * 解析表达式
     */
    public abstract void parse(String expression);

    /**
     * 格式化并获展示文本
     */
    public abstract String getText();


    /**
     * 值是否在参考值范围内
     *
     * @return true-超出参考值范围；false-在参考值范围内
     */
    public abstract boolean isOutOfRange(String value);

}
