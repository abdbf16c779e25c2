package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerAnimatorCallback implements ViewInfoStore.ProcessCallback {
    public final RecyclerView recyclerView;

    public RecyclerAnimatorCallback(RecyclerView view) {
        recyclerView = view;
    }

    @Override
    public void processAppeared(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo old, RecyclerView.ItemAnimator.ItemHolderInfo current) {
        recyclerView.animateAppearance(viewHolder, old, current);
    }

    @Override
    public void processDisappeared(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo old, RecyclerView.ItemAnimator.ItemHolderInfo current) {
        // The holder is unscrapped first so the recycler no longer holds it as scrap during the
        // disappear animation.
        recyclerView.mRecycler.unscrapView(viewHolder);
        recyclerView.animateDisappearance(viewHolder, old, current);
    }

    @Override
    public void processPersistent(RecyclerView.ViewHolder viewHolder, RecyclerView.ItemAnimator.ItemHolderInfo old, RecyclerView.ItemAnimator.ItemHolderInfo current) {
        // The holder stays non-recyclable while its animation may be running.
        viewHolder.setIsRecyclable(false);
        RecyclerView view = recyclerView;

        // After a data set change, a persistent holder animates as a change from itself to itself.
        // The runner is posted only when the animator reports work.
        if (view.mDataSetHasChangedAfterLayout) {
            if (view.mItemAnimator.animateChange(viewHolder, viewHolder, old, current))
                recyclerView.postAnimationRunner();
        } else if (view.mItemAnimator.animatePersistence(viewHolder, old, current))
            recyclerView.postAnimationRunner();
    }

    @Override
    public void unused(RecyclerView.ViewHolder viewHolder) {
        // Holders with no animation are removed and recycled at once.
        recyclerView.mLayout.removeAndRecycleView(viewHolder.itemView, recyclerView.mRecycler);
    }
}
