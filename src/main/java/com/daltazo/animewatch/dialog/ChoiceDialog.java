/*
 * Titled pop-up list of menu entries. Tapping an entry hands the entry, plus two caller-supplied
 * values, to an ActionListener. The constructor inflates the layout, wires the close button and
 * the item-click handler, fills the list through ShowAdapter and colours everything from the
 * shared Theme. The setters for the two extra values must be called before the user taps an item
 * for those values to be included.
 */
package com.daltazo.animewatch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daltazo.animewatch.R;
import com.daltazo.animewatch.adapter.ActionListener;
import com.daltazo.animewatch.ads.Theme;

import java.util.List;

public class ChoiceDialog extends Dialog implements View.OnClickListener {

    /**
     * Package-private so ItemClickListener can read them. firstArg and secondArg stay null unless
     * their setters are called.
     */
    ActionListener listener;
    Object firstArg;
    Object secondArg;
    private LinearLayout headerLayout;
    private TextView titleView;
    private ListView listView;
    private Button closeButton;
    private LinearLayout contentLayout;
    private LinearLayout footerLayout;

    public ChoiceDialog(Context context, String title, List list, ActionListener listener) {
        super(context);
        // The window title is removed, so the header_text view in the layout serves as the title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choice_dialog);
        this.listener = listener;
        titleView = (TextView) findViewById(R.id.header_text);
        headerLayout = (LinearLayout) findViewById(R.id.layout_header);
        footerLayout = (LinearLayout) findViewById(R.id.diag_footer);
        contentLayout = (LinearLayout) findViewById(R.id.diag_content);
        titleView.setText(title);
        closeButton = (Button) findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.cd_listview1);
        // The click handler dismisses the dialog before it calls the listener.
        listView.setOnItemClickListener(new ItemClickListener(this));
        // ShowAdapter casts every element of list to ActionMenuItem, so list must hold only those.
        ShowAdapter showadapter = new ShowAdapter(this, getContext(), R.layout.menu_item, list);
        listView.setAdapter(showadapter);
        Theme theme = Theme.getInstance();
        headerLayout.setBackgroundDrawable(Theme.makeGradient(theme.toolbarGradient));
        footerLayout.setBackgroundDrawable(Theme.makeGradient(theme.pressedGradient));
        contentLayout.setBackgroundColor(theme.chromeColor);
        titleView.setTextColor(theme.dialogTitleColor);
        listView.setDivider(Theme.makeGradient(theme.footerGradient));
        // The height is set after setDivider, because setDivider derives the height from the
        // drawable.
        listView.setDividerHeight(1);
    }

    public void setFirstArg(Object obj) {
        firstArg = obj;
    }

    /**
     * This overloads Dialog's title methods and writes to the custom header text view only.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSecondArg(Object obj) {
        secondArg = obj;
    }

    @Override
    public void onClick(View view) {
        // The close button only dismisses; the listener is not told.
        if (view == closeButton) {
            dismiss();
        }
    }
}
