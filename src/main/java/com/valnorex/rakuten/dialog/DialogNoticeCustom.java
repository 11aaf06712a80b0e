/*
 * Shows a non-cancelable translucent notice popup from the dialog_notice_webpage layout, opening
 * and closing through PopAnimationHelper. onCreate inflates the layout, hides the built-in
 * view_body, starts the pop animation and then inserts whatever createCustomBodyView returns, so
 * subclasses supply their content by overriding that method. The close icon and Back run the exit
 * animation.
 */
package com.valnorex.rakuten.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.valnorex.rakuten.R;
import com.valnorex.rakuten.global.Globals;
import com.valnorex.rakuten.helper.PopAnimationHelper;

/**
 * 사용자에게 표시할 커스텀 공지용 다이얼로그 class
 */

public class DialogNoticeCustom extends Dialog implements View.OnClickListener {

    protected Context context;
    protected RelativeLayout crane_pop_layout;
    protected PopAnimationHelper popHelper;
    /**
     * Read only by setLayout during onCreate, so setSizeFitter must be called before the dialog is
     * first shown.
     */
    private boolean isSizeFitte = false;
    private PopAnimationHelper.AnimFinishListener animFinishListener = null;

    public DialogNoticeCustom(Context _context, Globals supportIn){
        super(_context, android.R.style.Theme_Translucent_NoTitleBar);

        context = _context;
        setCancelable(false);

        popHelper = new PopAnimationHelper(context, this);
        popHelper.setViewLeft(supportIn.methods.getScreenWidth()/2);
        popHelper.setViewTop(supportIn.methods.getScreenHeight()/2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shadow colour fills the translucent window behind the popup.
        Drawable bgDrawable = ResourcesCompat.getDrawable(getContext().getResources(), R.color.shadow_black, null);
        getWindow().setBackgroundDrawable(bgDrawable);

        setContentView(R.layout.dialog_notice_webpage);

        setLayout();
        setInit();

        popHelper.setPopLayout(crane_pop_layout);
        popHelper.startAnimation();

        onCreateCustomBodyView(createCustomBodyView());
    }

    /**
     * A non-null view is inserted at index 0, beneath the layout's other children; with null,
     * view_body stays hidden as setLayout left it and no body shows.
     */
    private void onCreateCustomBodyView(View v){
        if(v != null){
            crane_pop_layout.addView(v, 0);
            crane_pop_layout.findViewById(R.id.view_body).setVisibility(View.GONE);
        }
    }

    @Nullable
    protected View createCustomBodyView(){
        TextView textView = new TextView(context);
        textView.setText("default custom body view");
        return textView;
    }

    /**
     * 다이얼로그 크기를 컨텐츠 객체를 기준으로 표시되도록 설정
     *
     * @return 자기자신
     */
    public DialogNoticeCustom setSizeFitter(){
        this.isSizeFitte = true;
        return this;
    }

    private void setLayout(){
        crane_pop_layout = findViewById(R.id.crane_pop_layout);
        findViewById(R.id.view_body).setVisibility(View.GONE);

        if(isSizeFitte){
            ViewGroup.LayoutParams params = crane_pop_layout.getLayoutParams();
            // Size-fit mode makes the popup height wrap its content instead of using the layout's
            // height.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            crane_pop_layout.setLayoutParams(params);
        }
    }

    private void setInit(){
        findViewById(R.id.img_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close icon hides itself, then falls through to the exit path it shares with
            // btn_cancel.
            case R.id.img_close:
                findViewById(R.id.img_close).setVisibility(View.INVISIBLE);
                // fall through
            case R.id.btn_cancel:
                popHelper.runExitAnimation(animFinishListener);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        popHelper.runExitAnimation(animFinishListener);
    }
}
