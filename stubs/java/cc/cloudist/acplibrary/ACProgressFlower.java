/*
 * Stand-in for the ACProgressFlower progress dialog of the "acplibrary" library, which cannot be
 * had here. Written for this project from its callers: it is not the library itself and has only
 * the members the app calls. It shows a spinning ProgressBar with a line of text on a panel.
 */
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ACProgressFlower extends Dialog {

    private ACProgressFlower(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        float density = builder.context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout panel = new LinearLayout(builder.context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.fadeColor);
        background.setCornerRadius(8 * density);
        panel.setBackground(background);

        ProgressBar progressBar = new ProgressBar(builder.context);
        progressBar.setIndeterminate(true);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(builder.themeColor));
        // 100 turns clockwise; any other direction mirrors the spinner
        if (builder.direction != 100) {
            progressBar.setScaleX(-1f);
        }
        panel.addView(progressBar);

        if (builder.text != null) {
            TextView textView = new TextView(builder.context);
            textView.setText(builder.text);
            textView.setTextColor(builder.themeColor);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, padding / 2, 0, 0);
            panel.addView(textView);
        }
        setContentView(panel);
    }

    /**
     * Collects the dialog's settings; build() makes the dialog.
     */
    public static class Builder {
        private Context context;
        private int direction = 100;
        private int themeColor = Color.WHITE;
        private int fadeColor = Color.DKGRAY;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 100 spins clockwise, any other value anticlockwise.
         */
        public Builder direction(int direction) {
            this.direction = direction;
            return this;
        }

        /**
         * Colour of the spinner and the text.
         */
        public Builder themeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        /**
         * Text shown under the spinner.
         */
        public Builder text(String text) {
            this.text = text;
            return this;
        }

        /**
         * Colour of the panel the spinner fades into.
         */
        public Builder fadeColor(int fadeColor) {
            this.fadeColor = fadeColor;
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }
}
