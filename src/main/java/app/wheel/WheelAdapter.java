/*
 * Supplies a list of text items to a cursor wheel. The wheel asks getCount for the number of
 * entries, then calls getView for each position, which turns that item into a newly inflated text
 * view with a 14sp label. getItem reads directly from the list passed to the constructor.
 */
package app.wheel;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.model.TextItem;

import com.allania.tamil_ilakkanam.R;

import github.hellocsl.cursorwheel.CursorWheelLayout;

import java.util.List;

public class WheelAdapter extends CursorWheelLayout.CycleWheelAdapter {
    private List<TextItem> items;
    private Context context;
    private int gravity;
    private LayoutInflater inflater;

    public WheelAdapter(Context con, List<TextItem> items) {
        super();
        this.context = con;
        this.items = items;
        this.gravity = Gravity.CENTER;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(View parent, int position) {
        TextItem item = getItem(position);
        // A new view is inflated with no parent on every call and nothing is reused; the wheel
        // attaches it itself.
        View textView = inflater.inflate(R.layout.wheel_text_layout, null, false);
        TextView tv = (TextView) textView.findViewById(R.id.wheel_menu_item_tv);
        tv.setVisibility(View.VISIBLE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setText(item.text);
        // The centring applies only when the label's parent is a FrameLayout; under any other
        // parent, the layout file's own placement stays.
        if (tv.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) tv.getLayoutParams()).gravity = this.gravity;
        }
        return textView;
    }

    public TextItem getItem(int position) {
        // A position outside 0 to getCount minus one throws IndexOutOfBoundsException.
        return items.get(position);
    }
}
