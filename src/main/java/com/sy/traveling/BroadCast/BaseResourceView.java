/*
 * A FrameLayout base for lists that refresh on pull and load more pages on scroll. Subclasses
 * supply queryData to build a Retrofit call for one page and createItemView to make a row. This
 * class runs those calls and feeds the results into the inner adapter. A refresh, by pull or
 * through autoRefresh, restarts at page 1 and replaces the rows. Paginate calls onLoadMore near
 * the end of the list, which appends the next page. The page counter, the loadAll flag and the
 * progress bar's visibility are state shared by both paths, and Paginate polls the last two
 * through isLoading and hasLoadedAllItems.
 */
package com.sy.traveling.BroadCast;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.paginate.Paginate;
import com.sy.traveling.R;
import com.sy.traveling.tool.api.NewsApi;
import com.sy.traveling.tool.api.result.BaseResult;
import com.sy.traveling.tool.api.result.Client;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ItemView must be a BaseItemView of the same Model so that the adapter can hand each row's model
 * to bindModel.
 */
public abstract class BaseResourceView<Model, ItemView extends BaseItemView<Model>> extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener, Paginate.Callbacks {
    private static final String TAG = "BaseResourceView";

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    protected SwipeRefreshLayout refreshLayout;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;

    /**
     * Holds the rows on screen: a refresh clears it and refills it, and a load more only appends
     * to it.
     */
    protected BaseResourceView<Model, ItemView>.ModelAdapter adapter;
    protected NewsApi newsApi;

    private int page = 142; // 页码
    /**
     * Set when a load-more page comes back empty, so hasLoadedAllItems stops further loads; a
     * refresh clears it.
     */
    private boolean loadAll;
    /**
     * 当前列表已加载的总项数
     */
    private int hasLoadedTotalCount;
    private int skip = 0;

    public BaseResourceView(Context context) {
        this(context, null);
    }

    public BaseResourceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so initView runs once for each instance, whichever
     * constructor is used.
     */
    public BaseResourceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout must be inflated into this view before ButterKnife.bind, or the three bound views
     * would not be found and stay null.
     */
    protected void initView() {
        newsApi = Client.getsInstance().getNewsApi();
        LayoutInflater.from(getContext()).inflate(R.layout.partial_pager_resource, this, true);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ModelAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // Paginate reads isLoading and hasLoadedAllItems, so the progress bar and loadAll must be set
        // up before scrolling starts.
        Paginate.with(recyclerView, this).build();
    }

    /**
     * setRefreshing(true) only shows the spinner and does not call the listener, so onRefresh is
     * called directly.
     */
    public void autoRefresh() {
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Trace: page becomes 1, queryData asks for page 1, and the post-increment leaves page at
        // 2, so the next onLoadMore asks for page 2.
        page = 1;
        loadAll = false;
        Call<BaseResult<Model>> call = queryData(page++, 5);
        // A null call means the subclass could not build a query; the spinner is stopped and the
        // current rows stay.
        if (call == null) {
            refreshLayout.setRefreshing(false);
        } else {
            call.enqueue(new Callback<BaseResult<Model>>() {
                @Override
                public void onResponse(Call<BaseResult<Model>> call, Response<BaseResult<Model>> response) {
                    refreshLayout.setRefreshing(false);
                    if (response.body() != null) {
                        // 请求正常
                        List<Model> datas = response.body().getFlastList();
                        Log.i("onRefresh", "onResponse: ");
                        // Resets the running count to this first page's size instead of adding to
                        // it, matching the clear below.
                        hasLoadedTotalCount = datas.size();
                        // Clearing before adding makes the refreshed page replace the old rows; a
                        // null body skips both, so the old rows remain.
                        adapter.clear();
                        adapter.addData(datas);
                    }
                }

                @Override
                public void onFailure(Call<BaseResult<Model>> call, Throwable t) {
                    // On failure the old rows stay and page stays at 2, so the next load more
                    // still asks for page 2.
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), "Failure:" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onLoadMore() {
        // 页码 + 1
        Call<BaseResult<Model>> call = queryData(page++, 5);
        if (call == null) {
            Toast.makeText(getContext(), "查询条件异常", Toast.LENGTH_SHORT).show();
        } else {
            // Showing the bar before enqueue makes isLoading true at once, so Paginate does not
            // start a second onLoadMore while this call is pending.
            progressBar.setVisibility(View.VISIBLE);
            call.enqueue(new Callback<BaseResult<Model>>() {
                @Override
                public void onResponse(Call<BaseResult<Model>> call, Response<BaseResult<Model>> response) {
                    progressBar.setVisibility(View.GONE);
                    Log.i("onLoadMore", "onResponse: page　：" + page + "response.body()" + response);
                    // An empty body still hid the progress bar above, so loading can retry the same
                    // page on the next scroll.
                    if (response.body() == null) {
                        page--;
                        return;
                    }
                    List<Model> datas = response.body().getFlastList();
                    // 没有更多数据时不再加载
                    loadAll = datas.isEmpty();
                    Log.i(TAG, "onResponse: ==================" + datas.size());
                    skip = skip + datas.size();
                    hasLoadedTotalCount = hasLoadedTotalCount + datas.size();
                    Log.i(TAG, "onResponse: +++++++++++++++++++++" + hasLoadedTotalCount);
                    // New rows go after the ones already shown, in the order the server returned
                    // them.
                    adapter.addData(datas);
                }

                @Override
                public void onFailure(Call<BaseResult<Model>> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    page--;    // 这一页没取到，下次再取
                    Toast.makeText(getContext(), "Failure:" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public boolean isLoading() {
        // No separate loading flag is kept; the bar's visibility is the flag, so only onLoadMore's
        // show and hide calls change it.
        return progressBar.getVisibility() == VISIBLE;
    }

    @Override
    public boolean hasLoadedAllItems() {
        return loadAll;
    }

    /**
     * Called once for each view holder the RecyclerView creates, not once for each row bound.
     */
    protected abstract ItemView createItemView();

    /**
     * Implementations return null when no request can be built; both callers here pass 5 as
     * pageSize, and refresh passes page 1.
     */
    protected abstract Call<BaseResult<Model>> queryData(int page, int pageSize);
    protected abstract int getLimit();

    /**
     * Uses one view type; every holder wraps an ItemView from createItemView.
     */
    protected class ModelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LinkedList<Model> dataSet = new LinkedList<>();

        public void clear() {
            dataSet.clear();
            // Redraws every row, because no finer change notice is sent.
            notifyDataSetChanged();
        }

        public void addData(Collection<Model> data) {
            dataSet.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemView itemView = createItemView();
            // Rows fill the list's width and take the height of their content.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            // ViewHolder is abstract, so an empty anonymous subclass is enough to wrap the row
            // view.
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // LinkedList.get walks from the nearer end, so the lookup grows slower with the size
            // of the list.
            Model model = dataSet.get(position);
            // The cast holds because onCreateViewHolder is where every holder this adapter gets is
            // made, and it always wraps an ItemView.
            ItemView itemView = (ItemView) holder.itemView;
            itemView.bindModel(model);
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }
    }
}
