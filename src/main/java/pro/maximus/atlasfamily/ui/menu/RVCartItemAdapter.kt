/*
 * Shows cart items in a RecyclerView from a list that addCartList replaces wholesale and that
 * removeCartItem and changeCartItem edit one row at a time. A full bind goes through
 * ViewHolder.bind, while changeCartItem posts a payload so the payload bind rewrites only count
 * and price through configureCnt. Button taps only forward a CartItem to the callbacks and change
 * nothing here, so the caller must report back through changeCartItem or removeCartItem.
 */
package pro.maximus.atlasfamily.ui.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView

import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.CartItem
import pro.maximus.atlasfamily.data.model.Dish
import pro.maximus.atlasfamily.util.ImageHelper
import pro.maximus.atlasfamily.util.setTwoDigitsFormat

import timber.log.Timber

/**
 * Adapter for cart rows; the plus, minus and remove callbacks receive the item at the row's current
 * position, not the one captured at bind time, and a tap on a row that is being removed is ignored.
 */
class RVCartItemAdapter(
    private val onProductClickListener: (Dish) -> Unit,
    private val onPlusCartItemClicked: (CartItem) -> Unit,
    private val onMinusCartItemClicked: (CartItem) -> Unit,
    private val onDeleteCartItemClicked: (CartItem) -> Unit
) : RecyclerView.Adapter<RVCartItemAdapter.ViewHolder>() {

    /**
     * Payload marker sent by changeCartItem and compared by equality in the payload bind.
     */
    private val CNT_CHANGED = "CNT_CHANGED"

    /**
     * List order is the row order, so every edit must be followed by the matching notify call.
     */
    private var cartList = ArrayList<CartItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.rv_cart_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return cartList.size
    }

    fun addCartList(list: List<CartItem>) {
        cartList.clear()
        cartList.addAll(list)
        // The whole list changes, so every row is rebound.
        notifyDataSetChanged()
    }

    fun removeCartItem(cartItem: CartItem) {
        Timber.d("removeCartItem, cartItem: $cartItem")
        // The index must be read before remove, because afterwards the item is no longer in the
        // list; the lookup relies on CartItem equality.
        val index = cartList.indexOf(cartItem)
        Timber.d("index: $index")
        cartList.remove(cartItem)
        notifyItemRemoved(index)
    }

    // Replaces the entry with the same product id and refreshes only its count and price
    fun changeCartItem(cartItem: CartItem) {
        Timber.d("changeCartItem, cartItem: $cartItem")
        // Matched by product id rather than equality, because the new item differs from the stored
        // one in quantity.
        val item = cartList.firstOrNull { it.product.id == cartItem.product.id }
        val index = cartList.indexOf(item)
        Timber.d("index: $index")
        cartList[index] = cartItem
        notifyItemChanged(index, CNT_CHANGED)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is checked; an unknown payload leaves the row as it is, and an
        // empty list falls through to the full bind.
        if (payloads.isNotEmpty()) {
            if (payloads[0] == CNT_CHANGED) {
                holder.configureCnt(cartList[position])
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(cartList[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val iv: SimpleDraweeView = itemView.findViewById(R.id.iv)
        val btnMinus: ImageButton = itemView.findViewById(R.id.btnMinus)
        val btnPlus: ImageButton = itemView.findViewById(R.id.btnPlus)
        val tvCnt: TextView = itemView.findViewById(R.id.tvCnt)
        val tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        val btnRemove: ImageButton = itemView.findViewById(R.id.btnRemove)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvWeight: TextView = itemView.findViewById(R.id.tvWeight)

        fun bind(cartItem: CartItem) {
            // Unlike the buttons, the row tap uses the item captured at bind time.
            itemView.setOnClickListener {
                onProductClickListener(cartItem.product)
            }

            cartItem.product.image?.let { ImageHelper.loadImage(iv, it) }

            tvCnt.text = cartItem.qnt.toString()
            tvTitle.text = cartItem.product.title
            tvWeight.text = cartItem.product.weight

            configureCnt(cartItem)

            btnMinus.setOnClickListener {
                // The displayed count gates the call, so minus does nothing at a count of 1 and
                // the item can only go through the remove button.
                if (tvCnt.text.toString().toInt() > 1 && adapterPosition != RecyclerView.NO_POSITION) onMinusCartItemClicked(cartList[adapterPosition])
            }

            btnPlus.setOnClickListener {
                Timber.d("cartItem: $cartItem,\n\ncartList[adapterPosition]: ${cartList.getOrNull(adapterPosition)}")

                if (adapterPosition != RecyclerView.NO_POSITION) onPlusCartItemClicked(cartList[adapterPosition])
            }

            btnRemove.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) onDeleteCartItemClicked(cartList[adapterPosition])
            }
        }

        /**
         * Shared by the full bind and the payload bind so count and price stay consistent.
         */
        fun configureCnt(cartItem: CartItem) {
            tvCnt.text = cartItem.qnt.toString()
            // Price is the unit profit_price times quantity, for example 45.5 × 3 = 136.5,
            // formatted by setTwoDigitsFormat and suffixed with the hryvnia sign.
            tvPrice.text = "${cartItem.product.profit_price.times(cartItem.qnt).setTwoDigitsFormat()} ₴"
        }
    }
}
