/*
 * A drop-down selector: a row with a text and an arrow image that opens a popup list of strings
 * below itself when tapped, and closes it on the next tap. setItemsData supplies the strings.
 * showPopWindow builds a fresh adapter and PopupWindow over them each time it opens. Choosing a
 * row writes its string into the text, reports it through ICallback and closes the popup. The
 * popupWindow field holds the open or closed state: non-null means open, and both closePopWindow
 * and the dismiss listener turn the arrow back to 0 degrees and reset the field to null.
 */
package CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.qingzhou.R;

import java.util.ArrayList;
import java.util.List;

public class XCDropDownListView extends LinearLayout {

    public TextView editText;
    public ImageView imageView;
    /**
     * Null while closed; the click handler set up in initView reads it to choose between opening
     * and closing.
     */
    public PopupWindow popupWindow = null;

    private List<String> dataList = new ArrayList<>();

    /**
     * The other two constructors both chain to this one, so every way of creating the view
     * inflates the layout and finds the text and arrow.
     */
    public XCDropDownListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public XCDropDownListView(Context context) {
        this(context, null);
    }

    public XCDropDownListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this view as parent with attach set to true adds the inflated children here, so
        // findViewById below can find them.
        inflater.inflate(R.layout.dropdownlist_view, this, true);
        editText = (TextView) findViewById(R.id.text);
        imageView = (ImageView) findViewById(R.id.btn);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow == null) {
                    Log.d("下拉框", "开启下拉框");
                    showPopWindow();
                } else {
                    Log.d("下拉框", "关闭下拉框");
                    closePopWindow();
                }
            }
        });
    }

    public void showPopWindow() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dropdownlist_popupwindow, null, false);
        ListView listView = (ListView) contentView.findViewById(R.id.listView);
        // A new adapter over the current dataList is built on every open, so a list passed to
        // setItemsData shows the next time the popup opens.
        listView.setAdapter(new XCDropDownListAdapter(getContext(), dataList));

        // The popup is as wide as this view and as tall as its content, and showAsDropDown places
        // it directly below this view.
        popupWindow = new PopupWindow(contentView,getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT);
        // This listener also runs when an outside touch dismisses the popup, so the arrow and the
        // field are reset there too and the next tap opens the list again.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imageView.setRotation(0);
                popupWindow = null;

            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(this);
        // The arrow is flipped to point up while the list is shown.
        imageView.setRotation(180);
    }

    public void closePopWindow() {
        Log.d("下拉框111", "关闭下拉框");
        popupWindow.dismiss();
        imageView.setRotation(0);
        popupWindow = null;
    }

    /**
     * Keeps a reference to the caller's list and shows its first entry as the starting text; an
     * empty list leaves the text as it was.
     */
    public void setItemsData(List<String> data) {
        this.dataList = data;
        if (data.size() > 0)
            editText.setText(data.get(0));
    }

    /**
     * Optional listener; while it is null, choosing a row only updates the text and closes the
     * popup.
     */
    ICallback iCallback;

    public void setiCallback(ICallback iCallback) {
        this.iCallback = iCallback;
    }

    public interface ICallback {
        void callback(String msg, int position);
    }

    class XCDropDownListAdapter extends BaseAdapter {

        Context mContext;
        LayoutInflater inflater;
        List<String> mData;

        public XCDropDownListAdapter(Context context, List<String> data) {
            this.mContext = context;
            this.mData = data;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a row is inflated and its views cached in a ListItemView tag only
            // when there is no convertView to reuse.
            ListItemView listItemView = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_selectedtrade, null);
                listItemView = new ListItemView();
                listItemView.tv = (TextView) convertView.findViewById(R.id.tv_TradeSelect);
                listItemView.tv_FenGe = (TextView) convertView.findViewById(R.id.tv_TradeSelect_FG);
                convertView.setTag(listItemView);
            } else {
                listItemView = (ListItemView) convertView.getTag();
            }

            listItemView.tv.setText(mData.get(position));
            // Hides the separator on the last row only; with 3 items, position 2 gives 3 == 2 + 1,
            // so that row's separator is invisible.
            if (mData.size() == position + 1)
                listItemView.tv_FenGe.setVisibility(INVISIBLE);
            else
                listItemView.tv_FenGe.setVisibility(VISIBLE);
            final String str = mData.get(position);
            // The listener is set again on every bind and captures this row's string and position,
            // so a recycled row reports its current entry.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    editText.setText(str);
                    if (iCallback != null) {
                        iCallback.callback(str, position);
                    }
                    // The popup is closed only after the text and the callback have been updated.
                    closePopWindow();
                }
            });
            return convertView;
        }
    }

    private static class ListItemView {
        TextView tv;
        TextView tv_FenGe;
        LinearLayout layout;
    }
}
