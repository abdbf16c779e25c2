package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The span lookup a native-ad wrapper installs on a grid: an ad row takes one span, a content row
 * what the grid's own lookup gives for its content position. The wrapper is an AdapterWrapper2 or
 * a NativeAdAdapter; the other field is null.
 */
public class AdSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final AdapterWrapper2 wrapper;
    public final NativeAdAdapter adapter;
    public final GridLayoutManager.SpanSizeLookup contentLookup;

    public AdSpanSizeLookup(AdapterWrapper2 wrapper, GridLayoutManager.SpanSizeLookup contentLookup) {
        this.wrapper = wrapper;
        this.adapter = null;
        this.contentLookup = contentLookup;
    }

    public AdSpanSizeLookup(NativeAdAdapter adapter, GridLayoutManager.SpanSizeLookup contentLookup) {
        this.wrapper = null;
        this.adapter = adapter;
        this.contentLookup = contentLookup;
    }

    @Override
    public int getSpanSize(int position) {
        // Exactly one of wrapper and adapter is set, and which one depends on the constructor
        // used.
        if (wrapper != null) {
            // Content positions are mapped back first, because the grid's own lookup counts only
            // the wrapped rows.
            return AdapterWrapper2.checkAdPosition(wrapper, position)
                    ? 1 : contentLookup.getSpanSize(wrapper.toOriginalPosition(position));
        }
        // Same rule for a NativeAdAdapter: an ad row spans 1, content is mapped to its content
        // position.
        return adapter.isAdPosition(position)
                ? 1 : contentLookup.getSpanSize(adapter.toContentPosition(position));
    }
}
