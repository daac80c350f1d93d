/*
 * Builds one flat row list for a RecyclerView from header adapters and indexed entries, and keeps
 * a side index bar in step with the list. onDataChanged is the single rebuild point: it flattens
 * the header rows, sorts the entries by letter and then by key, and puts a title row before each
 * group. It also records where each label starts and hands the labels to IndexBar. InnerAdapter
 * serves those rows, asking the IndexableAdapter for titles and entries and each header adapter
 * for its own rows. Touches on the bar scroll the list to a label's start row, and scrolling the
 * list moves the bar's highlight to the first visible row's label.
 */
package com.wellevio.driver.view.indexablelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带字母索引的列表：header 行在最上面，其余条目按索引字母（A–Z，其它归到 #）分组，每组前有一行标题。
 * 右侧的索引条可以点按或滑动，列表跟着跳到对应的组，中间浮出当前字母。
 * <p>
 * An entry's letter is the first letter of its getFieldIndexBy() text, or for a Chinese character
 * the pinyin initial from the GB2312 order of the common characters. Within a group, Chinese names
 * are ordered by pinyin too; equal keys keep the order given to setDatas.
 */
public class IndexableLayout extends FrameLayout {

    /**
     * These two view types are reserved for title rows and entry rows. A header adapter returning
     * either value would be routed to the IndexableAdapter instead of itself.
     */
    private static final int TYPE_TITLE = Integer.MAX_VALUE;
    private static final int TYPE_CONTENT = Integer.MAX_VALUE - 1;
    private static final String INDEX_OTHER = "#";

    /**
     * First GB2312 code of each pinyin initial among the level-1 characters, and the end of that
     * block.
     */
    private static final int[] GB_BOUNDS = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614,
            48119, 49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980,
            53689, 54481, 55290};
    /**
     * Letter i covers the codes from GB_BOUNDS[i] up to GB_BOUNDS[i+1]. This string has one entry
     * fewer than GB_BOUNDS because the last bound only closes the final block. It has no I, U or
     * V, so Chinese text never maps to those letters.
     */
    private static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    private final RecyclerView recyclerView;
    private final IndexBar indexBar;
    private final TextView overlay;
    /**
     * Created with the field so it exists before the constructor hands it to the RecyclerView. It
     * reads rows directly.
     */
    private final InnerAdapter innerAdapter = new InnerAdapter();

    private IndexableAdapter adapter;
    /**
     * Kept in the order added, which is the order their rows appear.
     */
    private final List<IndexableHeaderAdapter> headerAdapters = new ArrayList<>();
    /**
     * Maps each non-empty header's view type to its adapter, so onCreateViewHolder can find the
     * adapter that creates that type. It is rebuilt on every onDataChanged. When two headers share
     * a type, the later one is left in the map.
     */
    private final SparseArray<IndexableHeaderAdapter> headerTypes = new SparseArray<>();
    /**
     * Every position InnerAdapter sees is an index into this list. It is only replaced inside
     * onDataChanged, and notifyDataSetChanged always follows.
     */
    private final List<Row> rows = new ArrayList<>();
    /**
     * Row position of each index bar label.
     */
    private final Map<String, Integer> indexPositions = new HashMap<>();
    /**
     * The bar visibility the caller asked for. onDataChanged reapplies it on each rebuild, but
     * still hides the bar whenever there are no labels.
     */
    private boolean indexBarVisible = true;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(innerAdapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indexBar = new IndexBar(context);
        // 24dp wide and centred on the right edge. Its height comes from IndexBar.onMeasure, one
        // 18dp slot per label.
        LayoutParams barParams = new LayoutParams(dp(24), LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        addView(indexBar, barParams);

        overlay = new TextView(context);
        overlay.setGravity(Gravity.CENTER);
        overlay.setTextColor(Color.WHITE);
        overlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        overlay.setVisibility(GONE);
        setOverlayColor(Color.parseColor("#99000000"));
        addView(overlay, new LayoutParams(dp(64), dp(64), Gravity.CENTER));

        // Keeps the bar's highlight on the label of the first visible row. Only a
        // LinearLayoutManager can report that row. A header row without a label passes null, which
        // clears the highlight.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    int first = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
                    if (first >= 0 && first < rows.size()) {
                        indexBar.setSelection(rows.get(first).index);
                    }
                }
            }
        });
    }

    /**
     * With a manager that is not a LinearLayoutManager, bar taps fall back to plain
     * scrollToPosition, and scrolling no longer moves the highlight.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Hands the previous adapter null, attaches the new one, then rebuilds the rows at once. A
     * null adapter leaves only header rows, and those without title rows.
     */
    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        if (this.adapter != null) {
            this.adapter.setLayout(null);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setLayout(this);
        }
        onDataChanged();
    }

    /**
     * Each add or remove rebuilds all rows immediately. Removing an adapter that was never added
     * still triggers a rebuild.
     */
    public <T> void addHeaderAdapter(IndexableHeaderAdapter<T> headerAdapter) {
        headerAdapters.add(headerAdapter);
        onDataChanged();
    }

    public <T> void removeHeaderAdapter(IndexableHeaderAdapter<T> headerAdapter) {
        headerAdapters.remove(headerAdapter);
        onDataChanged();
    }

    public void setIndexBarVisibility(boolean visible) {
        indexBarVisible = visible;
        indexBar.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * While the index bar is touched, the current letter shows in a round badge of this colour in
     * the middle of the list.
     */
    public void setOverlayStyle_MaterialDesign(int color) {
        setOverlayColor(color);
        indexBar.setSelectedColor(color);
    }

    private void setOverlayColor(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(color);
        overlay.setBackground(background);
    }

    /**
     * Rebuilds the rows from the header adapters and the adapter's entries.
     */
    @SuppressWarnings("unchecked")
    void onDataChanged() {
        // Everything derived is cleared first, so labels and view types from the previous rebuild
        // cannot survive. labels ends up in bar order: header labels first, then the letter groups
        // in sorted order, with # last.
        rows.clear();
        indexPositions.clear();
        headerTypes.clear();
        List<String> labels = new ArrayList<>();

        for (IndexableHeaderAdapter header : headerAdapters) {
            List<Object> items = header.getDatas();
            // A header with no items adds no rows, no label and no view type.
            if (items == null || items.isEmpty()) {
                continue;
            }
            headerTypes.put(header.getItemViewType(), header);
            String label = header.getIndex();
            // Only the first header or group that uses a label records its start row. If a
            // header's label equals a letter, the bar jumps to that header rather than to the
            // letter's group.
            if (!TextUtils.isEmpty(label) && !indexPositions.containsKey(label)) {
                indexPositions.put(label, rows.size());
                labels.add(label);
            }
            // Title rows are created and bound by the IndexableAdapter, so without one a header
            // gets no title row.
            if (adapter != null && !TextUtils.isEmpty(header.getIndexTitle())) {
                rows.add(Row.title(header.getIndexTitle(), label));
            }
            for (Object item : items) {
                rows.add(Row.header(header, item, label));
            }
        }

        List<IndexableEntity> datas = adapter == null ? null : adapter.getDatas();
        if (datas != null) {
            List<Row> contents = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                IndexableEntity entity = datas.get(i);
                // A null entry still gets a row. Its key is null, so it falls under # and sorts
                // after every non-null key there.
                String key = entity == null ? null : entity.getFieldIndexBy();
                String letter = getIndexLetter(key);
                if (entity != null) {
                    // The letter is written back into the entity, so the entity carries the group
                    // it is shown under.
                    entity.setFieldPinyinIndexBy(letter);
                }
                Row row = Row.content(entity, i, letter);
                row.sortKey = key;
                contents.add(row);
            }
            // Sorts by letterOrder first, then by compareKeys within a letter. Collections.sort is
            // stable, and that is what keeps equal keys in input order.
            Collections.sort(contents, (a, b) -> {
                int byLetter = letterOrder(a.index) - letterOrder(b.index);
                if (byLetter != 0) {
                    return byLetter;
                }
                return compareKeys(a.sortKey, b.sortKey);
            });
            // Each letter forms one run in the sorted list, and a title row is inserted where a
            // run starts. Example: sorted letters A, A, B give title A, entry, entry, title B,
            // entry, with currentPosition 0, 1, 2.
            String current = null;
            int currentPosition = 0;
            for (Row row : contents) {
                if (!row.index.equals(current)) {
                    current = row.index;
                    if (!indexPositions.containsKey(current)) {
                        indexPositions.put(current, rows.size());
                        labels.add(current);
                    }
                    rows.add(Row.title(current, current));
                }
                // Counts entries only, skipping title and header rows. The click listener receives
                // this next to originalPosition.
                row.currentPosition = currentPosition++;
                rows.add(row);
            }
        }

        indexBar.setIndexes(labels);
        indexBar.setVisibility(indexBarVisible && !labels.isEmpty() ? VISIBLE : GONE);
        // A full refresh is needed because rows was rebuilt from scratch and old positions no
        // longer line up.
        innerAdapter.notifyDataSetChanged();
    }

    /**
     * Unknown labels are ignored. With a LinearLayoutManager the label's start row is pinned to
     * the very top; scrollToPosition only brings it into view.
     */
    private void scrollToIndex(String label) {
        Integer position = indexPositions.get(label);
        if (position == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * The index letter of a text: A–Z for a Latin letter or a common Chinese character, "#" for
     * anything else.
     */
    static String getIndexLetter(String text) {
        if (TextUtils.isEmpty(text)) {
            return INDEX_OTHER;
        }
        char c = text.charAt(0);
        // Lowercase is folded by offset: 'c' gives 'c' - 'a' + 'A' = 'C'.
        if (c >= 'a' && c <= 'z') {
            return String.valueOf((char) (c - 'a' + 'A'));
        }
        if (c >= 'A' && c <= 'Z') {
            return String.valueOf(c);
        }
        // Any other character is looked up by its GB2312 code. A character without a two-byte code
        // gets -1, fails the range check and falls to #.
        int code = gbCode(c);
        if (code >= GB_BOUNDS[0] && code < GB_BOUNDS[GB_BOUNDS.length - 1]) {
            // Scans from the last letter down and takes the first block whose start is not above
            // the code. Example: 49313 is at least GB_BOUNDS[9] = 49062 but below GB_BOUNDS[10] =
            // 49324, so i = 9 and the letter is K.
            for (int i = GB_LETTERS.length() - 1; i >= 0; i--) {
                if (code >= GB_BOUNDS[i]) {
                    return String.valueOf(GB_LETTERS.charAt(i));
                }
            }
        }
        return INDEX_OTHER;
    }

    /**
     * The two-byte GB2312 code of a character, or -1 when it has none.
     */
    private static int gbCode(char c) {
        try {
            byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
            if (bytes.length == 2) {
                // Bytes are masked to unsigned before combining: high 0xC0 and low 0xA1 give (192
                // << 8) | 161 = 49313. Single-byte results such as ASCII digits are not two bytes
                // long, so they return -1.
                return ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
            }
        } catch (Exception e) {
            // No GB2312 charset on this system: the character goes under "#".
        }
        return -1;
    }

    private static int letterOrder(String letter) {
        // # gets the largest value so its group sorts last, and letters compare by character code.
        // Both values are non-negative, so the difference the sort takes cannot overflow.
        return INDEX_OTHER.equals(letter) ? Integer.MAX_VALUE : letter.charAt(0);
    }

    /**
     * Compares two keys by their GB2312 bytes, which puts common Chinese characters in pinyin
     * order; texts without such a form compare as plain strings.
     */
    private static int compareKeys(String a, String b) {
        if (a == null || b == null) {
            // Null keys sort after all non-null keys, and two nulls are equal.
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        try {
            Charset gb = Charset.forName("GB2312");
            byte[] x = a.getBytes(gb);
            byte[] y = b.getBytes(gb);
            // Compares unsigned bytes over the common prefix. When one key is a prefix of the
            // other, the shorter sorts first, so "ab" comes before "abc".
            int n = Math.min(x.length, y.length);
            for (int i = 0; i < n; i++) {
                int d = (x[i] & 0xff) - (y[i] & 0xff);
                if (d != 0) {
                    return d;
                }
            }
            return x.length - y.length;
        } catch (Exception e) {
            // If encoding throws, falls back to Java's own String ordering.
            return a.compareTo(b);
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 18dp at density 2.625 is 47.25, plus 0.5 gives 47.75,
        // truncated to 47.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * One row of the list: a title, a header item or an entry.
     */
    private static class Row {
        static final int KIND_TITLE = 0;
        static final int KIND_HEADER = 1;
        static final int KIND_CONTENT = 2;

        /**
         * Which fields are filled depends on kind. Title rows use title, header rows use header
         * and data, and entry rows use data plus both positions.
         */
        int kind;
        String title;
        IndexableHeaderAdapter header;
        Object data;
        /**
         * The entry's index in the adapter's list before sorting.
         */
        int originalPosition;
        /**
         * The entry's index among sorted entries alone.
         */
        int currentPosition;
        /**
         * The index bar label this row belongs to (may be null for header rows without a label).
         */
        String index;
        /**
         * The raw getFieldIndexBy text, used only while sorting.
         */
        String sortKey;

        static Row title(String title, String index) {
            Row row = new Row();
            row.kind = KIND_TITLE;
            row.title = title;
            row.index = index;
            return row;
        }

        static Row header(IndexableHeaderAdapter header, Object data, String index) {
            Row row = new Row();
            row.kind = KIND_HEADER;
            row.header = header;
            row.data = data;
            row.index = index;
            return row;
        }

        static Row content(Object data, int originalPosition, String index) {
            Row row = new Row();
            row.kind = KIND_CONTENT;
            row.data = data;
            row.originalPosition = originalPosition;
            row.index = index;
            return row;
        }
    }

    private class InnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            Row row = rows.get(position);
            if (row.kind == Row.KIND_TITLE) {
                return TYPE_TITLE;
            }
            if (row.kind == Row.KIND_CONTENT) {
                return TYPE_CONTENT;
            }
            // Header rows report their adapter's own type, which headerTypes maps back to that
            // adapter in onCreateViewHolder.
            return row.header.getItemViewType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                // Title and entry rows exist only while an IndexableAdapter is set, so one is
                // there to create them.
                return adapter.onCreateTitleViewHolder(parent);
            }
            if (viewType == TYPE_CONTENT) {
                final RecyclerView.ViewHolder holder = adapter.onCreateContentViewHolder(parent);
                // The position is read at click time rather than captured here, because one holder
                // is reused for many rows.
                holder.itemView.setOnClickListener(v -> onContentClick(v, holder.getAdapterPosition()));
                return holder;
            }
            // Any other type belongs to a header adapter registered in headerTypes during the last
            // rebuild.
            return headerTypes.get(viewType).onCreateContentViewHolder(parent);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Row row = rows.get(position);
            if (row.kind == Row.KIND_TITLE) {
                adapter.onBindTitleViewHolder(holder, row.title);
            } else if (row.kind == Row.KIND_CONTENT) {
                adapter.onBindContentViewHolder(holder, (IndexableEntity) row.data);
            } else {
                row.header.onBindContentViewHolder(holder, row.data);
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @SuppressWarnings("unchecked")
        private void onContentClick(View v, int position) {
            // NO_POSITION shows up while a layout change is pending. The other checks cover rows
            // that shrank, or an adapter removed, since the holder was bound.
            if (position == RecyclerView.NO_POSITION || position >= rows.size() || adapter == null) {
                return;
            }
            Row row = rows.get(position);
            IndexableAdapter.OnItemContentClickListener listener = adapter.getOnItemContentClickListener();
            // Only entry rows report clicks; header rows get no listener here.
            if (row.kind == Row.KIND_CONTENT && listener != null) {
                listener.onItemClick(v, row.originalPosition, row.currentPosition, row.data);
            }
        }
    }

    /**
     * The vertical bar of index labels.
     */
    private class IndexBar extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Holds the list handed over by onDataChanged as the same object, without copying it.
         */
        private List<String> indexes = new ArrayList<>();
        /**
         * The highlighted label, or null for none.
         */
        private String selection;
        private int normalColor = Color.parseColor("#666666");
        private int selectedColor = Color.parseColor("#0055FF");
        private final float itemHeight;

        IndexBar(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
            itemHeight = dp(18);
        }

        void setIndexes(List<String> indexes) {
            this.indexes = indexes;
            // A highlight whose label has vanished is dropped. Height depends on the label count,
            // so a new layout pass is requested.
            if (selection != null && !indexes.contains(selection)) {
                selection = null;
            }
            requestLayout();
            invalidate();
        }

        void setSelection(String index) {
            if (!TextUtils.equals(selection, index)) {
                selection = index;
                invalidate();
            }
        }

        void setSelectedColor(int color) {
            selectedColor = color;
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Height is one itemHeight slot per label plus padding, limited by the parent's spec.
            // Width is whatever the parent offers, which the layout params set to 24dp.
            int height = (int) (itemHeight * indexes.size()) + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float x = getWidth() / 2f;
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down and centres the glyphs in each slot.
            float baseline = itemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
            for (int i = 0; i < indexes.size(); i++) {
                String index = indexes.get(i);
                paint.setColor(index.equals(selection) ? selectedColor : normalColor);
                canvas.drawText(index, x, getPaddingTop() + itemHeight * i + baseline, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (indexes.isEmpty()) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // Maps the touch to a slot and clamps it, so dragging past either end sticks
                    // to the first or last label. Example: with 54px slots and no padding, y = 120
                    // gives 2.2, which truncates to slot 2, the third label.
                    int i = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                    i = Math.max(0, Math.min(indexes.size() - 1, i));
                    String index = indexes.get(i);
                    setSelection(index);
                    overlay.setText(index);
                    overlay.setVisibility(VISIBLE);
                    scrollToIndex(index);
                    return true;
                // The badge shows only while the finger is on the bar. The list stays where the
                // last move left it.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    overlay.setVisibility(GONE);
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
