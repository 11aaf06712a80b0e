/*
 * Text-only notice built on DialogNoticeCustom, with size-fit mode forced on. createCustomBodyView
 * fills dialog_notice_text with the message and optional title. A tap on the popup dismisses it.
 * Set the message and title before show, since the body is built in onCreate.
 */
package com.valnorex.rakuten.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valnorex.rakuten.R;
import com.valnorex.rakuten.global.Globals;

public class DialogNoticeText extends DialogNoticeCustom implements View.OnClickListener {

    private String message;
    private String title;

    public DialogNoticeText(Context _context, Globals supportIn) {
        super(_context, supportIn);
        setSizeFitter();
    }

    @Override
    protected View createCustomBodyView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_notice_text, null);

        TextView textMessage = view.findViewById(R.id.text_notice_message);
        textMessage.setText(message);

        TextView textTitle = view.findViewById(R.id.text_notice_title);
        // A null or empty title hides the title view.
        if(TextUtils.isEmpty(title)){
            textTitle.setVisibility(View.GONE);
        }

        textTitle.setText(title);

        // Set here because this runs in onCreate, after crane_pop_layout has been found.
        crane_pop_layout.setOnClickListener(this);

        return view;
    }

    public DialogNoticeText setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogNoticeText setTitle(String title){
        this.title = title;
        return this;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch(view.getId()){
            case R.id.crane_pop_layout:
                // super.onClick handles the close icon; only a popup tap dismisses at once,
                // without the exit animation.
                dismiss();
        }
    }
}
