/*
 * Shows the drawer view model's item list as section rows, reading the list's current value on
 * every count and every bind.
 */
package cz.obrirel.seznamzpravy.drawer

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.seznamzpravy.R

class DrawerAdapter(val vm: DrawerViewmodel) : RecyclerView.Adapter<DrawerSectionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrawerSectionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_drawer_section, parent, false)
        return DrawerSectionViewHolder(view)
    }

    /**
     * A null list gives zero rows.
     */
    override fun getItemCount(): Int = vm.items.value?.size ?: 0

    override fun onBindViewHolder(holder: DrawerSectionViewHolder, position: Int) {
        // Rows whose content is null are left unbound and keep whatever the recycled view last
        // showed.
        vm.items.value?.get(position)?.content?.let { holder.bind(it) }
    }
}
