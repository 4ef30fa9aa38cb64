/*
 * Adapter that builds rows through creators registered per view type: a creator returns an
 * Assistant, which inflates its layout and wraps itself in a Holder. Binding then flows from the
 * Holder back to its Assistant with the item count and position, so Assistant subclasses supply
 * the layout and the binding.
 */
package hello.base.common.recycler;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;

public abstract class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.Holder> {

    /**
     * Keyed by view type; registering the same type again replaces the earlier creator.
     */
    private SparseArray<AssistantCreator> assistants = new SparseArray<>();

    public void registerAssistant(int viewType, @NonNull AssistantCreator assistantCreator) {
        assistants.put(viewType, assistantCreator);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        AssistantCreator creator = assistants.get(viewType);
        // An unregistered view type returns null instead of a holder, which RecyclerView does not
        // accept, so register every view type before the list is shown.
        return creator == null ? null : creator.onAssistantCreated(parent).holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.onBind(getItemCount(), position);
    }

    public static class Group<T, K> implements Serializable {

        public T parent;
        public K child;

        public Group(T parent, K child) {
            this.parent = parent;
            this.child = child;
        }

        /**
         * A group with no child stands for a parent row; one with a child is a child row under
         * that parent.
         */
        public boolean isParent() {
            return child == null;
        }

    }

    public static class Holder extends RecyclerView.ViewHolder {

        private Assistant assistant;

        public Holder(View itemView, @NonNull Assistant assistant) {
            super(itemView);
            this.assistant = assistant;
        }

        protected void onBind(int itemCount, int position) {
            assistant.onBind(itemCount, position);
        }

    }

    public static abstract class Assistant implements Serializable {

        public final View itemView;
        public final Holder holder;

        public Assistant(@NonNull ViewGroup parent) {
            // attachToRoot is false so the parent's layout params apply while RecyclerView adds
            // the view itself; resLayout runs inside this constructor, so it must not depend on
            // subclass fields set later.
            this.itemView = LayoutInflater.from(parent.getContext()).inflate(resLayout(), parent, false);
            this.holder = new Holder(itemView, this);
        }

        public Context getContext() {
            return itemView.getContext();
        }

        public abstract @LayoutRes int resLayout();

        public void onBind(int itemCount, int position) {

        }

    }

    public interface AssistantCreator {

         Assistant onAssistantCreated(@NonNull ViewGroup parent);

    }

}
