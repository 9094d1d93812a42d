/*
 * Builds a themed message dialog. The constructor inflates the messagedialog layout and looks up
 * its header, footer, content area, title and close button. It then adds an icon view and a
 * message text view to the content area and colors each part from the shared Theme instance.
 * setTitleAndMessage fills the two texts afterwards, and the close button dismisses the dialog
 * through onClick.
 */
package com.daltazo.animewatch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltazo.animewatch.R;
import com.daltazo.animewatch.ads.Theme;

public class MessageDialog extends Dialog implements View.OnClickListener {

    /**
     * The title view and close button come from the layout; iconView and messageView are created
     * in code and appended to contentLayout.
     */
    private TextView titleView;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private LinearLayout contentLayout;
    private ImageView iconView;
    private TextView messageView;
    private Button closeButton;

    /**
     * Both views are assigned in the constructor, so this can be called right after construction;
     * it replaces the "Nothing" placeholder.
     */
    public void setTitleAndMessage(String title, String message) {
        titleView.setText(title);
        messageView.setText(message);
    }

    public MessageDialog(Context actContext) {
        super(actContext);
        // This must run before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature( Window.FEATURE_NO_TITLE);
        setContentView(R.layout.messagedialog);
        titleView=(TextView)findViewById(R.id.mdeTitle);
        headerLayout=(LinearLayout)findViewById(R.id.mdeHeader);
        footerLayout=(LinearLayout)findViewById(R.id.mdeFooter);
        contentLayout=(LinearLayout)findViewById(R.id.mdeContent);
        // No drawable is set on this view anywhere in this class; it is added above the message in
        // contentLayout.
        iconView = new ImageView(actContext);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.CENTER_HORIZONTAL;
        params2.topMargin = 3;
        iconView.setLayoutParams(params2);
        iconView.setScaleType(ScaleType.MATRIX);

        Theme cuTheme = Theme.getInstance();

        messageView = new TextView(actContext);
        // Placeholder text shown until setTitleAndMessage replaces it.
        messageView.setText("Nothing");
        messageView.setTextColor(cuTheme.highlightTextColor);

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        params3.setMargins(10, 5, 5, 0);

        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        params4.setMargins(15, 15, 15, 15);

        contentLayout.addView(iconView);
        // Added after the icon, so it sits below it; params4 gives it 15-pixel margins on every
        // side.
        contentLayout.addView(messageView, params4);
        closeButton = (Button) findViewById(R.id.mdeCloseBut);
        // The dialog itself is the listener, and onClick checks which view sent the click.
        closeButton.setOnClickListener(this);
        // The header and footer get gradients built from different theme entries: toolbar for the
        // header and pressed for the footer.
        headerLayout.setBackgroundDrawable(Theme.makeGradient(cuTheme.toolbarGradient));
        footerLayout.setBackgroundDrawable(Theme.makeGradient(cuTheme.pressedGradient));
        contentLayout.setBackgroundColor(cuTheme.chromeColor);
        titleView.setTextColor(cuTheme.dialogTitleColor);
    }

    @Override
    public void onClick(View theView) {
        // Clicks from any other view are ignored.
        if(theView==closeButton) {
            this.dismiss();
        }
    }
}
