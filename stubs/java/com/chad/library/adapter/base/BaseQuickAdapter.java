/*
 * Adapts a data list to a RecyclerView with an optional header row, then the data rows, then a
 * load-more row. getHeaderLayoutCount, the data size and getLoadMoreViewCount give the row count
 * and each row's type. The load-more calls recompute that count and then insert, remove or rebind
 * the row. Unlike the library, this stub has no footer, empty view, item animation or load-failure
 * state, so it offers no loadMoreFail.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): a RecyclerView
 * adapter over a list of data that binds each row through convert. Rows are, in order: the
 * header row (all header views in one vertical layout, when any were added), the data rows, and
 * the load-more row (a TextView built in code).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int HEADER_VIEW = 0x10000111;
    private static final int LOADING_VIEW = 0x10000222;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private RecyclerView mRecyclerView;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    /** 加载更多：监听、开关、是否还有下一页、结束后是否隐藏该行、是否正在加载 */
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable = false;
    private boolean mNextLoadEnable = true;
    private boolean mLoadEndGone = false;
    private boolean mLoading = false;
    private int mPreLoadNumber = 1;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    /**
     * 把 item 的数据绑定到 helper 的各个 View 上。
     */
    protected abstract void convert(K helper, T item);

    @NonNull
    public List<T> getData() {
        return mData;
    }

    /**
     * 换成新的列表（直接使用传入的列表），并重置加载更多的状态。
     */
    public void setNewData(@Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        mNextLoadEnable = true;
        notifyDataSetChanged();
    }

    /**
     * 清空现有数据后放入 data 的全部元素。
     */
    public void replaceData(@NonNull Collection<? extends T> data) {
        if (data != mData) {
            List<T> copy = new ArrayList<>(data);
            mData.clear();
            mData.addAll(copy);
        }
        notifyDataSetChanged();
    }

    public void addData(@NonNull T data) {
        int oldSize = mData.size();
        mData.add(data);
        notifyDataAdded(oldSize, 1);
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        int oldSize = mData.size();
        mData.addAll(newData);
        notifyDataAdded(oldSize, newData.size());
    }

    private void notifyDataAdded(int oldSize, int count) {
        if (oldSize == 0) {
            // 从空到有数据时加载更多行也会出现
            notifyDataSetChanged();
        } else if (count > 0) {
            notifyItemRangeInserted(getHeaderLayoutCount() + oldSize, count);
        }
    }

    /**
     * 添加一个头部 View，所有头部放在第一行的竖直布局里，排在数据之前。
     */
    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        if (mHeaderLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
    }

    /**
     * 头部行数：有头部时为 1，否则为 0。
     */
    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    // ---------------------------------------------------------------- 加载更多

    /**
     * 设置加载更多的监听并打开加载更多。
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        int oldCount = getLoadMoreViewCount();
        boolean oldNextLoadEnable = mNextLoadEnable;
        mRequestLoadMoreListener = requestLoadMoreListener;
        mLoadMoreEnable = true;
        mNextLoadEnable = true;
        mLoading = false;
        notifyLoadMoreRow(oldCount, oldNextLoadEnable);
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        setOnLoadMoreListener(requestLoadMoreListener);
    }

    /**
     * 倒数第 preLoadNumber 条数据被绑定时开始加载下一页，默认 1（最后一条）。
     */
    public void setPreLoadNumber(int preLoadNumber) {
        if (preLoadNumber > 0) {
            mPreLoadNumber = preLoadNumber;
        }
    }

    /**
     * 打开或关闭加载更多；打开时也清除之前的加载结束状态。
     */
    public void setEnableLoadMore(boolean enable) {
        int oldCount = getLoadMoreViewCount();
        boolean oldNextLoadEnable = mNextLoadEnable;
        mLoadMoreEnable = enable;
        if (enable) {
            mNextLoadEnable = true;
        }
        notifyLoadMoreRow(oldCount, oldNextLoadEnable);
    }

    /**
     * 本次加载结束，还有下一页：可以再次触发加载。
     */
    public void loadMoreComplete() {
        int oldCount = getLoadMoreViewCount();
        boolean oldNextLoadEnable = mNextLoadEnable;
        mLoading = false;
        mNextLoadEnable = true;
        notifyLoadMoreRow(oldCount, oldNextLoadEnable);
    }

    /**
     * 没有更多数据了，不再触发加载；gone 为 true 时加载更多行隐藏，否则显示“没有更多数据了”。
     */
    public void loadMoreEnd(boolean gone) {
        int oldCount = getLoadMoreViewCount();
        boolean oldNextLoadEnable = mNextLoadEnable;
        mLoading = false;
        mNextLoadEnable = false;
        mLoadEndGone = gone;
        notifyLoadMoreRow(oldCount, oldNextLoadEnable);
    }

    private int getLoadMoreViewCount() {
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable || mData.isEmpty()) {
            return 0;
        }
        if (!mNextLoadEnable && mLoadEndGone) {
            return 0;
        }
        return 1;
    }

    /**
     * 加载更多行出现、消失或文字改变时通知；没变时不重绑，免得加载失败后立刻又触发加载。
     */
    private void notifyLoadMoreRow(int oldCount, boolean oldNextLoadEnable) {
        int newCount = getLoadMoreViewCount();
        int position = getHeaderLayoutCount() + mData.size();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(position);
        } else if (oldCount == 0 && newCount == 1) {
            notifyItemInserted(position);
        } else if (newCount == 1 && oldNextLoadEnable != mNextLoadEnable) {
            notifyItemChanged(position);
        }
    }

    /**
     * 绑定到倒数 preLoadNumber 条以内时，若可以加载则（post 后）调用一次 onLoadMoreRequested。
     */
    private void autoLoadMore(int position) {
        if (getLoadMoreViewCount() == 0 || mLoading || !mNextLoadEnable) {
            return;
        }
        if (position < getHeaderLayoutCount() + mData.size() - mPreLoadNumber) {
            return;
        }
        mLoading = true;
        Runnable request = new Runnable() {
            @Override
            public void run() {
                if (mRequestLoadMoreListener != null) {
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
            }
        };
        if (mRecyclerView != null) {
            mRecyclerView.post(request);
        } else {
            new Handler(Looper.getMainLooper()).post(request);
        }
    }

    // ---------------------------------------------------------------- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderLayoutCount();
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        int dataPosition = position - headerCount;
        if (dataPosition < mData.size()) {
            return getDefItemViewType(dataPosition);
        }
        return LOADING_VIEW;
    }

    /**
     * 数据行的类型，dataPosition 是 getData() 里的下标。
     */
    int getDefItemViewType(int dataPosition) {
        return 0;
    }

    /**
     * 为数据行建 holder，默认用构造时给的布局。
     */
    K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    K createHolder(View view) {
        // This stub always makes a plain BaseViewHolder and casts it to K, unlike the library,
        // which creates the K subclass by reflection.
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        return holder;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        if (viewType == HEADER_VIEW) {
            ViewGroup oldParent = (ViewGroup) mHeaderLayout.getParent();
            if (oldParent != null) {
                oldParent.removeView(mHeaderLayout);
            }
            return createHolder(mHeaderLayout);
        }
        if (viewType == LOADING_VIEW) {
            return createHolder(createLoadMoreView(mContext));
        }
        final K holder = onCreateDefViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener == null) {
                    return;
                }
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
            }
        });
        return holder;
    }

    /**
     * The load-more row is a bare TextView made here, unlike the library, which inflates it from a
     * LoadMoreView layout with a progress indicator and a retry state.
     */
    private View createLoadMoreView(Context context) {
        TextView view = new TextView(context);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(Color.GRAY);
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        holder.adapter = this;
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_VIEW) {
            return;
        }
        if (viewType == LOADING_VIEW) {
            ((TextView) holder.itemView).setText(mNextLoadEnable ? "正在加载..." : "没有更多数据了");
            autoLoadMore(position);
            return;
        }
        convert(holder, mData.get(position - getHeaderLayoutCount()));
        autoLoadMore(position);
    }

    /**
     * 网格布局里头部行和加载更多行占满一整行。
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup defLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == HEADER_VIEW || type == LOADING_VIEW) {
                        return gridManager.getSpanCount();
                    }
                    return defLookup.getSpanSize(position);
                }
            });
        }
    }

    // ---------------------------------------------------------------- 监听接口

    public interface OnItemClickListener {
        /**
         * @param position 在 getData() 里的下标
         */
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        /**
         * @param position 在 getData() 里的下标
         */
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
