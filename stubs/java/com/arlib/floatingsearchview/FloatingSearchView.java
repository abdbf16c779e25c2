// Stand-in for FloatingSearchView: the served 2.1.1 is built on the pre-AndroidX support library and
// cannot load beside AndroidX. A search box that reports every change of its text.
package com.arlib.floatingsearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

/** A search box: an EditText in a frame that calls the query listener on every change. */
public class FloatingSearchView extends FrameLayout {
    private OnQueryChangeListener queryChangeListener;
    private String query = "";

    public interface OnQueryChangeListener {
        void onSearchTextChanged(String oldQuery, String newQuery);
    }

    /**
     * The hint is fixed and attrs go only to FrameLayout, so floatingSearch_ layout attributes
     * have no effect here.
     */
    public FloatingSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        EditText input = new EditText(context);
        input.setHint("Search");
        input.setSingleLine(true);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String oldQuery = query;
                query = s.toString();
                if (queryChangeListener != null) {
                    queryChangeListener.onSearchTextChanged(oldQuery, query);
                }
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnQueryChangeListener(OnQueryChangeListener listener) {
        this.queryChangeListener = listener;
    }
}
