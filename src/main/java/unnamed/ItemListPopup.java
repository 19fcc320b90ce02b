/*
 * Builds a popup window that shows a vertical list of text rows from a string array, with a grey
 * divider between neighbouring rows. A tap on a row becomes a call to the subclass's
 * onItemSelected with the row's index and text. Each row's view id stores its index plus one, and
 * onClick subtracts the one again. The constructor builds the content before it fetches
 * styleHelper, so buildContent must not use styleHelper.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.translate.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * windows 弹出的列表
 */
public abstract class ItemListPopup extends PopupWindow implements View.OnClickListener {

  /**
   * The constructor replaces this with a fixed-size list backed by the given array, and the rows
   * are built from that list.
   */
  private List<String> items = new ArrayList<String>();

    protected Context context;
    protected OpLogHelper styleHelper;

    /**
     * These sizes are in dp and become pixels through ViewUtils.dpToPx when the layout is built.
     */
    private int itemHeight = 46;
    private int dividerHeight = 1;
    private int paddingLeft = 5;
    private int paddingRight = 5;
    private int popupWidth = 120;

    private int textColor = Color.rgb(102, 102, 102);

    public ItemListPopup(Context context, String[] itemList) {
        super(context);
        this.context = context;
        this.items = Arrays.asList(itemList);
        buildContent();
        styleHelper = OpLogHelper.getInstance(context);
    }

    /**
     * Called from onClick for each row tap, with the row's zero-based position in the array.
     */
    protected abstract void onItemSelected(int index, String label);

    private void buildContent() {
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, itemHeight));
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, dividerHeight));

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
        for (int index = 0; index < items.size(); index++) {
            TextView item = new TextView(context);
            item.setText(items.get(index));
            item.setTextSize(18);
            item.setTextColor(textColor);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(this);
            // Ids start at 1, so row 0 gets id 1, and onClick recovers the index by subtracting 1.
            item.setId(index + 1);
            layout.addView(item, itemParams);
            // Dividers go only between rows, so three items give three rows and two dividers.
            if (index < items.size() - 1) {
                ImageView divider = new ImageView(context);
                divider.setBackgroundColor(Color.rgb(187, 187, 187));
                layout.addView(divider, dividerParams);
            }
        }


        layout.setPadding(ViewUtils.dpToPx(context, paddingLeft), 0, ViewUtils.dpToPx(context, paddingRight), 0);
        layout.measure(0, 0);
        setWidth(ViewUtils.dpToPx(context, popupWidth));
        // For three items computeHeight gives 46*3 + 2*1 + 20 = 160, and scaling by 1.2 asks for
        // 192 dp.
        setHeight(ViewUtils.dpToPx(context, computeHeight() * 1.2));
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.home_bg_popupwindow));
    }

    private int computeHeight() {
        int height = itemHeight * items.size() + (items.size() - 1) * dividerHeight + 20;
        return height;
    }

    @Override
    public void onClick(View v) {
        // Only the row TextViews get this listener, so the id is always index + 1 and the cast to
        // TextView holds.
        int index = Integer.valueOf(v.getId()) - 1;
        onItemSelected(index, ((TextView) v).getText().toString());
    }

}
