/*
 * Inflates the conversion center layout and nothing more; it holds no state and handles no input
 * of its own.
 */
package cn.tellanor.client.activities;

import android.app.Activity;
import android.os.Bundle;

import cn.tellanor.shafa56.R;

/**
 * The conversion center screen (its title only).
 */
public class ConversionCenterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversion_center);
    }
}
