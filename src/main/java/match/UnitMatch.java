package match;

import com.raldarex.unit.UnitExpression;

/**
 * A unit that a parser recognised (UnitConverter, UnitConverManager): the expression that converts
 * it, the unit it converts to, and the scale of the source unit against the expression's source.
 */
public interface UnitMatch {

    boolean isValid();

    UnitExpression getExpression();

    String getUnit();

    double getFactor();
}
