/*
 * Shows the user's saved articles and videos in a list, with an edit mode for selecting and
 * deleting several at once. onCreate wires the views and registers listeners, then asks
 * FavouriteCondition to load the list. Loaded items live in collections, which the anonymous
 * adapter reads directly, binding each row as an article or a video by item type. The
 * activity-level CollectCondition supplies edit mode, select-all and delete results, and this
 * fragment writes the total and selected counts back into its CollectStatus. In edit mode a row
 * click toggles isCheck and posts the row position to plotCheckItem; a successful delete drops
 * every checked item.
 */
package com.telrobex.langya.user.collection;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.langya.R;
import com.telrobex.langya.user.collection.model.Collect;
import com.telrobex.langya.user.collection.model.Collect.Collection;
import com.telrobex.langya.user.collection.model.CollectStatus;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CollectionsFragment extends BaseFragment {
    /**
     * Bundle key under which getInstance stores the tag that onCreate reads back.
     */
    private static final String KEY_TAG= "TAG";
    public CollectCondition condition;
    public FavouriteCondition conditionFavourite;
    /**
     * Horizontal shift in pixels applied to row content in edit mode, making room for the check
     * sign.
     */
    private int paddingItem;
    private String tag;
    ContainerLayout viewContainer;
    RecyclerView viewRecycler;
    View viewLoading;
    /**
     * 我的收藏数据
     */
    protected List<Collection> collections= new ArrayList<>();
    /**
     * Number of items this fragment last counted into the shared CollectStatus.total, so a reload
     * adds only the difference.
     */
    private int countAdded;

    public CollectionsFragment(){
    }

    /**
     * 获取实例
     */
    public static CollectionsFragment getInstance(String tag){
        // The tag goes through the arguments bundle rather than a constructor, so the framework
        // can restore it when it recreates the fragment with the no-argument constructor.
        CollectionsFragment fragment= new CollectionsFragment();
        Bundle bundle= new Bundle();
        bundle.putString(KEY_TAG,tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int layoutResource() {
        return R.layout.fragment_collection;
    }

    @Override
    protected void onCreate(@Nullable View rootView) {
        super.onCreate(rootView);
        // CollectCondition is requested with the host activity and FavouriteCondition with this
        // fragment; edit mode, select-all, delete results and the status counts all come from the
        // former.
        condition= Life.condition(getActivity(), CollectCondition.class);
        conditionFavourite= Life.condition(this, FavouriteCondition.class);
        paddingItem= getResources().getDimensionPixelSize(R.dimen.collection_checkSign_space);
        // Assumes the fragment was built through getInstance; without arguments getArguments()
        // returns null and this line throws.
        tag= getArguments().getString(KEY_TAG);
        viewContainer= rootView.findViewById(R.id.viewContainer);
        viewRecycler= rootView.findViewById(R.id.viewRecycler);
        viewLoading= rootView.findViewById(R.id.viewLoading);
        viewRecycler.setLayoutManager(new LinearLayoutManager(activity));
        viewRecycler.setAdapter(adapterCollection);
        // The loading indicator shows only while plotCollect holds no value yet.
        viewLoading.setVisibility(conditionFavourite.plotCollect.getValue()==null? View.VISIBLE:View.GONE);
        // Listeners are attached before infoCollection is called at the end, so the load result
        // has a receiver.
        conditionFavourite.plotCollect.add(this,characterCollect);
        conditionFavourite.plotCheckItem.observe(this,observerCheckItem);
        condition.plotEditStatus.observe(this,observerEdit);
        condition.plotSelectAll.observe(this,observerSelectAll);
        condition.plotDelResult.add(this,characterDelete);
        conditionFavourite.infoCollection();
    }

    /**
     * Replaces the list with the loaded items and adds the change in item count to the shared
     * total.
     */
    private Character<Collect> characterCollect= new Character<Collect>() {
        @Override
        public void onSuccess(Collect collect) {
            viewLoading.setVisibility(View.GONE);
            collections.clear();
            // A null or empty list leaves collections cleared and switches the container to its
            // empty state.
            if(collect.list!=null&&!collect.list.isEmpty()){
                collections.addAll(collect.list);
            }else {
                viewContainer.switchEmpty();
            }
            adapterCollection.notifyDataSetChanged();
            CollectStatus status=condition.getStatus();
            // The total changes by the difference from the last count, e.g. a first load of 5 adds
            // 5 - 0 = 5, and a reload returning 3 adds 3 - 5 = -2.
            status.total+=collections.size()-countAdded;
            countAdded=collections.size();
            condition.plotStatus.setValue(status);
        }

        @Override
        public void onFail(Throwable e) {
            super.onFail(e);
            viewLoading.setVisibility(View.GONE);
            viewContainer.switchEmpty();
            // Status is republished unchanged, so its observers still receive a value when loading
            // fails.
            condition.plotStatus.setValue(condition.getStatus());
        }
    };

    /**
     * Rebinding every row lets the holders show or hide check signs and clear isCheck when edit
     * mode ends.
     */
    Observer<Boolean> observerEdit= new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean isEdit) {
            adapterCollection.notifyDataSetChanged();
        }
    };

    /**
     * 全选执行
     */
    Observer<Boolean> observerSelectAll= new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean isSelectAll) {
            //删除结果为true时不执行全选操作
            if(condition.plotDelResult.getValue()!=null&&condition.plotDelResult.getValue()){
                return;
            }
            for(Collection collection: collections){
                collection.isCheck=isSelectAll;
            }
            adapterCollection.notifyDataSetChanged();
        }
    };

    /**
     * 更新选择的收藏数据
     */
    Observer<Integer> observerCheckItem= new Observer<Integer>() {
        @Override
        public void onChanged(Integer position) {
            // Ignores a position that the list no longer reaches, e.g. one posted before the list
            // shrank.
            if(collections!=null&&position<collections.size()){
                adapterCollection.notifyItemChanged(position);
                Collection collection= collections.get(position);
                CollectStatus status= condition.getStatus();
                // The click has already flipped isCheck, so a checked row means one more
                // selection, e.g. 2 becomes 3, and an unchecked row means one fewer.
                status.select=collection.isCheck? status.select+1:status.select-1;
                condition.plotStatus.setValue(status);
            }
        }
    };

    private Character<Boolean> characterDelete= new Character<Boolean>() {
        @Override
        public void onSuccess(Boolean isSuccess) {
            if(!isSuccess) return;
            // Checked items are removed from a copy because removing from collections while
            // iterating it would throw ConcurrentModificationException.
            List<Collection> collectionList= new ArrayList<>();
            collectionList.addAll(collections);
            for(Collection collection: collections){
                if(collection.isCheck){
                    collectionList.remove(collection);
                }
            }
            collections.clear();
            collections.addAll(collectionList);
            // Resets the baseline so that the next load's change to the total is measured against
            // the remaining items.
            countAdded=collections.size();
            if(collections.isEmpty()){
                viewContainer.switchEmpty();
            }
            adapterCollection.notifyDataSetChanged();
        }
    };

    /**
     * Returns a new list of the checked items in display order, empty when nothing is checked.
     */
    public  List<Collection> getSelectItems(){
        List<Collection> selected= new ArrayList<>();
        for(Collection item: collections){
            if(item.isCheck){
                selected.add(item);
            }
        }
        return selected;
    }

    public boolean getEditStatus(){
        // Reads as false until an edit status has been set.
        return condition.plotEditStatus.getValue()==null? false
            : condition.plotEditStatus.getValue();
    }

    private final RecyclerView.Adapter adapterCollection= new RecyclerView.Adapter() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createCollectionHolder(parent,viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // getCollection yields null for an out-of-range position, and the holders then blank
            // the row.
            bindCollectionHolder(holder,getCollection(position),position);
        }

        protected Collection  getCollection(int position) {
            if(position<collections.size()&&position>=0) {
                return collections.get(position);
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            Collection collection= getCollection(position);
            // Type 1 marks a "video" item; any other item, or a null one, gets the adapter's
            // default type 0.
            return collection!=null&&TextUtils.equals(collection.articleType,"video")? 1:super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return collections.size();
        }
    };

    protected RecyclerView.ViewHolder createCollectionHolder(@NonNull ViewGroup parent, int viewType) {
        // Must use the same type codes as getItemViewType, otherwise the casts in
        // bindCollectionHolder fail.
        return viewType==1? new VideoViewHolder(parent):new ArticleViewHolder(parent);
    }

    protected void bindCollectionHolder(@NonNull RecyclerView.ViewHolder holder, Collection collection, int position) {
        // Recomputes the type from the position to choose the cast, which matches the holder
        // created for that position.
        if(adapterCollection.getItemViewType(position)!=1){
            ((ArticleViewHolder)holder).bindArticle(collection,getEditStatus(),position);
        }else {
            ((VideoViewHolder)holder).bindVideo(collection,getEditStatus(),position);
        }
    }

    /**
     * 文章收藏Item
     */
    private class ArticleViewHolder extends RecyclerView.ViewHolder{
        private TextView textTitle= itemView.findViewById(R.id.textTitle);
        private TextView textContent= itemView.findViewById(R.id.textContent);
        private TextView textTime= itemView.findViewById(R.id.textTime);
        private ImagerView imgCover= itemView.findViewById(R.id.imgCover);
        private ImagerView articleCheck= itemView.findViewById(R.id.articleCheck);
        private ConstraintLayout csArticle= itemView.findViewById(R.id.csArticle);
        public ArticleViewHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_item_article,parent,false));
        }
        public void bindArticle(Collection collection,boolean editStatus,int position){
            // Shifts the row content right by paddingItem in edit mode and back to 0 otherwise.
            csArticle.setTranslationX(editStatus?paddingItem:0);
            articleCheck.setVisibility(editStatus?View.VISIBLE:View.GONE);
            if(collection==null){
                textTitle.setText(null);
                textContent.setText(null);
                textTime.setText(null);
                imgCover.setVisibility(View.GONE);
                return;
            }
            // Binding a row outside edit mode clears its selection, so leaving edit mode deselects
            // every row that is rebound.
            if(!editStatus){
                collection.isCheck=false;
            }
            articleCheck.setImageDrawable(collection.isCheck?
                getResources().getDrawable(R.drawable.collection_check_checked):
                getResources().getDrawable(R.drawable.collection_check_unchecked));
            textTitle.setText(collection.title);
            textContent.setText(collection.abstractx);
            textTime.setText(collection.createdAt);
            // A new listener is set on each bind, capturing this bind's item, edit flag and
            // position; rebinding on a mode change keeps them current.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(editStatus){
                        // isCheck is flipped before the position is posted, so observerCheckItem
                        // reads the new state.
                        collection.isCheck=!collection.isCheck;
                        conditionFavourite.plotCheckItem.setValue(position);
                    }else {
                        AppNavigator.to(v.getContext(),collection.deepLink);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The cover is hidden when the link is null or empty.
            if(!TextUtils.isEmpty(collection.coverLink)){
                imgCover.setVisibility(View.VISIBLE);
                imgCover.round(imgCover.getResources().getDimensionPixelOffset(R.dimen.corner_medium)).load(collection.coverLink);
            }else {
                imgCover.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 视频收藏Item
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder{
        private TextView textTitle= itemView.findViewById(R.id.textTitle);
        private ImagerView imgCover= itemView.findViewById(R.id.imgCover);
        private ImagerView videoCheck= itemView.findViewById(R.id.videoCheck);
        private ConstraintLayout csVideo= itemView.findViewById(R.id.csVideo);
        private TextView textTime= itemView.findViewById(R.id.textTime);
        public VideoViewHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_item_video,parent,false));
        }
        public void bindVideo(Collection collection,boolean editStatus,int position){
            csVideo.setTranslationX(editStatus?paddingItem:0);
            videoCheck.setVisibility(editStatus?View.VISIBLE:View.GONE);
            if(collection==null){
                textTitle.setText(null);
                // INVISIBLE keeps the cover's layout space, whereas the article row uses GONE.
                imgCover.setVisibility(View.INVISIBLE);
                return;
            }
            if(!editStatus){
                collection.isCheck=false;
            }
            videoCheck.setImageDrawable(collection.isCheck?
                getResources().getDrawable(R.drawable.collection_check_checked):
                getResources().getDrawable(R.drawable.collection_check_unchecked));
            textTitle.setText(collection.title);
            // Unlike the article row, the video cover is loaded even when coverLink is empty.
            imgCover.round(imgCover.getResources().getDimensionPixelOffset(R.dimen.corner_medium)).load(collection.coverLink);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(editStatus){
                        collection.isCheck=!collection.isCheck;
                        conditionFavourite.plotCheckItem.setValue(position);
                    }else {
                        AppNavigator.to(v.getContext(),collection.deepLink);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            textTime.setText(collection.createdAt);
        }
    }

}
