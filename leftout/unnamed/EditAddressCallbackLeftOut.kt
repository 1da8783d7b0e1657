/*
 * EditAddressCallback's kind 9 (s19/order-a), moved here verbatim: a horizontal list of colours with the selected one
 * (SelectableListAdapter, a ListView BaseAdapter of the colour picker) set as the adapter of binding.content.recycler,
 * a RecyclerView the built favourite editor's layout doesn't hold (the editor of another version); nothing builds kind 9.
 */
package unnamed

            9 -> {
                val pair = value as Pair<*, *>?
                val a1 = pair?.first as List<String>?
                val b1 = pair?.second as String?
                val recycler = b.binding.content.recycler
                // Builds a horizontal list with 8dp spacing converted from dp to pixels.
                recycler.layoutManager = LinearLayoutManager(b, 0, false)
                val i2 = TypedValue.applyDimension(1, 8f, recycler.resources.displayMetrics).toInt()
                recycler.addItemDecoration(PaddingItemDecoration(1, i2, i2))
                recycler.adapter = SelectableListAdapter(a1, b1, CallbackHub(b))
                var index = 0
                if (a1 != null) {
                    val indexOfSelected = a1.indexOf(b1)
                    // Scrolls to the selected entry, or to 0 when it is absent or the list is
                    // null.
                    index = if (indexOfSelected < 0) 0 else indexOfSelected
                }
                recycler.k0(index)
            }
