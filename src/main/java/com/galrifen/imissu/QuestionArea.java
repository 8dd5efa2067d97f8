/*
 * Displays one quote in a layout whose children provide the text view and a copy button, and
 * copies the quote's text to the clipboard when that button is tapped. The view is built through
 * one of the two constructors, and bindQuestion is called once its children exist. Binding again
 * replaces the text and the copy listener.
 */
package com.galrifen.imissu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import utils.AppContext;
import utils.Analytics;

import app.quotes.Category;
import app.quotes.Quote;

public class QuestionArea extends ConstraintLayout implements View.OnClickListener, View.OnTouchListener {
    Quote question;
    TextView questionTextView;
    ImageView copyButton;
    Category category;
    
    public QuestionArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run after the layout's children are inflated; before that the id lookups return null
     * and the calls below throw.
     */
    public void bindQuestion(final Quote question, Category category) {
        this.question = question;
        this.category = category;

        questionTextView = findViewById(R.id.questionTextView);

        questionTextView.setTypeface(Analytics.loadTypeface("fonts/AmericanTypewriter-CondensedBold.ttf", AppContext.get()));

        questionTextView.setText(question.getText());


        copyButton = findViewById(R.id.copy_button);
        copyButton.setClickable(true);
        copyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) AppContext.get().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the question passed to this call, not the field, so the listener stays
                // tied to the quote bound with it. The text serves as both the clip label and its
                // content.
                ClipData clip = ClipData.newPlainText(question.getText(), question.getText());
                clipboard.setPrimaryClip(clip);

                Analytics.logEvent("Copy_Button_Clicked");
                Toast.makeText(AppContext.get(), "Message successfully copied to clipboard.", Toast.LENGTH_LONG).show();
            }
        });
    }

    public QuestionArea(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch event unconsumed.
        return false;
    }
}
