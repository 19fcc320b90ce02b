/*
 * Gives test screens a shared skeleton: onCreate calls the subclass's setUp, then inflates the
 * test layout, wires its three buttons to this activity and calls onViewsReady. Clicks are routed
 * by button identity to runTest1, runTest2 or runTest3, of which only runTest1 must be
 * implemented.
 */
package com.iflytek.business.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.iflytek.translate.R;

public abstract class BaseTestActivity extends Activity implements
        View.OnClickListener {
    protected Button testButton1;
    protected Button testButton2;
    protected Button testButton3;

    /**
     * setUp runs before setContentView, so subclasses must not touch the buttons or layout there;
     * onViewsReady is the first point where they exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp();
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.test_activity);

        testButton1 = (Button) findViewById(R.id.test_btn);
        testButton1.setOnClickListener(this);

        testButton2 = (Button) findViewById(R.id.test_btn_1);
        testButton2.setOnClickListener(this);

        testButton3 = (Button) findViewById(R.id.test_btn_2);
        testButton3.setOnClickListener(this);

        onViewsReady();
    }

    /**
     * Buttons are matched by reference, so only the three wired here trigger a test.
     */
    @Override
    public void onClick(View v) {
        if (v == testButton1) {
            runTest1();
        } else if (v == testButton2) {
            runTest2();
        } else if (v == testButton3) {
            runTest3();
        }
    }

    /**
     * Default no-op; subclasses override it to use the second and third buttons.
     */
    public void runTest2() {
    }

    public void runTest3() {
    }

    protected abstract void setUp();

    protected abstract void onViewsReady();

    protected abstract void runTest1();

}
