package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.feed.R
import com.garrilix.feed.chat_group.bean.MessageBaseBean
import com.garrilix.feed.chat_group.bean.MessageLeftADBean
import com.garrilix.feed.chat_group.bean.MessageLeftRedEnvelopeBean
import com.garrilix.feed.chat_group.bean.MessageLeftTextBean
import com.garrilix.feed.chat_group.bean.MessageRightTextBean
import me.drakeet.multitype.ItemViewBinder

/** Views of one chat row: avatar, name, bubble and a status line. */
class MessageHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Every row layout needs all four ids; a missing one fails when the holder is built.
     */
    val avatar: ImageView = view.findViewById(R.id.ivAvatar)
    val name: TextView = view.findViewById(R.id.tvName)
    val msg: TextView = view.findViewById(R.id.tvMsg)
    val status: TextView = view.findViewById(R.id.tvStatus)
}

/** Binds a message bean's name, avatar and text into the row [layout]. */
open class MessageBinder<T : MessageBaseBean>(private val layout: Int) : ItemViewBinder<T, MessageHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        MessageHolder(inflater.inflate(layout, parent, false))

    override fun onBindViewHolder(holder: MessageHolder, item: T) {
        holder.name.text = item.name
        holder.msg.text = item.msg
        ImageLoader.load(holder.itemView.context, item.touxiang, holder.avatar)
    }
}

/**
 * The plain left row, shared layout unchanged.
 */
class MessageLeftTextBinder : MessageBinder<MessageLeftTextBean>(R.layout.item_chat_msg)

/** The user's own text: the left row mirrored, in green. */
class MessageRightTextBinder : MessageBinder<MessageRightTextBean>(R.layout.item_chat_msg) {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = super.onCreateViewHolder(inflater, parent).apply {
        // Mirrors the shared layout, putting the avatar on the right, without a second layout. Set
        // once per holder, since holders stay with their binder.
        itemView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        // An ARGB literal with full alpha; toInt() because the value is above Int.MAX_VALUE.
        msg.setBackgroundColor(0xFFA6E07A.toInt())
    }
}

/** A feed message, marked "AD". */
class MessageLeftADBinder : MessageBinder<MessageLeftADBean>(R.layout.item_chat_msg) {
    override fun onBindViewHolder(holder: MessageHolder, item: MessageLeftADBean) {
        super.onBindViewHolder(holder, item)
        // Set on every bind, since the base binder never shows the status line.
        holder.status.visibility = View.VISIBLE
        holder.status.text = "AD"
    }
}

/** An envelope card showing its state (and seconds left while open); a tap on an open one goes to [listener]. */
class MessageLeftRedEnvelopeBinder(private val listener: RedEnvelopeListener) :
    MessageBinder<MessageLeftRedEnvelopeBean>(R.layout.item_chat_msg) {
    override fun onBindViewHolder(holder: MessageHolder, item: MessageLeftRedEnvelopeBean) {
        super.onBindViewHolder(holder, item)
        // Only status 1 is red; every other value is grey.
        holder.msg.setBackgroundColor(if (item.hb_status == 1) 0xFFF25A38.toInt() else 0xFFB0A8A6.toInt())
        holder.msg.setTextColor(0xFFFFFFFF.toInt())
        holder.status.visibility = View.VISIBLE
        // Any value outside 2..5 reads as open; seconds show only for group_type 3 with a positive
        // expire.
        holder.status.text = when (item.hb_status) {
            2 -> "Taken"
            3 -> "Expired"
            4 -> "Invalid"
            5 -> "Finished"
            else -> if ((item.expire ?: 0) > 0 && item.group_type == 3) "Open · ${item.expire}s" else "Open"
        }
        // Replaced on every bind, so a reused row reports its current item, whatever its state.
        holder.msg.setOnClickListener { listener.openRedEnvelope(item) }
    }
}

/** Told when an envelope card is tapped. */
interface RedEnvelopeListener {
    fun openRedEnvelope(redEnvelopeBean: MessageLeftRedEnvelopeBean)
}
