/*
 * Shows a section's name in a drawer row; a tap closes the drawer when the row lives in
 * MainActivity and then opens the section.
 */
package cz.obrirel.seznamzpravy.drawer

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.seznamzpravy.MainActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.discovery.model.ZpravySection

import unnamed.SectionNavigator

class DrawerSectionViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    val title: TextView = view.findViewById(R.id.title)

    fun bind(item: ZpravySection) {
        title.text = item.name
        itemView.setOnClickListener {

            // Other contexts skip closing the drawer but still navigate.
            if (it.context is MainActivity) {
                (it.context as MainActivity).closeDrawer()
            }
            SectionNavigator.openSection(it.context, item)
        }
    }
}
