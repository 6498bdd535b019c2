/*
 * Lists configurable inputs, either text fields or dropdowns, and caches what the user enters per
 * item id. The cache lets values survive view recycling and lets callers read them back through
 * the two getters. replaceItems resets both caches and seeds them with defaults. The view type,
 * decided by item class, selects both the layout and the holder. InputViewHolder configures its
 * EditText through InputSetting, writes each edit into the cache and validates it.
 * SelectViewHolder restores the saved index and records new picks. A custom keyboard from
 * KeyboardHelper stands in for the system keyboard, so setKeyboardHelper has to be called before
 * rows are inflated.
 */
package app.diag.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.InputChecker;
import keyboard.KeyboardHelper;
import app.recycler.AbstractRecyclerAdapter;
import ui.input.ItemSelectionListener;
import ui.input.SimpleTextWatcher;
import viewholder.BaseViewHolder2;

import com.raldarex.app.diag.beans.InputSetting;
import com.raldarex.diag.datas.AssembleInputDiagData;
import com.raldarex.foxscan.phone.R;

import java.util.Iterator;
import java.util.List;

/**
 * 本类用于显示输入框的item
 * 所有输入框按照列表展示
 *
 */
public class InputListAdapter extends AbstractRecyclerAdapter {
    /**
     * 输入框类型item
     */
    public final int viewTypeInput = 0;
    /**
     * 下拉框类型item
     */
    public final int viewTypeSelect = 1;
    /**
     * 缓存输入框中输入的值
     */
    public LongSparseArray<String> inputValues;
    /**
     * 缓存下拉框中输入的值
     */
    public LongSparseArray<String[]> selectValues;

    /**
     * 键盘管理类
     */
    public KeyboardHelper keyboardHelper;

    /**
     * Both caches stay null until replaceItems runs.
     */
    public InputListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public void replaceItems(List items) {
        // The base list is replaced first, then both caches are rebuilt from the new items.
        super.replaceItems(items);
        // 列表对象更新时，重置所有缓存值
        if (inputValues != null) {
            // Dropping the old maps means ids from a previous list cannot linger. Because the maps
            // are recreated lazily, a list with no inputs of a given kind leaves that cache, and
            // its getter, null.
            inputValues.clear();
            inputValues = null;
        }
        if (selectValues != null) {
            selectValues.clear();
            selectValues = null;
        }

        AssembleInputDiagData.ConfigInfo info = null;
        // Every element must be a ConfigInfo, or the cast throws. Null elements are skipped.
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            Object item = iterator.next();
            info = (AssembleInputDiagData.ConfigInfo) item;
            if (info == null) {
                continue;
            }
            // 处理输入框中对应的值
            if (info instanceof AssembleInputDiagData.InputInfo ) {
                if (inputValues == null) {
                    inputValues = new LongSparseArray<>();
                }
                // Each input starts with its default value. If two items share an id,
                // LongSparseArray.append replaces the earlier value, so the later item wins.
                inputValues.append(info.getId(),
                        ((AssembleInputDiagData.InputInfo) info).getDefaultValue());
            }

            // 处理下拉框中对应的值
            if (info instanceof AssembleInputDiagData.SelectInfo ) {
                if (selectValues == null) {
                    selectValues = new LongSparseArray<>();
                }
                // Each select is stored as {index string, option text} and starts at index "0"
                // with the first option. Options ["A","B"] give {"0","A"}. A null or empty option
                // list gives {"0", null}.
                selectValues.append(info.getId(),
                        new String[]{String.valueOf(0),
                                (((AssembleInputDiagData.SelectInfo) info).getSelectValueList() == null
                                        || ((AssembleInputDiagData.SelectInfo) info).getSelectValueList().size() <= 0)
                                ? null
                                : (String) ((AssembleInputDiagData.SelectInfo) info).getSelectValueList().get(0)});
            }
        }
    }

    /**
     * Returns the live cache, keyed by item id. It is null when the current list has no text
     * inputs.
     */
    public LongSparseArray<String> getInputValueArray() {
        return inputValues;
    }

    /**
     * Each value is a two-element array: the selected index as a string and its option text. The
     * cache is null when the list has no selects.
     */
    public LongSparseArray<String[]> getSelectValueArray() {
        return selectValues;
    }

    /**
     * 该方法用于显示输入框的错误信息
     * @param context 上下文对象
     * @param errorView 错误信息显示控件
     * @param s 输入框当前显示的数据
     * @param inputChecker 校验对象
     * @return 输入是否有效
     */
    public final boolean showInputError(Context context, TextView errorView, Editable s, InputChecker inputChecker) {
        // With no error view or no checker, this reports valid and leaves the views untouched.
        boolean isValid = true;
        if (errorView == null || inputChecker == null) {
            return isValid;
        }

        // A null Editable hides the error and counts as valid.
        if (s != null) {
            // 校验结果：1超过最大值，2低于最小值，3格式错误，4为空，其他为无错误
            int result = inputChecker.indexOf(s.toString());
            // Every code not listed below, including 0, hides and clears the error and reports
            // valid.
            switch (result) {
                default:
                    isValid = true;
                    errorView.setVisibility(View.GONE);
                    errorView.setText(null);
                    break;

                case 4:
                    isValid = false;
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(context.getString(R.string.input_must_no_empty));
                    break;

                // When the checker has a maximum, it is appended in parentheses, for example the
                // over-maximum message followed by "(100)". When it has none, only the message is
                // shown.
                case 1:
                    isValid = false;
                    errorView.setVisibility(View.VISIBLE);
                    StringBuilder errorInfo = new StringBuilder();
                    errorInfo.append(context.getString(R.string.input_upper_max));
                    String maxValue = inputChecker.getMaxValue();
                    if (!TextUtils.isEmpty(maxValue)) {
                        errorInfo.append("(");
                        errorInfo.append(maxValue);
                        errorInfo.append(")");
                    }
                    errorView.setText(errorInfo.toString());
                    break;

                // This mirrors the maximum case, using the checker's minimum value.
                case 2:
                    isValid = false;
                    errorView.setVisibility(View.VISIBLE);
                    errorInfo = new StringBuilder();
                    errorInfo.append(context.getString(R.string.input_lower_min));
                    String minValue = inputChecker.getMinValue();
                    if (!TextUtils.isEmpty(minValue)) {
                        errorInfo.append("(");
                        errorInfo.append(minValue);
                        errorInfo.append(")");
                    }
                    errorView.setText(errorInfo.toString());
                    break;

                case 3:
                    isValid = false;
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(context.getString(R.string.input_format_error));
                    break;
            }
        } else {
            errorView.setVisibility(View.GONE);
            errorView.setText(null);
        }
        // The result is only returned. Callers decide whether an invalid value blocks anything.
        return isValid;
    }

    /**
     * This must be set before any row is touched. The touch listener calls hide() without a null
     * check, while the focus and click listeners do check.
     */
    public void setKeyboardHelper(KeyboardHelper keyboardHelper) {
        this.keyboardHelper = keyboardHelper;
    }


    @Override
    public View inflateItemView(ViewGroup parent, int viewType) {
        View itemView;
        // 根据不同的类型，加载不同的布局文件
        if (viewType == viewTypeSelect) {
            // Passing the parent with attachToRoot false keeps its layout params without adding
            // the view twice.
            itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_diag_input_select, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_diag_input_input, parent, false);
        }
        // Returning false lets the touch carry on to normal handling, so scrolling and focus still
        // work after the keyboard is hidden.
        itemView.setOnTouchListener((v, event) -> {
            // 触控列表时隐藏自定义键盘
            keyboardHelper.hide();
            return false;
        });
        return itemView;
    }

    @Override
    public long getItemId(int position) {
        // The item's own id is used when available. This matches the keys used in both caches.
        if (isValidPosition(position)) {
            AssembleInputDiagData.ConfigInfo info = (AssembleInputDiagData.ConfigInfo)items.get(position);
            if (info != null){
                return info.getId();
            }
        }
        return super.getItemId(position);
    }

    @Override
    public BaseViewHolder2 createViewHolder(View itemView, int viewType) {
        // Any view type other than select gets an InputViewHolder.
        if (viewType == viewTypeSelect) {
            return new SelectViewHolder(itemView);
        }

        return new InputViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // InputInfo maps to the input type and SelectInfo to the select type. Invalid positions
        // and other classes default to the input type.
        if (isValidPosition(position)) {
            AssembleInputDiagData.ConfigInfo info = (AssembleInputDiagData.ConfigInfo)items.get(position);
            if (info != null && info instanceof AssembleInputDiagData.InputInfo) {
                return viewTypeInput;
            }
            if (info != null && info instanceof AssembleInputDiagData.SelectInfo) {
                return viewTypeSelect;
            }
        }
        return viewTypeInput;
    }

    /**
     * 输入框类型的ViewHolder
     */
    public class InputViewHolder extends BaseViewHolder2 {
        /**
         * This holds the watcher currently attached to editText, so the next bind can remove it.
         */
        public SimpleTextWatcher textWatcher;
        /**
         * 显示输入框的label
         */
        public TextView labelView;
        /**
         * 输入框
         */
        public EditText editText;
        /**
         * 错误信息提示框
         */
        public TextView errorView;
        /**
         * 数据校验
         */
        public InputChecker inputChecker;

        public InputViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_input_label);
            editText = itemView.findViewById(R.id.et_input);
            errorView = itemView.findViewById(R.id.tv_error_info);
            // Focusing the field no longer raises the system soft keyboard, leaving input to the
            // custom keyboard.
            editText.setShowSoftInputOnFocus(false);
        }

        @Override
        public void onBind(int position, Object input) {
            bindInput(position, (AssembleInputDiagData.InputInfo) input);
        }

        @SuppressLint("SetTextI18n")
        public void bindInput(int position, final AssembleInputDiagData.InputInfo input) {
            // A null item binds nothing.
            if (input == null) {
                return;
            }
            // The id is captured for the watcher below, which keys every cache write to this item.
            final long id = input.getId();

            // 每次重新绑定必须先移除TextWatcher对象
            if (textWatcher != null) {
                // The old watcher still holds the previous item's id. Left attached, edits in this
                // recycled view would be written under that id.
                editText.removeTextChangedListener(textWatcher);
            }

            String label = input.getLabel();
            // 设置输入框前部分的label
            if (label != null) {
                labelView.setText(label);
            }

            // 设置输入框的默认值
            String value = inputValues.get(id, input.getDefaultValue());
            // The value passed in here is the cached edit for this id, or the item default when no
            // entry exists. That is how an edited field keeps its text after scrolling away and
            // back. It relies on inputValues having been built by replaceItems.
            InputSetting inputSetting = new InputSetting();
            inputSetting.setDefaultValue(value);
            inputSetting.setMaxLength(input.getInputLength());
            inputSetting.setMaxValue(input.getMaxValue());
            inputSetting.setMinValue(input.getMinValue());
            inputSetting.setKeyboardType(input.getKeyboardType());
            // This matches the setShowSoftInputOnFocus(false) call in the constructor, so only the
            // custom keyboard appears.
            inputSetting.setHideSystemKeyboard(true);
            inputSetting.setMask(input.getMask());
            inputSetting.setEditor(input.getEditor());
            InputSetting.set(editText, inputSetting);
            // The checker comes from the same settings, so validation uses this item's limits and
            // format.
            inputChecker = inputSetting.getInputChecker();

            // 给输入框赋值一个新的TextWatcher对象
            textWatcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // A null Editable is stored as "". Every change overwrites the cache entry, so
                    // typing "12" leaves "12" under this id.
                    String inputsValue = (s == null) ? "" : s.toString();
                    inputValues.append(id, inputsValue);

                    // Validation runs on every change, so the error text tracks the current input.
                    InputListAdapter.this.showInputError(itemView.getContext(), errorView, s, inputChecker);
                }
            };
            // The watcher is attached only after InputSetting.set, so whatever that call does to
            // the text is not recorded through this watcher.
            editText.addTextChangedListener(textWatcher);

            // The shared keyboard is reattached to this field and switched to its keyboard type on
            // each focus change, then shown or hidden to follow focus.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (keyboardHelper != null) {
                        keyboardHelper.attachTo(editText, false);
                        keyboardHelper.setKeyboardType(itemView.getContext(), input.getKeyboardType());

                        // 受焦点控制键盘的显隐
                        if (hasFocus) {
                            keyboardHelper.show();
                        } else {
                            keyboardHelper.hide();
                        }
                    }
                }
            });

            // This covers taps on a field that already has focus, where no focus change occurs to
            // show the keyboard again.
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (keyboardHelper != null) {
                        keyboardHelper.attachTo(editText, false);
                        keyboardHelper.setKeyboardType(itemView.getContext(), input.getKeyboardType());
                        keyboardHelper.show();
                    }
                }
            });
        }

    }

    /**
     * 下拉框控件ViewHolder
     */
    public class SelectViewHolder extends BaseViewHolder2 {
        public TextView labelView;
        public Spinner selectSpinner;

        public SelectViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_input_select_label);
            selectSpinner = itemView.findViewById(R.id.sp_input_select);
        }

        @Override
        public void onBind(int position, Object select) {
            bindSelect(position, (AssembleInputDiagData.SelectInfo) select);
        }

        /**
         * Parses the cached index string. A missing entry or an unparsable value gives 0, while
         * {"2","B"} gives 2.
         */
        public final int getSelectedIndex(long id){
            String[] valueArray = selectValues.get(id,null);
            int index = 0;
            if (valueArray != null) {
                try {
                    index = Integer.parseInt(valueArray[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return index;
        }

        public void bindSelect(int position, final AssembleInputDiagData.SelectInfo select) {
            if (select == null) {
                return;
            }
            long id = select.getId();
            // A new spinner adapter is built on every bind from this item's option list.
            StringSpinnerAdapter adapter = new StringSpinnerAdapter(select.getSelectValueList());
            // Concatenating with "" makes a null label display as the text "null".
            labelView.setText(select.getLabel()+"");
            selectSpinner.setAdapter(adapter);
            selectSpinner.setOnItemSelectedListener(new ItemSelectionListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                    // Stores the same two-element shape that replaceItems seeds. Picking position
                    // 1 of ["A","B"] stores {"1","B"}.
                    String[] valueArray = new String[]{String.valueOf(position), adapter.getItem(position)};
                    selectValues.append(id,valueArray);
                }
            });
            // Restores the cached index, or 0 when nothing is stored, so the spinner shows the
            // last pick after recycling.
            selectSpinner.setSelection(getSelectedIndex(id));
        }

    }
}
