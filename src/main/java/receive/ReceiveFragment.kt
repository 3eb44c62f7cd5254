/*
 * Builds its view in code as a bare RecyclerView with a vertical list layout, then wires a
 * ReceiveAdapter to the ReceiveViewModel and pushes each new list of rows into the adapter.
 */
package receive

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Drawer item 1: the packages offered on the local network. Servers are searched while the list
 * is shown.
 */
class ReceiveFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(inflater.context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = ViewModelProvider(this).get(ReceiveViewModel::class.java)
        val adapter = ReceiveAdapter()
        adapter.setViewModel(viewModel)
        (view as RecyclerView).adapter = adapter
        // Observing items with the view lifecycle owner keeps the list, and the search it drives,
        // active only while the view exists.
        viewModel.items.observe(viewLifecycleOwner) { adapter.data = it }
    }
}
