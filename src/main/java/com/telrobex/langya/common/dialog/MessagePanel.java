/*
 * Simple message dialog with sure and cancel buttons, configured by chaining message and sure
 * before it is shown. onCreate inflates the layout and binds views through ButterKnife, then
 * applies message. message must therefore be set beforehand; it is a string resource id passed to
 * setText. Sure runs the optional listener and then dismisses, while cancel only dismisses.
 */
package com.telrobex.langya.common.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrobex.langya.R;

import hello.base.utils.Panel;

public class MessagePanel extends Panel {
    @BindView(R.id.text_message)
    TextView textMessage;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    int message;
    private View.OnClickListener sureClick;

    public MessagePanel(AppCompatActivity context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        ButterKnife.bind(this);

        textMessage.setText(message);
        btnCancel.setSelected(true);
    }

    @OnClick({R.id.btn_sure, R.id.btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                // The listener receives the sure button view and runs before dismiss.
                if (sureClick != null) {
                    sureClick.onClick(view);
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    public MessagePanel message(int message) {
        this.message = message;
        return this;
    }

    public MessagePanel sure(View.OnClickListener sureClick) {
        this.sureClick = sureClick;
        return this;
    }
}
