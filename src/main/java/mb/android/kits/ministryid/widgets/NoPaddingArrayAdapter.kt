/*
 * An ArrayAdapter that restyles the views from ArrayAdapter. The closed view gets a left padding
 * of 8 pixels, and both kinds of view take textColor, or black when it is -1. Dropdown rows also
 * get a white background, but only in the -1 case. Row layouts must have a TextView as their root,
 * or the casts throw ClassCastException.
 */
package mb.android.kits.ministryid.widgets

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

open class NoPaddingArrayAdapter<T>(
    context: Context, layoutId: Int, items: List<T>,
    val textColor: Int
) : ArrayAdapter<T>(context, layoutId, items) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(
            position,
            convertView,
            parent
        )
        // Only the left padding changes, to 8 raw pixels rather than dp; the other sides keep the
        // layout's values.
        view.setPadding(8, view.paddingTop, view.paddingRight, view.paddingBottom)

        // -1 means no colour was given, so black is used instead.
        if (textColor != -1)
            (view as TextView).setTextColor(textColor)
        else
            (view as TextView).setTextColor(Color.BLACK)

        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)

        if (textColor != -1)
            (view as TextView).setTextColor(textColor)
        else{
            (view as TextView).setTextColor(Color.BLACK)
            // The white background is set only for the default colour; a custom textColor leaves
            // the layout's dropdown background unchanged.
            view.setBackgroundColor(Color.WHITE)
        }

        return view
    }

}
