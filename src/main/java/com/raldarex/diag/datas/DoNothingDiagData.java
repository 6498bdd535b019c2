/*
 * Adds nothing to BaseDiagData and extends it raw, without a type argument.
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;

public class DoNothingDiagData extends BaseDiagData {
}
