/*
 * Shows a list of receive items in three layouts: introduction, host header and content. Each
 * item's class picks an enum ordinal as the view type, and onCreateViewHolder inflates the
 * matching holder for that ordinal. bindItem then fills that holder's data binding. Content rows
 * also get the view model as their callback, so it is only wired up once setViewModel has been
 * called before binding.
 */
package receive

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.FlipperBinding
import app.binding.SingleItemBinding
import de.galdevo.android.R
import kotlin.properties.Delegates

class ReceiveAdapter : RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    private var viewModel: ReceiveViewModel? = null

    /**
     * Every assignment, even of an equal list, redraws the whole list through
     * notifyDataSetChanged.
     */
    var data: List<ReceiveItem>
            by Delegates.observable(emptyList()) { _, _, _ -> notifyDataSetChanged() }

    init {
        // With stable ids, getItemId returns each item's own id, so ids should be distinct within
        // data.
        setHasStableIds(true)
    }

    fun setViewModel(value: ReceiveViewModel?) {
        viewModel = value
    }

    override fun getItemId(position: Int): Long = getItem(position).id

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        val type = when (item) {
            is IntroductionItem -> ItemViewType.Introduction
            is HostHeaderItem -> ItemViewType.HostHeader
            is ContentItem -> ItemViewType.ContentItem
            else -> throw NoWhenBranchMatchedException()
        }
        // The ordinal is the view type, and onCreateViewHolder compares against the same ordinals,
        // so both must keep the same item-to-layout mapping.
        return type.ordinal
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            androidx.recyclerview.widget.RecyclerView.ViewHolder =
            if (viewType == ItemViewType.Introduction.ordinal) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.receive_introduction, parent, false)
                IntroductionHolder(view)
            } else if (viewType == ItemViewType.HostHeader.ordinal) {
                val binding = SingleItemBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false)
                HostHeaderHolder(binding.root, binding)
            } else if (viewType == ItemViewType.ContentItem.ordinal) {
                val binding = FlipperBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false)
                ContentHolder(binding.root, binding)
            } else {
                throw IllegalStateException()
            }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder,
                                  position: Int) = bindItem(holder as ItemHolder, position)

    /**
     * The branch is chosen by holder class; the item cast in each branch holds because
     * getItemViewType gave that position the matching holder.
     */
    fun bindItem(holder: ItemHolder, position: Int) {
        val item = getItem(position)

        if (holder is IntroductionHolder) {
            // nothing to do
        } else if (holder is HostHeaderHolder) {
            val binding = holder.binding
            binding.setItem(item as HostHeaderItem)
            binding.executePendingBindings()
        } else if (holder is ContentHolder) {
            val binding = holder.binding
            val contentItem = item as ContentItem
            binding.setItem(contentItem)
            binding.setCallback(viewModel)
            binding.executePendingBindings()

            // The active check comes first, so an active download shows child 1 whatever its state.
            binding.flipper.displayedChild = when {
                contentItem.isActive -> 1
                contentItem.state == ItemState.None -> 2
                else -> 0
            }
        }
    }

    fun getItem(position: Int): ReceiveItem = data[position]
}
