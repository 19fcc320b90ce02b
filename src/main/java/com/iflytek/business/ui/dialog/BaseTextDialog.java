/*
 * Dialog base whose body is one text view: the first setContentText call inflates dialog_text into
 * the body, and later calls reuse that view, so text is replaced rather than stacked.
 */
package com.iflytek.business.ui.dialog;

import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.translate.R;

/**
 * 正文为一段文字的对话框基类
 *
 */
public abstract class BaseTextDialog extends BaseDialog {

    TextView contentView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
    }

    public void setContentText(CharSequence text) {
        if(contentView==null){
            contentView=(TextView)inflateIntoBody(R.layout.dialog_text).findViewById(R.id.dialog_content);
        }
        contentView.setText(text);
    }
}
