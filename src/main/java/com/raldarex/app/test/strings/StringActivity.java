/*
 * An activity that only forwards onCreate to BaseActivity and adds no behaviour of its own.
 */
package com.raldarex.app.test.strings;

import android.os.Bundle;

import com.raldarex.businesslib.activity.BaseActivity;

public class StringActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
