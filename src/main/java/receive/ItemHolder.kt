package receive

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.FlipperBinding
import app.binding.SingleItemBinding

/** Base of the holders of the receive list. */
sealed class ItemHolder(view: View) : RecyclerView.ViewHolder(view)

/** Holds the static introduction text. */
class IntroductionHolder(view: View) : ItemHolder(view)

/** Holds a host header, bound through [binding]. */
class HostHeaderHolder(view: View, val binding: SingleItemBinding) : ItemHolder(view)

/** Holds a package card, bound through [binding]. */
class ContentHolder(view: View, val binding: FlipperBinding) : ItemHolder(view)
